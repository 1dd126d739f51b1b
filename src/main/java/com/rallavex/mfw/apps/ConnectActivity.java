/*
 * Shows the connecting screen for one outgoing or incoming call and turns the user's choices into
 * actions on the call handle. onCreate reads the call direction, peer URI, call handle and media
 * mode from the intent extras. It picks one of two layouts, adds a call-log entry, prepares a
 * hidden local preview, starts an alert sound and registers for SDK events. onMfwEvent finishes
 * the screen when an event for this activity's own handle arrives. The answer button opens an
 * accept/reject dialog; the end button and the back key go through endCall, which terminates the
 * call and unregisters the client.
 */
package com.rallavex.mfw.apps;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.data.KvListPreference;
import com.rallavex.mfw.adapter.AdapterHelper;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_KVList;
import com.rallavex.mfw.sdk.PLCM_MFW_Key;

public class ConnectActivity extends FullScreenRingActivity implements mfwApplication.OnMfwEventListener {

	private mfwLocalView mLocalView;

	private SurfaceView mPreview;
	
	/**
	 * True for an outgoing call; it selects the layout, the initial and updated call-log status,
	 * and which alert plays.
	 */
	boolean mIsOutcomeCall = false;
	private String mCallUri;
	private TextView mCallUserInfo;
	private View mEndCallBtn;
	private long mKeyInCallLog;
	/**
	 * Set from the "callMode" extra; when true the answer dialog also offers a video option.
	 */
	private boolean mCallModeVideo = true;
	// 0 = video, 1 = audio
	private int mAcceptCallMode = 0;
	private View mAnswerBtn = null;
	private ImageView no_click_bg ;
	
	/**
	 * Handle passed in as a serializable extra. While it is null, SDK events are ignored and the
	 * answer button only plays an alert and finishes.
	 */
	private PLCM_MFW_CallHandle mCurrentCall = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("mfwsample", "[ConnectActivity] enter onCreate\n");
		
		// Set rotation.
		mfwApplication.setLocalRotationAngle(this);
		

		Bundle bundle = getIntent().getExtras();
		// All extras are read inside one try block: if the bundle is null the exception is caught
		// and the fields keep their defaults (false, null, true, null).
		try {
			mIsOutcomeCall = bundle.getBoolean("IsOutcomeCall", false);
			mCallUri = bundle.getString("callName");
			mCurrentCall = (PLCM_MFW_CallHandle) bundle.getSerializable("callInstance");
			// Bundle.getInt returns 0 for a missing key, so a missing "callMode" means video.
			mCallModeVideo = (bundle.getInt("callMode") == 0) ? true : false;			
		} catch (Exception e) {
			e.printStackTrace();
		}

		int status;
		// The layout must be set here, before the findViewById calls below and before setupEvent,
		// which uses the buttons bound by initMoLayout or initMtLayout.
		if (mIsOutcomeCall) {
			initMoLayout();
			status = R.drawable.call_to_no_response;
		} else {
			initMtLayout();
			status = R.drawable.income_missed;
		}
		// The entry starts with the unanswered status; its key is kept so onMfwEvent can change
		// the status once the call connects.
		mKeyInCallLog = CalllogMan.addItem(mCallUri, status);
		
		// The preview surface stays GONE; mLocalView is its surface callback and is started and
		// stopped in onResume and onPause.
		mPreview = (SurfaceView) findViewById(R.id.connect_preview);
		mPreview.setVisibility(View.GONE);
		mLocalView = new mfwLocalView(mPreview);
		mPreview.getHolder().addCallback(mLocalView);

		no_click_bg = (ImageView) findViewById(R.id.no_click_bg);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.img_animation);
		LinearInterpolator lin = new LinearInterpolator();
		animation.setInterpolator(lin);
		no_click_bg.startAnimation(animation);
		
		setupEvent();
		
		if (mIsOutcomeCall) {
			((mfwApplication) getApplication()).startPlayAlert(2, true, 2000);
		} else {
			((mfwApplication) getApplication()).startPlayAlert(1, true, 2000);
		}
		
		Log.d("mfwsample", "[ConnectActivity] leave onCreate\n");
		// Registered last, so events are only delivered once every view and field above is set.
		mfwApplication.addMfwEventListener(this);
	}
	
	/**
	 * Outgoing-call layout: binds the end and answer buttons and shows the call-out prefix
	 * followed by the peer URI.
	 */
	public void initMoLayout() {
		Log.d("mfwsample", "[ConnectActivity] enter initMoLayout\n");
		setContentView(AdapterHelper.instance().getConnectMO());
		mEndCallBtn = findViewById(R.id.conn_mo_endcall_btn);
		mCallUserInfo = (TextView) findViewById(R.id.conn_mo_dial_to_text);
		mAnswerBtn = findViewById(R.id.conn_mo_answer_btn);
		mCallUserInfo.setText(getResources().getString(R.string.call_out) + mCallUri);
		Log.d("mfwsample", "[ConnectActivity] leave initMoLayout\n");
	}

	/**
	 * Incoming-call layout: same bindings as initMoLayout but with the incoming prefix text.
	 */
	public void initMtLayout() {
		Log.d("mfwsample", "[ConnectActivity] enter initMtLayout\n");
		setContentView(AdapterHelper.instance().getConnectMT());
		mEndCallBtn = findViewById(R.id.conn_mt_endcall_btn);
		mCallUserInfo = (TextView) findViewById(R.id.conn_mt_dial_from_text);
		mAnswerBtn = findViewById(R.id.conn_mt_answer_btn);
		mCallUserInfo.setText(getResources().getString(R.string.call_come) + mCallUri);
		Log.d("mfwsample", "[ConnectActivity] leave initMtLayout\n");
	}

	@Override
	protected void onDestroy() {
		// Removed here so the application stops calling a destroyed activity.
		mfwApplication.removeMfwEventListener(this);
		super.onDestroy();
	}

	@Override
	public void onMfwEvent(SampleAppEvent userAppEvent) {
		PLCM_MFW_Event event = userAppEvent.getEvent();
		int evType = event.GetEventType();

		Log.d("mfwsample", "[ConnectActivity] enter onMfwEvent\n");
		if (evType == 13 || evType == 12) {
			if (mCurrentCall == null || ! mCurrentCall.equals(event.GetCallHandle())) {
				return;
			}
			int status;
			if (mIsOutcomeCall) {
				status = R.drawable.dialed_call_normal;
			} else {
				status = R.drawable.income;
			}
			// The long key from CalllogMan.addItem is narrowed to int for updateItem.
			CalllogMan.updateItem((int) mKeyInCallLog, mCallUri, status);
			userAppEvent.setDirty();
			finish();
		}

		if (evType == 8) {
			if (mCurrentCall == null || ! mCurrentCall.equals(event.GetCallHandle())) {
				return;
			}
			((mfwApplication) getApplication()).startPlayAlert(3, false, 0);
			userAppEvent.setDirty();
			finish();
		}

		Log.d("mfwsample", "[ConnectActivity] leave onMfwEvent\n");
	}

	@Override
	protected void onPause() {
		if(mLocalView != null){
			mLocalView.stopView();
		}
		
		stopIncomingRing();
		
		super.onPause();		
	}

	@Override
	protected void onResume() {
		if(mLocalView != null){
			mLocalView.startView();
		}
		super.onResume();
	}

	/**
	 * Must run after initMoLayout or initMtLayout, since both buttons are null until one of them
	 * binds them.
	 */
	protected void setupEvent() {
		mEndCallBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				endCall();
			}
		});

		mAnswerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (mCurrentCall != null) {
					if (mCallModeVideo) {
						CharSequence[] items = new CharSequence[] {"Accept Video", "Accept Audio", "Reject Call"};
						
						AlertDialog.Builder builder = new AlertDialog.Builder(ConnectActivity.this);
						builder.setCancelable(false)
							.setItems(items, new DialogInterface.OnClickListener() {
				
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Video dialog indexes: 0 accepts with video (mode 0), 1
									// accepts with audio (mode 1), 2 rejects through endCall and
									// returns without answering.
									switch (which) {
										case 0:
											mAcceptCallMode = 0;
											break;
										case 1:
											mAcceptCallMode = 1;
											break;
										case 2:
											endCall();
											return;
										default:
											endCall();
									}
									mCurrentCall.AnswerCall(mAcceptCallMode, getAnswerParam());
								}
								
							})
							.show();
					} else {
						CharSequence[] items = new CharSequence[] {"Accept Audio", "Reject Call"};
						
						AlertDialog.Builder builder = new AlertDialog.Builder(ConnectActivity.this);
						builder.setCancelable(false)
							.setItems(items, new DialogInterface.OnClickListener() {
				
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Audio-only dialog: index 0 accepts with mode 1 and index 1
									// rejects.
									switch (which) {
										case 0:
											mAcceptCallMode = 1;
											break;
										case 1:
											endCall();
											return;
										default:
											endCall();
									}
									mCurrentCall.AnswerCall(mAcceptCallMode, getAnswerParam());
								}
								
							})
							.show();
					}
					
					// AlertDialog.show() does not block, so this runs as soon as the dialog
					// appears, before the user picks an option.
					mfwApplication.holdUnholdCalls(mCurrentCall);
				} else {
					((mfwApplication) getApplication()).startPlayAlert(3, false, 0);
					finish();
				}
				
				// Clearing the listener makes the answer button work only once per screen.
				mAnswerBtn.setOnClickListener(null);
			}

		});
	}

	/**
	 * Terminates the call if there is a handle, then calls super.onBackPressed directly, so this
	 * class's onKeyDown is not re-entered, and then unregisters the client.
	 */
	protected void endCall() {
		Log.d("mfwsample", "[ConnectActivity] enter endCall\n");
		if (mCurrentCall != null){
			mCurrentCall.TerminateCall();
		}
		
		
		Log.d("mfwsample", "[ConnectActivity] leave endCall\n");
		super.onBackPressed();
		onUnregister();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so it always ends the call rather than just leaving
		// the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			endCall();
			return true;
			
		}
		return super.onKeyDown(keyCode, event);
	}
	//for logout
	private void onUnregister() {
		Log.e("定位", "13");
		Log.e("定位", "注册SIP服务器失败？");
		KvListPreference pref = KvListPreference.getInstance(ConnectActivity.this);
		String sipServer = Community.getCurrentRegId();
		// No unregistration is sent while the current registration id is the default one.
		if(sipServer.equals("defaultSipRegId")){
			return;
		}
		PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
		if (mSdk == null)return;
		// The registration id is rebuilt from the stored login response's address and user, and
		// must match the id used to register.
		String regId = Community.formatRegId(pref.getLoginResponse().rprmAddr, pref.getLoginResponse().rprmUser);
		// The key-value list is created for this one call and destroyed right after
		// UnRegisterClient returns.
		PLCM_MFW_KVList kv = PLCM_MFW_CoreHandle.CreateKVList();
		kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, regId);
		mSdk.UnRegisterClient(kv);
		kv.Destroy();
	}
	}
