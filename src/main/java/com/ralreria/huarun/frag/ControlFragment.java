/*
 * Shows and controls one conference. It reads the Conference passed under the "control_conference"
 * argument and asks ManagerData for its details, then lets the user add or remove halls, extend
 * the end time, end the conference or toggle recording. ManagerData callbacks hand their results
 * to the handle Handler as a Message keyed by its what code, and the Handler updates the views;
 * some error toasts go through runOnUiThread instead. The term list mtermList, filled by the
 * detail response, backs the ListView adapter and is passed to ControlConferenceActivity for the
 * add and delete actions.
 */
package com.ralreria.huarun.frag;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jzxiang.pickerview.TimePickerDialog;
import com.ralreria.huarun.R;
import com.ralreria.huarun.act.ControlConferenceActivity;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.ConferenceDetailRequest;
import com.ralreria.huarun.bean.ConferenceDetailResponse;
import com.ralreria.huarun.bean.ConferenceRecodingRequest;
import com.ralreria.huarun.bean.ConferenceRecodingResponse;
import com.ralreria.huarun.bean.EndOfConferenceRequest;
import com.ralreria.huarun.bean.ExtendResponse;
import com.ralreria.huarun.bean.ExtendTimeRequest;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.framework.picker.LinkagePicker;
import com.ralreria.huarun.framework.util.DateUtils;
import com.ralreria.huarun.net.OnFectchListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ControlFragment extends BaseFragment{
	private TextView tvTitle;
	private RadioButton rbBack;
	private TextView tvName;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tv_act_conf_control_password;
	private Button btnRecordingrVideos;
	private ListView lvTermal;
	/**
	 * Set in init() before the first detail request; the recording, detail and end-conference
	 * requests go through it.
	 */
	private ManagerData manager=null;
	
	private RelativeLayout rlRoot;
	private TextView hintTv;
	/**
	 * Conference from the fragment arguments; source of conferId for each request and the fallback
	 * when a detail response carries no conference.
	 */
	private Conference conference = null;
	private ControlConferenceActivity act;
	/**
	 * Terminals shown in the list; replaced by each non-null termList from a detail response and
	 * handed to the activity for adding or deleting halls.
	 */
	private ArrayList<Term> mtermList = new ArrayList<Term>();
	private onEvent event = new onEvent();
	/**
	 * Created with the fragment on the main thread, so network callbacks can post here to touch
	 * views. Messages that arrive while the fragment is not visible are dropped, including the
	 * end-of-conference and error codes.
	 */
	private Handler handle= new Handler(){
		public void handleMessage(Message msg) {
			if (!isVisible()) {
				return;
			}
			// 113 carries a ConferenceDetailResponse, 114 an error string to toast, and 1123 marks
			// a successful end of the conference, which closes the activity.
			if (msg.what == 113) {
				ConferenceDetailResponse response = (ConferenceDetailResponse) msg.obj;
				updateView(response);
			} else if(msg.what == 114){
				String error = (String) msg.obj;
				Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
			}else if (msg.what == 1123) {
				act.finish();
			}
			// 116 follows a successful recording request: the button label flips between its two
			// strings, and that label decides which status the next click sends.
			if(msg.what == 116){
				Object obj= (Object) msg.obj;
				String buttonInfo = btnRecordingrVideos.getText().toString().trim();
				
				if (buttonInfo.equals(getResources().getString(R.string.recordingr_videos))) {
					btnRecordingrVideos.setText(getResources().getString(R.string.stop_recordingr_videos));
				} else if (buttonInfo.equals(getResources().getString(R.string.stop_recordingr_videos))) {
					btnRecordingrVideos.setText(getResources().getString(R.string.recordingr_videos));
				}
			}
			// Sent after a successful extension, with obj holding "hour-minute"; the picked span
			// is added to the end time on screen.
			if(msg.what==36778515){
				Toast.makeText(getActivity(), getResourcesString(R.string.control_frag_successful), Toast.LENGTH_SHORT).show();
				String venueId = (String) msg.obj;
				String[] hourAndMintues = venueId.split("-");
				int hour = Integer.parseInt(hourAndMintues[0]);
				int min = Integer.parseInt(hourAndMintues[1]);
				Calendar mCalendar = Calendar.getInstance();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				try {
					Date mDate = sdf.parse(tvEndTime.getText().toString().trim());
					// Example: a shown end time of 10:30 with obj "1-15" adds 3,600,000 + 900,000
					// ms, so 11:45 is shown. If the text does not parse as yyyy-MM-dd HH:mm, the
					// label stays as it was and only the stack trace is printed.
					long mLong = hour * 60 * 60 * 1000L + min * 60 * 1000L + mDate.getTime();
					Date rDTime = new Date(mLong);
					String endTime = sdf.format(rDTime);
					tvEndTime.setText(endTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		};
	};
	private ExtendResponse mExtendResponse;
	
	private TimePickerDialog mDialogAll;
	
	/**
	 * Used by getDateToString, so only hour and minute are produced.
	 */
	SimpleDateFormat sf = new SimpleDateFormat("HH:mm");
	
	private Date currentTime  = new Date();
	long tenYears  = 24 * 60 * 60 * 1000L;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The parcel under "control_conference" may be null; the detail and recording requests
		// then send an empty ID.
		conference = getArguments().getParcelable("control_conference");
		View view = inflater.inflate(R.layout.frag_control_detail, null);
		tvTitle = (TextView) view.findViewById(R.id.tv_main_title_mid);
		rbBack = (RadioButton) view.findViewById(R.id.rbt_main_title_back);
		tvName = (TextView) view.findViewById(R.id.tv_act_conf_control_confName);
		tvStartTime = (TextView) view.findViewById(R.id.tv_act_conf_control_startTime);
		tvEndTime = (TextView) view.findViewById(R.id.tv_act_conf_control_endTime);
		lvTermal = (ListView) view.findViewById(R.id.lv_act_conf_control);
		rlRoot = (RelativeLayout) view.findViewById(R.id.rl_act_control);
		hintTv = (TextView) view.findViewById(R.id.conf_control_tv);
		tv_act_conf_control_password = (TextView) view.findViewById(R.id.tv_act_conf_control_password);
		Button btnAddHall = (Button) view.findViewById(R.id.btn_act_conf_control_add);
		Button btnDeleteHall = (Button) view.findViewById(R.id.btn_act_conf_control_delete);
		Button btnDelayTime = (Button) view.findViewById(R.id.btn_act_conf_control_delay);
		Button btnfinishConfer = (Button) view.findViewById(R.id.btn_act_conf_control_over);
		btnRecordingrVideos = (Button) view.findViewById(R.id.btn_act_conf_control_recording_videos);
		btnAddHall.setOnClickListener(event);
		btnDeleteHall.setOnClickListener(event);
		btnDelayTime.setOnClickListener(event);
		btnfinishConfer.setOnClickListener(event);
		btnRecordingrVideos.setOnClickListener(event);
        // init() must run after the views above are found, since it writes the title and starts
        // the detail request.
        init();
		return view;
	}
	
	/**
	 * Binds the hosting ControlConferenceActivity, makes the back button close it and starts the
	 * first detail load; the cast fails if another activity hosts this fragment.
	 */
	private void init() {
		manager = ManagerData.getInstance(getActivity());
		act = (ControlConferenceActivity) getActivity();
		tvTitle.setText(getResourcesString(R.string.frag_confer_pop_confer_control));
		rbBack.setVisibility(View.VISIBLE);
		rbBack.setText(getResourcesString(R.string.return_back));
		rbBack.setButtonDrawable(android.R.color.transparent);
		rbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		updateSoruceData();
	}
	
	private void onSetShowTiem(Date startDate, boolean isStartTime) {
	}
	
	/**
	 * Formats epoch milliseconds as HH:mm in the default time zone.
	 */
	public String getDateToString(long time) {
		Date d = new Date(time);
		return sf.format(d);
	}
	
	/**
	 * 延时时间选择器
	 */
	public void onLinkagePicker(){
		// Two columns: hours 0 to 11 and minutes in steps of five; isOnlyTwo and the null third
		// list keep a third column from showing.
		LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
			public boolean isOnlyTwo(){
				return true;
			}
			@Override
			@NonNull
			public List<String> provideFirstData() {
				ArrayList<String> firstList = new ArrayList<>();
				firstList.add("0");
				firstList.add("1");
				firstList.add("2");
				firstList.add("3");
				firstList.add("4");
				firstList.add("5");
				firstList.add("6");
				firstList.add("7");
				firstList.add("8");
				firstList.add("9");
				firstList.add("10");
				firstList.add("11");
				return firstList;
			}

			@Override
			@NonNull
			public List<String> provideSecondData(int firstIndex) {
				ArrayList<String> secondList = new ArrayList<>();
				// Twelve entries, 0, 5, ... 55, each passed through DateUtils.fillZero.
				for(int i = 0; i < 12; i++){
					String str = DateUtils.fillZero(i * 5);
					secondList.add(str);
				}
				return secondList;
			}

			@Nullable
			@Override
			public List<String> provideThirdData(int firstIndex, int secondIndex) {
				return null;//返回null，不显示第三列
			}
		};
		final LinkagePicker picker = new LinkagePicker(getActivity(), provider);
		picker.setCycleDisable(true);
		picker.setUseWeight(true);
		picker.setLabel("小时", "分");
		// Hour index 0 and minute index 6 (6 × 5), so the picker opens at 0 hours 30 minutes.
		picker.setSelectedIndex(0, 6);
		picker.setContentPadding(10, 0);
		picker.setOnStringPickListener(new LinkagePicker.OnStringPickListener() {
			@Override
			public void onPicked(String first, String second, String third) {
				final int hour = Integer.parseInt(first);
				final int min = Integer.parseInt(second);
				// A zero extension is refused with a hint, and no request is sent.
				if(hour == 0 && min == 0) {
					Toast.makeText(getActivity(), getResourcesString(R.string.control_frag_hint), Toast.LENGTH_SHORT).show();
				} else {
					showDialog();
					ExtendTimeRequest request = new ExtendTimeRequest();
					request.setConferId(conference.conferId);
					// Sent as "hour-minute", e.g. "1-30"; the same string rides in the success
					// message, so the handler adds exactly the requested span.
					request.setTime(hour + "-" + min);
					ManagerData.getInstance(getActivity()).extendTime(request,new OnFectchListener() {
						@Override
						public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
							disDialog();
							if (isSuccess) {
								mExtendResponse = (ExtendResponse) errorMsg;
								Message message = new Message();
								message.obj = hour + "-" + min;
								message.what = 36778515;
								handle.sendMessage(message);
							} else {
								final Activity activity = getActivity();
								if (activity != null) activity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(activity, ""+errorMsg, Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					});
				}
			}
		});
		picker.show();
	}
	
	/**
	 * Sends the status as a string for the current conference. On success with a non-null body it
	 * posts 116 so the handler flips the button label; on failure it toasts the error on the UI
	 * thread.
	 */
	private void onRecordingStatus(final int status){
		showDialog();
		ConferenceRecodingRequest request = new ConferenceRecodingRequest();
		String conferenceId = conference == null ? "" : conference.conferId;
		request.setConferId(conferenceId);
		request.setRecordStatus(status + "");
		Log.e("---录屏--",conferenceId + "?" + status);
		manager.onConferenceRecoding(request, new OnFectchListener() {
			@Override
			public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
				disDialog();
				if (isSuccess) {
					ConferenceRecodingResponse data = (ConferenceRecodingResponse) errorMsg;
					if (data != null) {
						Message msg = new Message();
						msg.what = 116;
						msg.obj = data;
						handle.sendMessage(msg);
					}
				} else {
					final Activity activity = getActivity();
					if (activity != null) activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, ""+errorMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}
	
	/**
	 * Requests the conference details: a non-null response is posted as 113 and rendered by
	 * updateView, and a failure is toasted. Called from init().
	 */
	private void updateSoruceData() {
		showDialog();
		ConferenceDetailRequest request = new ConferenceDetailRequest();
		String conferenceId = conference == null ? "" : conference.conferId;
		request.setConferId(conferenceId);
		manager.onConferenceDetail(request, new OnFectchListener() {
			@Override
			public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
				disDialog();
				if (isSuccess) {
					ConferenceDetailResponse data = (ConferenceDetailResponse) errorMsg;
					if (data != null) {
						Message msg = new Message();
						msg.what = 113;
						msg.obj = data;
						handle.sendMessage(msg);
					}
				} else {
					final Activity activity = getActivity();
					if (activity != null) activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, ""+errorMsg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
	}

	private void updateView(ConferenceDetailResponse data) {
		Conference confer = data.conference;
		// The response's conference wins; when it is absent, the argument conference is shown
		// instead.
		confer = data.conference == null ? conference : data.conference;
		// A null termList keeps the previous list rather than clearing it.
		if (data.termList != null) mtermList = data.termList;
		String conferName = confer.conferName;
		String startTime = confer.startTime;
		String endTime = confer.endTime;
		int status = confer.status;
		// Null or empty fields leave the label text unchanged.
		if (conferName != null && !conferName.isEmpty()) {
			tvName.setText(conferName);
		}
		if (startTime != null && !startTime.isEmpty()) {
			tvStartTime.setText(startTime);
		}
		if (endTime != null && !endTime.isEmpty()) {
			tvEndTime.setText(endTime);
		}
		if(confer.confPassword==null){
			tv_act_conf_control_password.setText("无");
		}else{
			tv_act_conf_control_password.setText(confer.confPassword);
		}
		
		Log.e("---录屏状态--",confer.recordStatus + "");
		// recordStatus "0" shows the start-recording label and "1" the stop label; any other value
		// leaves the button as it is.
		if (confer.recordStatus.equals("0")) {
			btnRecordingrVideos.setText(getResources().getString(R.string.recordingr_videos));
		} else if (confer.recordStatus.equals("1")) {
			btnRecordingrVideos.setText(getResources().getString(R.string.stop_recordingr_videos));
		}
		// A fresh adapter reads mtermList on each refresh; hintTv is shown while the list is
		// empty.
		ControlAdapter adapter = new ControlAdapter();
		lvTermal.setAdapter(adapter);
		lvTermal.setEmptyView(hintTv);
	}
	
	/**
	 * Adapter over the fragment's current mtermList; each row shows a terminal's name and its sip
	 * value.
	 */
	class ControlAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mtermList.size();
		}

		@Override
		public Object getItem(int position) {
			return mtermList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled through the tag holder, so findViewById runs only when a row is
			// first inflated.
			if(view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_item_single_text, null);
				holder.tvTerm = (TextView) view.findViewById(R.id.tv_layout_item_single);
				holder.sipTv = (TextView) view.findViewById(R.id.tv_layout_item_single_sip);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			Term ter = mtermList.get(position);
			holder.tvTerm.setText(ter.termName);
			holder.sipTv.setText(ter.sip);
			return view;
		}
		class ViewHolder {
			private TextView tvTerm;
			private TextView sipTv;
		}
	}
	/**
	 * One listener for all five action buttons, dispatched by view ID.
	 */
	class onEvent implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_act_conf_control_add:
				// The activity gets the current terms and the times as displayed, which include
				// any extension already applied.
				act.addHall(mtermList);
				act.startTime = tvStartTime.getText().toString();
				act.endTime = tvEndTime.getText().toString();
				break;
			case R.id.btn_act_conf_control_delay:
				onLinkagePicker();
				break;
			case R.id.btn_act_conf_control_delete:
				Log.e("----203---", String.valueOf(mtermList) + "");
				act.deleteHall(mtermList);
				break;
			case R.id.btn_act_conf_control_over:
				showDialog();
				final EndOfConferenceRequest request = new EndOfConferenceRequest();
				request.setConferId(conference.conferId);
				// Success posts 1123, which closes the activity; failure posts 114 with the error
				// text for a toast.
				manager.endConferenece(request,new OnFectchListener() {
					@Override
					public void onFetchFinish(boolean isSuccess,final Object errorMsg) {
						disDialog();
						if (isSuccess) {
							Message msg = new Message();
							msg.what = 1123;
							handle.sendMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 114;
							msg.obj = errorMsg;
							handle.sendMessage(msg);
						}
					}
				});
				break;
			case R.id.btn_act_conf_control_recording_videos:
				// The label picks the request: the start label sends 0 and the stop label sends 1.
				// The label changes only after the server answers.
				String buttonInfo = btnRecordingrVideos.getText().toString().trim();
				if (buttonInfo.equals(getResources().getString(R.string.recordingr_videos))) {
					onRecordingStatus(0);
				} else if (buttonInfo.equals(getResources().getString(R.string.stop_recordingr_videos))) {
					onRecordingStatus(1);
				}
				break;
			}
		}
	}
}
