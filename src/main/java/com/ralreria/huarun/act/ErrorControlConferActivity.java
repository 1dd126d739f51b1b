/*
 * Shows one abnormal conference passed in from ErrorConferActivity and lets the user restart or
 * end it. onCreate reads the Conference from the intent and fills the name and time labels. When
 * the conference has a conferId, onCreate also requests its detail; on success a handler message
 * triggers initll, which lists the detail's terms in the LinearLayout. The restart and end buttons
 * each send a request with the same conferId, close the screen on success and toast the returned
 * message otherwise.
 */
package com.ralreria.huarun.act;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.ConferenceDetailRequest;
import com.ralreria.huarun.bean.ConferenceDetailResponse;
import com.ralreria.huarun.bean.EndOfConferenceRequest;
import com.ralreria.huarun.bean.ExceptionRestartRequest;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.Term;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;

import java.util.ArrayList;

public class ErrorControlConferActivity extends BaseActivity {

	@ViewInject(R.id.confer_name_act_error_control)
	private TextView confer_name;
	@ViewInject(R.id.start_time_act_error_control)
	private TextView startTime;
	@ViewInject(R.id.end_time_act_error_control)
	private TextView endTime;

	private Conference mConference;

	@ViewInject(R.id.termlist_act_error_control)
	private LinearLayout ll;
	/**
	 * The detail callback fills this field before it sends the handler message, so initll reads
	 * the response that triggered it.
	 */
	private ConferenceDetailResponse mConferenceDetailResponse;
	private ArrayList<Term> termList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_error_control_confer);
		ViewUtils.inject(this);
		init();
		initTitle();
	}

	protected void initll() {
		try {
			// An empty list, or any exception while reading termList such as a missing response or
			// list, leaves an empty list, so the loop below adds nothing.
			if (mConferenceDetailResponse.termList.size() > 0) {
				termList = mConferenceDetailResponse.termList;
			} else {
				termList = new ArrayList<Term>();
			}
		} catch (Exception e) {
			termList = new ArrayList<Term>();
		}

		// Each term gets a padded full-width row followed by a 1-pixel gray divider, so n terms
		// add 2n children.
		for (Term term : termList) {
			String name = term.termName;
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			int size = (int) getResources().getDimension(R.dimen.order_submit_item_size);
			tv.setPadding(size, size, size, size);
			// A null termName leaves its row blank.
			if (name != null) {
				tv.setText(name);
			}
			ll.addView(tv);
			TextView tvLine = new TextView(this);
			LinearLayout.LayoutParams lineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					1);
			tvLine.setLayoutParams(lineparams);
			tvLine.setBackgroundColor(getResources().getColor(R.color.gray_aa));
			ll.addView(tvLine);
		}
		try {
			// Drops the divider after the last term; if this removal throws, the catch adds the
			// no-terminal hint row in its place.
			ll.removeViewAt(ll.getChildCount() - 1);
		} catch (Exception e) {
			TextView tv = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			tv.setLayoutParams(params);
			int size = (int) getResources().getDimension(R.dimen.order_submit_item_size);
			tv.setPadding(size, size, size, size);
			tv.setText(getResourcesString(R.string.frag_order_termal_hint));
			ll.addView(tv);
			System.err.println("没有终端");
		}

	}

	private void init() {
		// The Conference is expected under ErrorConferActivity.KEY; every field read below and
		// both button handlers use it.
		mConference = getIntent().getParcelableExtra(ErrorConferActivity.KEY);
		if (!TextUtils.isEmpty(mConference.conferName)) {
			// Appends ": value" to the label text that comes from the layout; an empty value
			// leaves the label unchanged.
			confer_name.setText(confer_name.getText().toString() + ": " + mConference.conferName);
		}
		if (!TextUtils.isEmpty(mConference.startTime)) {
			startTime.setText(startTime.getText().toString() + ": " + mConference.startTime);
		}
		if (!TextUtils.isEmpty(mConference.endTime)) {
			endTime.setText(endTime.getText().toString() + ": " + mConference.endTime);
		}
		// Without a conferId no detail is requested, and the term area stays empty.
		if (!TextUtils.isEmpty(mConference.conferId)) {
			ConferenceDetailRequest request = new ConferenceDetailRequest();
			request.setConferId(mConference.conferId);
			ManagerData.getInstance(this).onConferenceDetail(request, new OnFectchListener() {

				@Override
				public void onFetchFinish(boolean isSuccess, Object errorMsg) {
					if (isSuccess) {
						mConferenceDetailResponse = (ConferenceDetailResponse) errorMsg;
						// A failed detail fetch sends no message, so the term area is not filled.
						handler.sendEmptyMessage(16916);
					}

				}
			});
		}

	}

	@SuppressWarnings("deprecation")
	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_main_title_mid);
		tvTitle.setText(getResourcesString(R.string.frag_confer_menu_abnormal_control));
		RadioButton rightButton = (RadioButton) findViewById(R.id.rbt_main_title_right);
		RadioButton leftButton = (RadioButton) findViewById(R.id.rbt_main_title_back);
		rightButton.setOnClickListener(null);
		leftButton.setOnClickListener(null);
		rightButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setText(getResourcesString(R.string.return_back));
		leftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@OnClick(R.id.btn_restart_act_error_control)
	public void restart(View v) {
		// The dialog stays up until the callback, which dismisses it whatever the result.
		showProgressDialog();

		ExceptionRestartRequest request = new ExceptionRestartRequest();
		request.setConferId(mConference.conferId);
		ManagerData.getInstance(this).onExceptionRestart(request, new OnFectchListener() {
			@Override
			public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
				dismissDialog();
				if (isSuccess) {
					// Both success and failure switch to the UI thread before finishing the screen
					// or showing a toast.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The toast uses the application context, so it still shows after the
							// activity has finished.
							finish();

							Toast.makeText(getApplicationContext(),
									getResourcesString(R.string.frag_modify_restart_succ), Toast.LENGTH_SHORT)
									.show();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The error object is shown as text; a null error appears as "null".
							Toast.makeText(getApplicationContext(), "" + String.valueOf(errorMsg), Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			}
		});

	}

	@OnClick(R.id.btn_delete_act_error_control)
	public void delete(View v) {
		// Follows the same flow as restart, but sends an end-of-conference request and shows the
		// end-success message.
		showProgressDialog();

		EndOfConferenceRequest request = new EndOfConferenceRequest();
		request.setConferId(mConference.conferId);
		ManagerData.getInstance(this).endConferenece(request, new OnFectchListener() {
			@Override
			public void onFetchFinish(boolean isSuccess, final Object errorMsg) {
				dismissDialog();
				if (isSuccess) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							finish();
							Toast.makeText(getApplicationContext(), getResourcesString(R.string.frag_modify_end_succ),
									Toast.LENGTH_SHORT).show();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "" + String.valueOf(errorMsg), Toast.LENGTH_SHORT)
									.show();
						}
					});
				}
			}
		});

	}

	// 16916: conference detail fetched
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Ignores the message once the screen is finishing, so initll does not touch the views
			// of a closing activity.
			if (msg.what == 16916) {
				if (!isFinishing()) {
					initll();
				}
			}
		}
	};
}
