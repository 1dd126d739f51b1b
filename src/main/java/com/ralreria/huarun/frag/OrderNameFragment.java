/*
 * First step of booking or editing a conference inside AppointmentConferenceActivity: it takes the
 * conference name and shows a start and end time. onCreateView injects the views, takes the host's
 * shared title bar and reads the mode from the MAIN_TAG argument. init then sets up the title
 * bar's back and next buttons and prefills the times, and initView puts a cached name into the
 * field. The keyboard action and the next button both check the name against BaseActivity.limitEx,
 * a length cap and emptiness. The next button also checks the time texts and asks ManagerData
 * about a name clash. updateTime and its helpers check picked times against now, the start time
 * and the login's forwardtTime limit.
 */
package com.ralreria.huarun.frag;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralreria.huarun.R;
import com.ralreria.huarun.act.AppointmentConferenceActivity;
import com.ralreria.huarun.bean.ConferceNameClashRequest;
import com.ralreria.huarun.bean.ConferceNameClashResponse;
import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.data.ConferenceCache;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderNameFragment extends BaseFragment {
	 @ViewInject(R.id.et_frag_order_name)
	 private EditText etName;

	 @ViewInject(R.id.ll_order_name_time)
	 private LinearLayout ll_order_name_time;

	 @ViewInject(R.id.et_frag_order_time_start)
	 private TextView tv_start;
	 @ViewInject(R.id.et_frag_order_time_end)
	 private TextView tv_end;

	/**
	 * Trimmed name captured when the next button is pressed; it is the value sent in the clash
	 * request.
	 */
	private String name;
	private ConferenceCache cc;
	private AppointmentConferenceActivity activity;
	/**
	 * 定义一个变量用来判断是修改会议还是预约会议
	 */
	private int mainTag;

	private View titleView;

	private LocalBroadcastManager localBroadcastManager;
 
	public OrderNameFragment() {
	}
	
	@SuppressLint("InflateParams") @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_order_name, null);
		ViewUtils.inject(this, view);

		activity = (AppointmentConferenceActivity) getActivity();
		titleView = activity.getTitleView();

		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

		// The host must pass an arguments Bundle, or getInt is called on null and throws. A Bundle
		// without MAIN_TAG reads as 0, which keeps the time row visible.
		mainTag = getArguments().getInt(AppointmentConferenceActivity.MAIN_TAG);

 
		// init returns early when the host has no title view, which also skips the time prefill
		// and every listener it sets. initView runs either way.
		init();
		initView();
		return view;
	}
  

	private void initView() {
      // The name field is prefilled only when cc is non-null and its name is non-empty; otherwise
      // the layout's text stays.
      if (cc !=null) {
		String name = cc.getName();
		if (!TextUtils.isEmpty(name)) {
			etName.setText(name);
		} 
      }	
	}

	@SuppressLint("ResourceAsColor") 
	private void init() {
		if (titleView == null)
			return;
		// Mode 1 hides the whole time row. The start and end views are still filled below, so the
		// next button's time checks pass in this mode too.
		if (mainTag == 1) {
			ll_order_name_time.setVisibility(View.GONE); 
		}
        
		// Default start is now plus 5 minutes, and end is start plus two hours (two 3,600,000 ms
		// steps). For example, now 09:58 gives start 10:03 and end 12:03, both in yyyy-MM-dd
		// HH:mm.
		Date startDate = new Date();
		long starttime = startDate.getTime() + 5 * 60 * 1000;
		
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		
		tv_start.setText(sdf.format(starttime));
		
		long endtime = starttime + 3600000 + 3600000;
		Date endDate =new Date(endtime);
		tv_end.setText(sdf.format(endDate));
		// 显示右侧按钮
		RadioButton rightButton = (RadioButton) titleView
				.findViewById(R.id.rbt_main_title_right);
 
		RadioButton rbt_back = (RadioButton) titleView
				.findViewById(R.id.rbt_main_title_back);
		rbt_back.setText(getResourcesString(R.string.return_back));
		rbt_back.setVisibility(View.VISIBLE);
		rbt_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
                // Back finishes the host activity, which ends the whole booking flow rather than
                // returning to an earlier step.
                OrderNameFragment.this.getActivity().finish();
			}
		});
 		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(getResourcesString(R.string.order_name_frag_step));
		etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the IME Done action or a hardware Enter key. event is null for IME
				// actions, hence the null check before reading its key code.
				if (    (actionId == EditorInfo.IME_ACTION_DONE)   
						|| (actionId == EditorInfo.IME_ACTION_DONE)   
	                	|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))   
				{  
					String name = etName.getText().toString().trim();

					// The checks run in order. Any match of limitEx anywhere in the name rejects
					// it, because find() is used and not matches(). Next, names over 24 characters
					// fail, then empty names. A 25-character name gets the too-long toast, and
					// returning false leaves the default editor handling.
					Pattern pattern = Pattern.compile(BaseActivity.limitEx);
					Matcher m = pattern.matcher(name);
					if (m.find()) {
						Toast.makeText(OrderNameFragment.this.getActivity(),getResourcesString(R.string.order_name_hint),
								Toast.LENGTH_SHORT).show();
						return false;
					}
					if (!TextUtils.isEmpty(name) && name.length() > 24) {
						Toast.makeText(OrderNameFragment.this.getActivity(),getResourcesString(R.string.order_name_hint_long),
								Toast.LENGTH_SHORT).show();
						return false;
					}

					if (TextUtils.isEmpty(name)) {
						Toast.makeText(OrderNameFragment.this.getActivity(),getResourcesString(R.string.order_name_frag_name_null),
								Toast.LENGTH_SHORT).show();
						return false;
					}
					 
			    	// A valid name from the keyboard moves straight to OrderTermalFragment,
			    	// without the time checks or the clash request that the next button makes.
			    	activity.changePage(OrderTermalFragment.class.getSimpleName());
			    	 return true;
				}   
				return false;
			}
		} );
		rightButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				name = etName.getText().toString().trim();

				Pattern pattern = Pattern.compile(BaseActivity.limitEx);
				Matcher m = pattern.matcher(name);
				if (m.find()) {
					Toast.makeText(OrderNameFragment.this.getActivity(),getResourcesString(R.string.order_name_hint),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The button path caps the name at 16 characters, while the keyboard path and
				// limitString use 24.
				if (!TextUtils.isEmpty(name) && name.length() > 16) {
					Toast.makeText(OrderNameFragment.this.getActivity(),getResourcesString(R.string.order_name_hint_long),
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (TextUtils.isEmpty(name)) {
					Toast.makeText(OrderNameFragment.this.getActivity(),getResourcesString(R.string.order_name_frag_name_null),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				// A start text equal to the select-time resource string means no start is set, and
				// the press is refused; the end check below works the same way with its own
				// string.
				if (tv_start.getText().toString().equals( getResourcesString(R.string.order_name_frag_name_select_time))) {
					Toast.makeText(
							OrderNameFragment.this.getActivity(),
							getResourcesString(R.string.order_name_frag_name_select_time),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				if (tv_end.getText().toString().equals(getResourcesString(R.string.order_name_frag_name_select_end_time))) {
					Toast.makeText(
							OrderNameFragment.this.getActivity(),
							getResourcesString(R.string.order_name_frag_name_select_end_time),
							Toast.LENGTH_SHORT).show();
					return;
				}
				
				//判断当前会议名字是否重复了
				showDialog();
				ConferceNameClashRequest request=new ConferceNameClashRequest();
				request.setConferName(name);
				ManagerData.getInstance(getActivity()).conferceNameClash(request, new OnFectchListener() 
				{
					@Override
					public void onFetchFinish(boolean isSuccess, Object errorMsg)
					{
						disDialog();
						// On success the payload is cast to ConferceNameClashResponse. A null
						// response or isExist() true leads to nextPage, and false shows the clash
						// toast. A failed request also goes to nextPage, so a request error does
						// not block the user.
						if (isSuccess) 
						{
							ConferceNameClashResponse response=(ConferceNameClashResponse) errorMsg;
							if (response==null||response.isExist()) 
							{
								nextPage();
							}else {
								activity.showToast(getString(R.string.conference_name_clash));
							}
						} else {
							nextPage();
						}
					}
				});
			}
		});
 	}
	
	private void nextPage() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

			}
		});
		
	}


	public void limitString(String name) {
 
	}

	@OnClick(R.id.et_frag_order_time_start)
	public void setStartTime(View v) { 
			
		new Date(); 

	}

	@OnClick(R.id.et_frag_order_time_end)
	public void setEndTime(View v) {
		Date mDate = new Date();

		long endtime = mDate.getTime() + 60 * 60 * 1000;
		Date endDate =new Date(endtime);
	}
  

	/**
	 * Runs the same three checks as the keyboard path (limitEx, 24 characters, empty) and reports
	 * only through toasts. It returns nothing, so a caller cannot tell whether the name passed.
	 */
	public void limitString() { 
		String name = etName.getText().toString().trim();

		Pattern pattern = Pattern.compile(BaseActivity.limitEx);
		Matcher m = pattern.matcher(name);
		if (m.find()) {
			Toast.makeText(OrderNameFragment.this.getActivity(),getResourcesString(R.string.order_name_hint),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TextUtils.isEmpty(name) && name.length() > 24) {
			Toast.makeText(OrderNameFragment.this.getActivity(),getResourcesString(R.string.order_name_hint_long),
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (TextUtils.isEmpty(name)) {
			Toast.makeText(OrderNameFragment.this.getActivity(),getResourcesString(R.string.order_name_frag_name_null),
					Toast.LENGTH_SHORT).show();
			return;
		}
		
	}

	/**
	 * When isJustSetEnd is false, the start must not be before now nor after forwardtTime. It is
	 * then shown, and the end resets to start plus 120 minutes, so 14:00 gives 16:00. When true,
	 * the end must be at least 5 minutes after the shown start and not after forwardtTime, and
	 * only the end changes. Any failure shows a toast and leaves both views unchanged.
	 */
	protected void updateTime(Date date, boolean isJustSetEnd) {

		if (isJustSetEnd == false) {
			if (adjustStartTime(date)) {
				if (reducedTime(date)) {
					Toast.makeText(OrderNameFragment.this.getActivity(),getString(R.string.order_time_hint),
							Toast.LENGTH_SHORT).show();
					return;
				}
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");

				long endtime = date.getTime() + 120 * 60 * 1000;
				Date endDate = new Date(endtime);
				tv_end.setText(sdf.format(endDate));
				tv_start.setText(sdf.format(date));
			} else {

				Toast.makeText(OrderNameFragment.this.getActivity(),getResourcesString(R.string.order_name_frag_name_select_small_time), Toast.LENGTH_SHORT).show();
			}
		} else {

			if (adjustEndTime(date)) {
				if (reducedTime(date)) {
					Toast.makeText(OrderNameFragment.this.getActivity(),getString(R.string.order_time_hint),
							Toast.LENGTH_SHORT).show();
					return;
				}
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm");
				tv_end.setText(sdf.format(date));
			} else {

				Toast.makeText(OrderNameFragment.this.getActivity(), getResourcesString(R.string.modify_frag_hint),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * True when the time equals or follows the current instant, so a time equal to now counts as
	 * valid.
	 */
	private boolean adjustStartTime(Date time) {
		Date limtDate = new Date();
		return !time.before(limtDate);
	}
	
	 /**
	  * True means the time lies after the forwardtTime limit in the stored login response, parsed
	  * as yyyy-MM-dd HH:mm. An empty or unparsable limit returns false, so no limit applies.
	  */
	 private boolean reducedTime(Date time) {
    	 KvListPreference pref = KvListPreference.getInstance(getContext());
    	 LoginResponse loginResponse = pref.getLoginResponse();
		 String forwardtTime = loginResponse.forwardtTime;
		 
		 SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
			  
		try {
			 if (!TextUtils.isEmpty(forwardtTime)) {
				 
				 Date date = sdf.parse(forwardtTime);
				 
					  if (time.after(date)) {
						return true; 
					}
				 
			 }
		 } catch (ParseException e) {
			e.printStackTrace();
		}
		 
		return false;
		  
    }
	 
	/**
	 * Parses the shown start with the same pattern, and an empty or unparsable start accepts any
	 * end. Otherwise the end must be at least start plus 5 minutes: start 10:00 allows 10:05 but
	 * rejects 10:04.
	 */
	private boolean adjustEndTime(Date time) {
		String startString = tv_start.getText().toString();
		if (startString == null || startString.isEmpty()) {
			return true;
		}

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date limtDate;
		try {
			limtDate = format.parse(startString);
		} catch (Exception e) {
			e.printStackTrace();
			return true;
		}
		long standTime = limtDate.getTime();
		long minTime = standTime + 5 * 60 * 1000;
		long adjustTime = time.getTime();
		return adjustTime >= minTime;

	} 
 
}
