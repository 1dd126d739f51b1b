/*
 * Shows the conference schedule for one day as a grid: a left column of room names, a right area
 * of one schedule view per room, and a header row of time labels. onCreate takes the start date
 * and room selection from the intent and calls initData, which asks ManagerData for that day's
 * schedule. A successful reply stores the rooms and date in fields and posts message 1381, so
 * refreshContent rebuilds both columns on the handler's thread. The previous/next buttons reuse
 * the shared Calendar and SimpleDateFormat to shift the shown date by one day and fetch again.
 */
package com.ralreria.huarun.act;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.ConferenceScheduleRequest;
import com.ralreria.huarun.bean.ConferenceScheduleResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.bean.data;
import com.ralreria.huarun.cust.MyScheduleView;
import com.ralreria.huarun.cust.MySyncHorizontalScrollView;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 查询会议系统
 */
public class SearchScheActivity extends BaseActivity {
	/**
	 * Rooms from the latest successful reply; it is replaced, never edited, and is an empty list
	 * when the reply has no usable term list.
	 */
	private List<Term> displayRooms = new ArrayList<Term>();
	private ConferenceScheduleResponse mConferenceScheduleResponse;
	private ArrayList<data> dataList;
    private Button upBt;
    private TextView dateTv;
    private GridView gvTimes;
	/**
	 * Start date for the first request: today, unless the intent supplies a date.
	 */
	private String oldTime;
	/**
	 * Today's date at creation, as yyyy-MM-dd; upBt will not move to a date before it.
	 */
	private String newTime;
	/**
	 * Date of the schedule currently shown; set only after a successful fetch, so the header text
	 * and the rows always match one reply.
	 */
	private String newDate;
	private Calendar c;
	private String[] times;
	private int interval;
	private SimpleDateFormat sdf;
	private Button downBt;
    /**
     * Created during construction, so it is bound to the main looper and refreshContent runs on
     * the UI thread even if the fetch callback does not.
     */
    private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1381) {
				// Skips rebuilding views when a reply arrives after the activity has begun
				// closing.
				if (!isFinishing()) {
					refreshContent();
				}

			}
		}
	};
    private List<View> views = new ArrayList<View>();
    private MySyncHorizontalScrollView mshsvTimes;
    private MySyncHorizontalScrollView mshsvContent;
	private int gvTimesWidth;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search_sche);
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		c = Calendar.getInstance();
		oldTime = sdf.format(c.getTime());
		newTime = sdf.format(new Date());
		String stringExtra = getIntent().getStringExtra(QueryTheVenueMainActivity.QUERY_TIME_CODE);
		if(!TextUtils.isEmpty(stringExtra)){
			oldTime = stringExtra;
		}
		dataList = getIntent().getParcelableArrayListExtra(QueryTheVenueMainActivity.QUERY_SELECT_LIST);
		// initData runs before initViews, but its result reaches the views only through a queued
		// handler message, so it is handled after onCreate has built them.
		initData(oldTime);
		
		initViews();
		initTitle();
	}
    
	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_main_title_mid);
		RadioButton rbtTitleRight = (RadioButton) findViewById(R.id.rbt_main_title_right);
		RadioButton rbtTitleReturn = (RadioButton) findViewById(R.id.rbt_main_title_back);
		// Clears any earlier listeners before the back button gets its own and the right button is
		// hidden.
		rbtTitleRight.setOnClickListener(null);
		rbtTitleReturn.setOnClickListener(null);
		tvTitle.setText(getResourcesString(R.string.search_sche_act_title));
		rbtTitleRight.setVisibility(View.GONE);
		rbtTitleReturn.setVisibility(View.VISIBLE);
		rbtTitleReturn.setText(getResourcesString(R.string.return_back));
		rbtTitleReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
    
    /**
     * Reads the sizes that every grid cell shares, wires the day buttons, builds the time header
     * and links the two horizontal scroll views.
     */
    private void initViews() {
		times = getResources().getStringArray(R.array.schedule_times);
		int smallRectWidth = getResources().getDimensionPixelOffset(R.dimen.schedule_smallRectWidth);
		int smallRectHeight = getResources().getDimensionPixelOffset(R.dimen.schedule_smallRectHeight);
		interval = getResources().getDimensionPixelOffset(R.dimen.schedule_interval);
		
		downBt = (Button) findViewById(R.id.act_search_down_bt);
		upBt = (Button) findViewById(R.id.act_search_up_bt);
		dateTv = (TextView) findViewById(R.id.act_search_date_tv);
		// Starts grey because the first request is normally for today; refreshContent sets the
		// real colour once data arrives.
		setUpBtColor(true);
		downBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The date is read back from dateTv, which is filled only by refreshContent, so
				// before the first successful fetch the click does nothing.
				String time = dateTv.getText().toString().trim();
				if (TextUtils.isEmpty(time))
					return;
				Date date;
				try {
					date = sdf.parse(time);
					c.setTime(date);
					// Calendar rolls over month and year ends, e.g. 2020-01-31 becomes 2020-02-01.
					c.add(Calendar.DAY_OF_MONTH, 1);
					date = c.getTime();
					String newDate = sdf.format(date);
					initData(newDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});

		upBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String time = dateTv.getText().toString().trim();
				if (TextUtils.isEmpty(time))
					return;
				// Stops at today: when the shown date equals newTime, no earlier day is requested.
				if (newTime.equals(time)) {
					return;
				}

				Date date;
				try {
					date = sdf.parse(time);
					c.setTime(date);
					c.add(Calendar.DAY_OF_MONTH, -1);
					date = c.getTime();
					String newDate = sdf.format(date);
					initData(newDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		
		//设置时间
		gvTimes = new GridView(this);
		gvTimes.setNumColumns(times.length);
		gvTimes.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.schedule_interval));
		gvTimes.setPadding(getResources().getDimensionPixelOffset(R.dimen.schedule_interval), 0, 0, getResources()
				.getDimensionPixelOffset(R.dimen.schedule_interval));
		gvTimes.setBackgroundColor(getResources().getColor(R.color.schedule_interval));
		// Each time slot is smallRectWidth wide plus one leading interval; for example 10 slots of
		// 60 px with a 2 px interval give 602 px.
		gvTimesWidth = (times.length * smallRectWidth) + interval;
		gvTimes.setLayoutParams(new FrameLayout.LayoutParams(gvTimesWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
		gvTimes.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return times.length;
			}

			@Override
			public Object getItem(int position) {
				return times[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View resultView = LayoutInflater.from(SearchScheActivity.this).inflate(R.layout.item_times, null);
				TextView tvScheDuleTime = (TextView) resultView.findViewById(R.id.tv_schedule_time);
				tvScheDuleTime.setText(times[position]);
				return resultView;
			}
		});

		mshsvTimes = (MySyncHorizontalScrollView) findViewById(R.id.mshsv_times);
		// Both scroll views receive the same list, which holds each of them.
		views.add(mshsvTimes);
		mshsvTimes.setViews(views);

		mshsvContent = (MySyncHorizontalScrollView) findViewById(R.id.mshsv_content);
		views.add(mshsvContent);
		mshsvContent.setViews(views);
		LinearLayout llytScheduleHead = (LinearLayout) findViewById(R.id.llyt_schedule_head);
		llytScheduleHead.setBackgroundResource(R.color.schedule_interval);
		LinearLayout headTimes = (LinearLayout) findViewById(R.id.head_times);
		// 根据时间插入tv
		for (int i = 0; i < times.length; i++) {
			TextView tempTv = new TextView(this);
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Width minus interval plus the interval left margin makes each header cell take
			// exactly smallRectWidth.
			tvParams.width = smallRectWidth - interval;
			tvParams.height = smallRectHeight;
			// 左边距
			tvParams.setMargins(interval, 0, 0, 0);
			tempTv.setLayoutParams(tvParams);
			tempTv.setText(times[i]);
			tempTv.setGravity(Gravity.CENTER);
			tempTv.setBackgroundColor(getResources().getColor(R.color.schedule_interval));
			tempTv.setTextColor(Color.BLACK);
			headTimes.addView(tempTv);
		}
        
	}
    /**
     * True gives the grey colour used while today is shown; false gives the blue one.
     */
    private void setUpBtColor(boolean flag) {
		if (this.upBt != null) {
			this.upBt.setTextColor((flag == true) ? getResources().getColor(R.color.gray_aa) :getResources().getColor( R.color.blue_cc));
		}
	}
    
    /**
     * Shows the progress dialog and requests the schedule for time, limited to the selected rooms
     * when there are any; the dialog is closed by refreshContent on success or by the failure
     * branch here.
     */
    private void initData(String time) {
		ManagerData manager = ManagerData.getInstance(this);
		showProgressDialog();
		ConferenceScheduleRequest request = new ConferenceScheduleRequest();
		request.setTime(time);
		if (dataList != null && !dataList.isEmpty()) {
			String termIds = "";
			for (data data1 : dataList) {
				// Each id is prepended, so the order is reversed: ids A then B give "A," then
				// "B,A,", and the substring below trims the final comma to "B,A".
				termIds = data1.termId + "," + termIds;
			}
			termIds = termIds.substring(0, termIds.length() - 1);
			request.setTermIds(termIds);
		}
		manager.onSchedule(request, new OnFectchListener() {

			@Override
			public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
				if (isSuccess) {
					// On success the second argument holds the reply, not an error message.
					mConferenceScheduleResponse = (ConferenceScheduleResponse) errorMsg;
					try {
						if (mConferenceScheduleResponse.termList.size() > 0) {
							displayRooms = mConferenceScheduleResponse.termList;
						} else {
							displayRooms = new ArrayList<Term>();
						}
					} catch (Exception e) {
						// A missing term list throws here, which is treated as a day with no
						// rooms.
						displayRooms = new ArrayList<Term>();
					}

					// newDate is updated only on success, so a failed request leaves the shown
					// date and the day buttons unchanged.
					newDate = time;
					handler.sendEmptyMessage(1381);
				} else {
					// Toast and dialog calls must run on the UI thread, and the callback's thread
					// is not assumed.
					SearchScheActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							SearchScheActivity.this.dismissDialog();
							Toast.makeText(SearchScheActivity.this, errorMsg + "", Toast.LENGTH_SHORT).show();
						}
					});
				}

			}
		});

	}
    
    /**
     * Clears both columns and adds one room row on the left and one MyScheduleView on the right
     * per room, in the same order, so row i on each side belongs to the same room.
     */
    private void refreshContent() {
		LinearLayout leftContent = (LinearLayout) findViewById(R.id.llyt_leftContent);
		LinearLayout rightContent = (LinearLayout) findViewById(R.id.llyt_rightContent);
		leftContent.removeAllViews();
		rightContent.removeAllViews();
		dateTv.setText(newDate);
		Date date = new Date(System.currentTimeMillis());
		String currentData = sdf.format(date);
		// The up button is grey only while today is shown, matching the check in its click
		// handler.
		if (currentData.equals(newDate)) {
			setUpBtColor(true);
		} else {
			setUpBtColor(false);
		}
		for (int i = 0; i < displayRooms.size(); i++) {

			final Term curRi = displayRooms.get(i);
			LayoutInflater inflater = LayoutInflater.from(this);

			MyScheduleView conferView = null;
			RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.item_schedule_rooms, null);

			// Every row except the first gets a top margin of interval, so rows are separated by
			// the same gap as the time cells.
			if (i > 0) {
				LinearLayout.LayoutParams leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				leftParams.setMargins(0, interval, 0, 0);
				container.setLayoutParams(leftParams);
			}

			TextView tvShceduleRoomName = (TextView) container.findViewById(R.id.tv_shcedule_roomName);
			tvShceduleRoomName.setText(curRi.termName);

			View roomInfoView = container.findViewById(R.id.rlyt_confInfo);
			// 查看会议室详情
			roomInfoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final Term roomInfo = curRi;

					View dialogView = LayoutInflater.from(SearchScheActivity.this).inflate(
							R.layout.item_schedule_roominfo, null);

					TextView tvAddress = (TextView) dialogView.findViewById(R.id.tv_address);
					tvAddress.setText(roomInfo.termName);

					TextView tvAlias = (TextView) dialogView.findViewById(R.id.tv_alias);
					tvAlias.setVisibility(View.GONE);
					
					TextView tvSite = (TextView) dialogView.findViewById(R.id.schedule_site);
					String termAddress = "";
					if(roomInfo != null ){
						if (TextUtils.isEmpty(roomInfo.termAddress)) {
							termAddress = getString(R.string.hint_temporarily_no_data);
						}else{
							termAddress = roomInfo.termAddress;
						}
					}
					tvSite.setText(termAddress);

					TextView tvSC = (TextView) dialogView.findViewById(R.id.tv_schedule_gny);

					TextView tvHolder = (TextView) dialogView.findViewById(R.id.tv_schedule_dd);

					TextView tvDepartment = (TextView) dialogView.findViewById(R.id.tv_schedule_dh);

					final AlertDialog dialog = new AlertDialog.Builder(SearchScheActivity.this).setView(
							dialogView).create();
					// 显示Dialog
					dialog.show();
					
					DisplayMetrics dm = getResources().getDisplayMetrics();
					int width = dm.widthPixels; 
					int hight = dm.heightPixels;
					
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					dialog.getWindow().setAttributes(params);
				}
			});
			// 添加左侧的会议室显示
			leftContent.addView(container);
			// 添加右边会议室
			try {
				if (curRi.conferenceList.size() > 0) {
					conferView = new MyScheduleView(SearchScheActivity.this, handler, curRi.conferenceList, newDate);
					Log.d("info---->", "" + curRi.conferenceList.size());
				} else {
					conferView = new MyScheduleView(SearchScheActivity.this, handler, curRi.conferenceList, newDate);
				}
			} catch (Exception e) {
				curRi.conferenceList = new ArrayList<>();
				conferView = new MyScheduleView(SearchScheActivity.this, handler, curRi.conferenceList, newDate);
			} finally {
				// The view is added in finally so that every room row on the left has a matching
				// row on the right.
				if (i > 0) {
					LinearLayout.LayoutParams rightParams = new LinearLayout.LayoutParams(conferView.viewWidth,
							conferView.viewHeight);
					rightParams.setMargins(0, interval, 0, 0);
					conferView.setLayoutParams(rightParams);
				}
				rightContent.addView(conferView);
			}
		}
		dismissDialog();
		
		int interval = getResources().getDimensionPixelOffset(R.dimen.schedule_interval);
		int smallRectWidth = getResources().getDimensionPixelOffset(R.dimen.schedule_smallRectWidth);
		// Scrolls the time header horizontally to a fixed offset built from the cell sizes after
		// each rebuild.
		mshsvTimes.smoothScrollTo(20*interval + 17 * smallRectWidth , 0);
	}
}
