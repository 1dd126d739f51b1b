/*
 * Builds the screen that submits a conference booking for terminals chosen on the previous page
 * and sends it to the server. onCreateView wires the views, then initViews adds one row per
 * terminal and mirrors the typed name into a ConferenceCache. After that, init puts submit and
 * back buttons on the host activity's title bar. Submit runs onAddConference, which checks the
 * name and builds a ModifyConferRequest from the cache, the time fields and the terminal list,
 * then posts it through ManagerData. updateTime, adjustStartTime and adjustEndTime keep the start
 * and end fields within the allowed time window.
 */
package com.ralreria.huarun.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.ralreria.huarun.act.AppointmentConferenceActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.adapter.MyBaseAdapter;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.ModifyConferRequest;
import com.ralreria.huarun.bean.ModifyConferResponse;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.data.ConferenceCache;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderSubmitFragment extends BaseFragment{
	private EditText tvName;
	private TextView tvStart, tvEnd;
	private View titleView;
	/**
	 * Terminals passed in the "order_term_list" argument; they drive both the displayed rows and
	 * the ids sent on submit.
	 */
	private ArrayList<Term> termList;
	private boolean loading;
	private AppointmentConferenceActivity activity;
	/**
	 * Holds the typed meeting name; onAddConference reads the name, start and end from it.
	 */
	private ConferenceCache cc = new ConferenceCache();
	private LinearLayout lv;
	private LocalBroadcastManager localBroadcastManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_order_submit, null);
		tvName = (EditText) view.findViewById(R.id.tv_order_submit_name);
		tvStart = (TextView) view.findViewById(R.id.tv_order_submit_start);
		tvEnd = (TextView) view.findViewById(R.id.tv_order_submit_end);
		lv = (LinearLayout) view.findViewById(R.id.lv_frag_order_submit_list);
		// The cast requires the host to be AppointmentConferenceActivity, whose title bar is
		// reused for this page's buttons.
		activity = (AppointmentConferenceActivity) getActivity();
		titleView = activity.getTitleView();
		localBroadcastManager = LocalBroadcastManager.getInstance(activity);
		// initViews fills termList, which the submit button wired by init later reads.
		initViews();
		init();
		return view;
	}
	/**
	 * 界面加载
	 */
	private void initViews(){
		Bundle bundle = getArguments();
		// The arguments bundle must be present and carry this list, or the loop below throws
		// NullPointerException.
		termList = bundle.getParcelableArrayList("order_term_list");
		for(Term term : termList){
			String name = term.termName;
			TextView tv = new TextView(getActivity());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			int size = (int)getResources().getDimension(R.dimen.order_submit_item_size);
			tv.setPadding(size, size, size, size);
			if(name != null){
				tv.setText(name);
			}
			lv.addView(tv);
			
			// Each row is followed by a thin gray separator whose height is
			// order_submit_item_line.
			TextView tvLine = new TextView(getActivity());
			int linesize = (int)getResources().getDimension(R.dimen.order_submit_item_line);
			LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					linesize);
			tvLine.setLayoutParams(lineparams);
			tvLine.setBackgroundResource(R.color.gray_line);
			lv.addView(tvLine);
		}
		// Drops the trailing separator so lines sit only between rows; three terms give six
		// children, leaving five.
		if(lv.getChildCount()>0){
			//移除最后一个横线
			lv.removeViewAt(lv.getChildCount() - 1);
		}
		
		/**
		 * 开始时间监听事件
		 */
		tvStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Date();
			}
		});
		/**
		 * 结束时间监听事件
		 */
		tvEnd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Date mDate = new Date();
				//当前时间后1小时
				Date date = new Date(mDate.getTime() + 1 * 60 * 60 * 1000);
			}
		});
		// Every change copies the whole current text into the cache, so cc.getName always matches
		// the field.
		tvName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String name = s.toString();
				cc.setName(name);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}


	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * 按钮初始化
	 */
	@SuppressLint("ResourceAsColor")
	private void init() {
		// Without a title bar, no submit or back button is wired.
		if (titleView == null)
			return;
		RadioButton rightButton = (RadioButton) titleView
				.findViewById(R.id.rbt_main_title_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getResourcesString(R.string.submit));
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddConference();
			}
		});
		
		RadioButton backButton = (RadioButton) titleView
				.findViewById(R.id.rbt_main_title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setText(getResourcesString(R.string.order_name_frag_up_step));
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes back to the terminal selection page, looked up by its simple class name.
				activity.changePage(OrderTermalFragment.class.getSimpleName());
			}
		});
	}
	
	/**
	 * 预约
	 */
	private void onAddConference() {
		showDialog();
		ModifyConferRequest request = new ModifyConferRequest();
		// Duration is whole minutes between the cached times; for example, 09:00 to 10:30 on the
		// same day gives 5400000 / 60000 = 90.
		if(cc!=null && cc.getEnd()!=null && cc.getStart()!=null){
			SimpleDateFormat formatdate = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date startDate = null;
			Date endDate =null;
			try {
				endDate =formatdate.parse(cc.getEnd());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			try {
				startDate =formatdate.parse(cc.getStart());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			request.setDuration((int)((endDate.getTime()-startDate.getTime())/(1000*60)));
		}
		
		String chairRoom ="";
		/**
		 * 根据这个 来设置主控终端 
		 */
		
		StringBuilder sb = new StringBuilder();
		// Joins ids as "3,7,", and the trailing comma is cut below, so ids 3 and 7 give "3,7".
		for (int i = 0; i < termList.size(); i++) {
			sb.append(termList.get(i).termId);
			sb.append(",");
		}
		// The first terminal becomes the meeting room; an empty list leaves it as the empty
		// string.
		if (termList.size() > 0) {
			Term term = termList.get(0);
			chairRoom +=term.termId; 
		}
		String termIds = sb.toString();
		// 去掉末尾的逗号
		if (termIds.length() > 0) {
			termIds = termIds.substring(0, termIds.length() - 1);
		}

		//判断预约的名称
		String name =cc.getName();
		// find() rejects the name if any part of it matches BaseActivity.limitEx, anywhere in the
		// string.
		String limitEx = BaseActivity.limitEx;
		Pattern pattern = Pattern.compile(limitEx);
		Matcher m = pattern.matcher(name);
		//预约名称不支持特殊字符
		if (m.find()) {
            Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint), Toast.LENGTH_SHORT)
                    .show();
            disDialog();
            return;
        }
		// Names must be 1 to 16 characters; each rejection shows a toast, closes the dialog opened
		// above and returns without sending.
		if (!TextUtils.isEmpty(name)) {
			if (name.length()>16) {
				Toast.makeText(getActivity(), getResourcesString(R.string.order_name_hint_long), Toast.LENGTH_SHORT)
						.show();
				disDialog();
				return;
			}
		}else{
			Toast.makeText(getActivity(), getResourcesString(R.string.order_name_frag_name_null), Toast.LENGTH_SHORT)
					.show();
			disDialog();
			return;
		}
		
		if (name != null) {
			request.setConferName(cc.getName());
		}
		// 时间补上秒
		String trim = tvStart.getText().toString().trim();
		String str = "";
		if (!TextUtils.isEmpty(trim)) {
			str = trim + ":00";
			request.setStartTime(str);
		}
		String trim2 = tvEnd.getText().toString().trim();
		if (!TextUtils.isEmpty(trim2)) {
			str = trim2 + ":00";
			request.setEndTime(str);
		}
		request.setMeetingRoom(chairRoom);
		request.setTermIds(termIds);
		request.setConfFromType("2");
		loading = false;
		ManagerData instance = ManagerData.getInstance(activity);
		instance.setActivity(activity);
		// On success errorMsg holds the ModifyConferResponse; on failure its text is what gets
		// shown.
		instance.modifyConfer(request, new OnFectchListener() {
			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg) {
				disDialog();
				if (isSuccess == true) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, getResourcesString(R.string.order_name_frag_hint_successful), Toast.LENGTH_SHORT)
									.show();
							ModifyConferResponse response = (ModifyConferResponse) errorMsg;

							Intent intent = new Intent();
							intent.setAction(MainActivity.MAIN_RECEVIER_ACTION);
							// A realOpen of 0 sends the order tag to MainActivity's receiver, and
							// any other value sends the current-conference tag; the booking
							// activity then closes.
							intent.putExtra(
									MainActivity.MAIN_CONFERCE_CODE,
									response.realOpen == 0 ? MainActivity.MAIN_CINFERCE_ORDER_TAG
											: MainActivity.MAIN_CONFERCE_CURRENT_TAG);

							activity.sendBroadcast(intent);
							activity.finish();
						}
					});

				} else {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
								//服务器返回的错误信息
								String backErrorInfo = errorMsg.toString();
								String errorInfo = getResourcesString(R.string.control_frag_take_up);
								String showEerrorInfo = getResourcesString(R.string.control_show_error_info);
								// If the server text contains the take-up string, only the part
								// before the first space is kept and joined with the local error
								// text; otherwise the raw message is shown.
								if(backErrorInfo.indexOf(errorInfo) != -1 ){
									String PersonName = backErrorInfo.substring(0, backErrorInfo.indexOf(" "));
									String err = PersonName+" "+showEerrorInfo;
									Toast.makeText(
											getActivity(),
											""+err,
											Toast.LENGTH_SHORT
									).show();
								}else{
									Toast.makeText(
											getActivity(),
											""+errorMsg,
											Toast.LENGTH_SHORT
									).show();
								}
						}
					});
				}
			}
		});
	}
	/**
	 * Adapter that shows each Term's termName in item_order_submit rows, reusing row views through
	 * the ViewHolder stored as a tag.
	 */
	class OrderSubmitAdapter extends MyBaseAdapter<Term> {
		public OrderSubmitAdapter(Context context) {
			super(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_order_submit, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_order_submit);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Term term = list.get(position);
			String name = term.termName;
			// A null name leaves whatever text a reused row already had.
			if(name!=null){
				holder.tv.setText(name);
			}
			return convertView;
		}
		class ViewHolder {
			TextView tv;
		}
	}
	/**
	 * With isJustSetEnd false, sets the start and resets the end to two hours later, so 09:00
	 * gives 11:00. With true, changes only the end after checking it against the shown start. A
	 * rejected date shows a toast and leaves both fields unchanged.
	 */
	protected void updateTime(Date date, boolean isJustSetEnd) {
		if (!isJustSetEnd) {
			if (!adjustStartTime(date)) {
				Toast.makeText(getActivity(), getResourcesString(R.string.order_name_frag_name_select_small_time), Toast.LENGTH_SHORT).show();
				return;
			}
			// 结束时间默认比开始时间晚2个小时
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			tvStart.setText(sdf.format(date));
			long time = date.getTime();
			time += 2 * 60 * 60 * 1000;
			Date endDate = new Date(time);
			tvEnd.setText(sdf.format(endDate));
		} else {
			if (!adjustEndTime(date)) {
				Toast.makeText(getActivity(), getResourcesString(R.string.order_name_frag_name_hint_time), Toast.LENGTH_SHORT).show();
				return;
			}

			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			tvEnd.setText(sdf.format(date));
		}
	}
	/**
	 * 判断开始时间
	 */
	private boolean adjustStartTime(Date time) {
		// The start may be now or any later time; a date even one millisecond in the past fails.
		Date limtDate = new Date();
		return !time.before(limtDate);
	}
	/**
	 * 判断结束时间
	 */
	private boolean adjustEndTime(Date time) {
		// A valid end is at least 5 minutes and strictly under 24 hours after the shown start. For
		// a 09:00 start, 09:05 passes, while 09:04 and 09:00 the next day fail. With no start, or
		// one that can't be parsed, any end passes.
		String startString = tvStart.getText().toString();
		if (startString != null && !startString.isEmpty()) {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			// 将字符串转换成Date
			Date limtDate = null;
			try {
				limtDate = format.parse(startString);
			} catch (Exception e) {
				e.printStackTrace();
				return true;
			}
			long standTime = limtDate.getTime();
			// 5分钟
			long minTime = 5 * 60 * 1000;
			// 24小时
			long maxTime = 24 * 60 * 60 * 1000;
			long adjustTime = time.getTime();
			if (adjustTime < standTime + minTime
					|| adjustTime >= standTime + maxTime) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}
}
