/*
 * Runs the screen for one call. onCreate reads the call handle from the intent, wires the buttons
 * to the call and to the shared SDK core from mfwApplication, and registers for SDK events. Events
 * arrive on the event thread in onMfwEvent, which keeps only this call's events of the handled
 * types, copies their fields and passes them to onCallEvent on the UI thread. onCallEvent updates
 * the hold state, content state and video grid. Content sending keeps the video group's PDF view
 * and ContentSendJNI in step through mIsSendingContent, and onDestroy unregisters and releases
 * audio and content state.
 */
package com.rallavex.mfw.tablet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreria.huarun.R;
import com.rallavex.mfw.activity.CameraOrientationChangeListener;
import com.rallavex.mfw.apps.CalllistMan;
import com.rallavex.mfw.apps.ContentListMan;
import com.rallavex.mfw.apps.FullScreenWithAECActivity;
import com.rallavex.mfw.apps.SampleAppEvent;
import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.contentsend.ContentSendJNI;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;
import com.rallavex.mfw.widget.PDFRenderView;
import com.rallavex.mfw.widget.StatisticView;
import com.rallavex.mfw.widget.VideoGroupView;

/**
 * In-call screen for the call passed in the extras "callInstance" (and "callName"). It shows the
 * video grid, follows the call's SDK events, and offers mute, hold/resume, PDF content sending,
 * statistics and hang-up. It closes when the call ends.
 */
public class ConversationActivity extends FullScreenWithAECActivity implements mfwApplication.OnMfwEventListener,
		PDFRenderView.PDFLoadingProgressInterface {
	private static final String TAG = "ConversationActivity";
	/**
	 * Picked file names are appended to this folder to form the path that is sent.
	 */
	private static final String CONTENT_FOLDER = "/sdcard/rallavex/";

	/**
	 * Null when the intent has no extras; onMfwEvent then drops every event that carries a call
	 * handle, since no handle equals null.
	 */
	private PLCM_MFW_CallHandle mCurrentCall = null;
	private String mCallName = "";

	private VideoGroupView mVideoGroup;
	private StatisticView mStatisticView;
	private ProgressBar mPdfLoading;
	private Button mMuteBtn;
	private Button mHoldBtn;
	private Button mContentBtn;

	/**
	 * Follows the SDK's events rather than clicks: types 9 to 11 set it, and 12 and 13 clear it.
	 */
	private boolean mIsHeld = false;
	/**
	 * True only between a startSendContent whose PDF opened and the next stop click or
	 * content-idle event.
	 */
	private boolean mIsSendingContent = false;
	/**
	 * These local toggles start false each time the screen opens, so the first click on the
	 * speaker or video button mutes.
	 */
	private boolean mIsSpeakerMuted = false;
	private boolean mIsVideoMuted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The call handle travels as a Serializable extra; mCallName defaults to empty so the
			// name label never shows null.
			mCurrentCall = (PLCM_MFW_CallHandle) bundle.getSerializable("callInstance");
			mCallName = bundle.getString("callName", "");
		}
		setContentView(R.layout.conversation);

		((TextView) findViewById(R.id.conv_peer_name)).setText(mCallName);
		mVideoGroup = (VideoGroupView) findViewById(R.id.conv_video_group);
		mStatisticView = (StatisticView) findViewById(R.id.conv_statistic_view);
		mPdfLoading = (ProgressBar) findViewById(R.id.conv_pdf_loading);
		mMuteBtn = (Button) findViewById(R.id.conv_mute_btn);
		mHoldBtn = (Button) findViewById(R.id.conv_hold_btn);
		mContentBtn = (Button) findViewById(R.id.conv_content_btn);

		// The grid's orientation comes from the configuration at creation time.
		mVideoGroup.setIsPortrait(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		mVideoGroup.setCallHandle(mCurrentCall);
		// The local preview is shown before any event arrives, and again by types 12 and 13.
		mVideoGroup.showLocalPreview();
		mStatisticView.setCurrentCall(mCurrentCall);
		setupEvent();

		// Paired with uninitAudioMode in onDestroy.
		initAudioMode();
		// Registered last, after every view that onCallEvent touches has been looked up.
		mfwApplication.addMfwEventListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The sent video follows the display rotation while this screen is in front.
		lanchOrientationEventListener(new CameraOrientationChangeListener() {
			@Override
			public void onChanged(int degree) {
				// instance() can return null, in which case the rotation update is skipped.
				PLCM_MFW_CoreHandle sdk = mfwApplication.instance();
				if (sdk != null)
					sdk.SetVideoRotationAngle(degree);
			}
		});
		mVideoGroup.onResume();
	}

	@Override
	protected void onPause() {
		mVideoGroup.onPause();
		// Paired with onResume, so rotation stops reaching the SDK while another screen is in
		// front.
		unLanchOrientationEventListener();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Unregistered first, so no new event is handed to this screen while its state is torn
		// down.
		mfwApplication.removeMfwEventListener(this);
		// Only the view side is stopped here; ContentSendJNI learns of the end through
		// onCallClosed.
		if (mIsSendingContent) {
			mVideoGroup.stopSendContent();
		}
		ContentSendJNI.onCallClosed();
		uninitAudioMode();
		super.onDestroy();
	}

	protected void setupEvent() {
		findViewById(R.id.conv_endcall_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				endCall();
			}
		});
		mMuteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mCurrentCall.MuteMic(!mCurrentCall.isMuteAudio());
				// The label is read back from the call after the toggle, so it shows the state the
				// call reports.
				mMuteBtn.setText(mCurrentCall.isMuteAudio() ? "Unmute" : "Mute");
			}
		});
		// The button shows the SDK's state: the HOLD and CONNECTED events switch its text.
		mHoldBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click only sends the request to the SDK; mIsHeld and the label change when the
				// matching event comes back.
				if (mIsHeld) {
					mCurrentCall.ResumeCall();
				} else {
					mCurrentCall.HoldCall();
				}
			}
		});
		mContentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mIsSendingContent) {
					stopSendContent();
				} else {
					chooseContent();
				}
			}
		});
		findViewById(R.id.conv_speaker_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsSpeakerMuted = !mIsSpeakerMuted;
				mfwApplication.instance().MuteSpeaker(mIsSpeakerMuted);
				((Button) v).setText(mIsSpeakerMuted ? "Speaker On" : "Speaker Off");
			}
		});
		findViewById(R.id.conv_video_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIsVideoMuted = !mIsVideoMuted;
				mfwApplication.instance().MuteLocalVideo(mIsVideoMuted);
				((Button) v).setText(mIsVideoMuted ? "Video On" : "Video Off");
			}
		});
		findViewById(R.id.conv_camera_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switchCamera();
			}
		});
		// The bar runs over the SDK's volume range (0..255), which the SDK scales onto the
		// device's audio streams.
		SeekBar volume = (SeekBar) findViewById(R.id.conv_volume_bar);
		Integer sdkVolume = new Integer(0);
		mfwApplication.instance().GetSpeakerVolume(this, sdkVolume);
		// The initial position is set before the listener is attached, so setting it sends nothing
		// back to the SDK.
		volume.setProgress(sdkVolume);
		volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Each step of a drag is sent at once, not only when the touch ends.
				mfwApplication.instance().SetSpeakerVolume(ConversationActivity.this, progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		findViewById(R.id.conv_stat_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches between VISIBLE and GONE; a view that is INVISIBLE becomes VISIBLE.
				mStatisticView.setVisibility(
						mStatisticView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});
	}

	/**
	 * The next of the cameras the SDK was set up with (mfwApplication.setupCameraDevice).
	 */
	private void switchCamera() {
		int count = mfwApplication.getVideoInputNum();
		if (count < 2) {
			Toast.makeText(this, "No other camera.", Toast.LENGTH_SHORT).show();
			return;
		}
		// Cycles through the configured cameras; with 3 cameras the index runs 0, 1, 2 and back to
		// 0. The stored value is the position in videoDevSet.
		int next = (mfwApplication.getCurCameraHandle() + 1) % count;
		mfwApplication.instance().SetVideoDevice(mfwApplication.videoDevSet[next].getDeviceHandle());
		mfwApplication.setCurCameraHandle(next);
	}

	/**
	 * Content can be sent once the SDK has reported the call's content channel idle.
	 */
	private void chooseContent() {
		if (!CalllistMan.isContentEnabled(mCurrentCall)) {
			Toast.makeText(this, "Content is not available in this call.", Toast.LENGTH_SHORT).show();
			return;
		}
		ContentListMan.init();
		// The dialog resolves the clicked row by its position in this array.
		final String[] files = ContentListMan.mContentFileList.toArray(new String[0]);
		if (files.length == 0) {
			Toast.makeText(this, "No PDF file in " + CONTENT_FOLDER, Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(this).setTitle("Send Content")
				.setItems(files, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						startSendContent(CONTENT_FOLDER + files[which]);
					}
				}).show();
	}

	/**
	 * Nothing is sent when the PDF library can't open the document.
	 */
	void startSendContent(String filePath) {
		// The view is created first because only the opened PDF view can tell whether the file is
		// valid. On failure the view is removed again and the native side is never started.
		mVideoGroup.startSendContent(filePath);
		if (!((PDFRenderView) mVideoGroup.getSendContentCell().getVideoView()).isValid()) {
			mVideoGroup.stopSendContent();
			Toast.makeText(this, "Could not open " + filePath, Toast.LENGTH_LONG).show();
			return;
		}
		// The native sender starts only after the PDF has opened, and the flag and label change
		// only on success.
		ContentSendJNI.startSendContent(mCurrentCall);
		mIsSendingContent = true;
		mContentBtn.setText("Stop Content");
	}

	private void stopSendContent() {
		// Native sending stops before the view is removed, the reverse of the order in
		// startSendContent.
		ContentSendJNI.stopSendContent(mCurrentCall);
		mVideoGroup.stopSendContent();
		mIsSendingContent = false;
		mContentBtn.setText("Send Content");
	}

	protected void endCall() {
		if (mCurrentCall != null) {
			mCurrentCall.TerminateCall();
		}
		// finish runs even without a call handle, so the screen can always be left.
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// As on the ringing screen, the back key ends the call.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			endCall();
			// Returning true keeps the framework's own back handling from also running.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Runs on the event thread. The event is read here, because it is freed once marked dirty;
	 * the views are changed on the UI thread.
	 */
	@Override
	public void onMfwEvent(SampleAppEvent userAppEvent) {
		PLCM_MFW_Event event = userAppEvent.getEvent();
		final int evType = event.GetEventType();
		PLCM_MFW_CallHandle handle = event.GetCallHandle();
		// Call-state events must name this call; stream and content events may carry no call.
		if (handle == null ? evType <= 13 : !handle.equals(mCurrentCall)) {
			return;
		}
		switch (evType) {
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 24:
		case 25:
		case 28:
		case 29:
		case 31:
			break;
		default:
			// Types outside the list return here and are left unmarked.
			return;
		}
		// All fields are copied for every handled type, whichever its case uses, so one Runnable
		// carries every case.
		PLCM_MFW_WndSize size = event.GetStreamWndSize();
		final int width = size.getWidth();
		final int height = size.getHeight();
		final int streamId = event.GetStreamId();
		final boolean isActiveSpeaker = event.IsActiveSpeaker();
		final int streamNum = event.GetRemoteVideoStreamNum();
		final int activeSpeakerStreamId = event.GetActiveSpeakerStreamId();
		// A null display name becomes empty, so addChannal and onRefreshDispalyName always get a
		// string.
		final String displayName = event.GetRemoteDisplayName() == null ? "" : event.GetRemoteDisplayName();
		userAppEvent.setDirty();
		Log.d(TAG, "onMfwEvent " + evType);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				onCallEvent(evType, width, height, streamId, isActiveSpeaker, streamNum, activeSpeakerStreamId,
						displayName);
			}
		});
	}

	private void onCallEvent(int evType, int width, int height, int streamId, boolean isActiveSpeaker,
			int streamNum, int activeSpeakerStreamId, String displayName) {
		switch (evType) {
		case 8:
			((mfwApplication) getApplication()).startPlayAlert(3, false, 0);
			finish();
			break;
		case 9:
		case 10:
		case 11:
			// Types 9 to 11 all set the held state, switch the button to Resume and let the grid
			// show the held call.
			mIsHeld = true;
			mHoldBtn.setText("Resume");
			mVideoGroup.onCallHeld();
			break;
		case 12:
		case 13:
			// Types 12 and 13 clear the held state and bring the local preview back.
			mIsHeld = false;
			mHoldBtn.setText("Hold");
			mVideoGroup.showLocalPreview();
			break;
		case 14:
			// Incoming content is sized from the width and height copied from the event.
			mVideoGroup.onContentIncoming(width, height);
			break;
		case 15:
			mVideoGroup.onContentClose();
			break;
		case 16:
			// Types 16 and 17 forward the content channel's state to ContentSendJNI; 17 also
			// passes its width and height.
			ContentSendJNI.onContentSending();
			break;
		case 17:
			ContentSendJNI.onContentIdle(width, height);
			// The content channel went idle, so a document being sent is no longer shown to the
			// far end.
			if (mIsSendingContent) {
				mVideoGroup.stopSendContent();
				mIsSendingContent = false;
				mContentBtn.setText("Send Content");
			}
			break;
		case 24:
			// Type 24 resizes the local view; 25 resizes the remote stream named by streamId.
			mVideoGroup.onRefreshLocalResolution(new PLCM_MFW_WndSize(width, height));
			break;
		case 25:
			mVideoGroup.onRefreshRemoteResolution(streamId, new PLCM_MFW_WndSize(width, height));
			break;
		case 28:
			mVideoGroup.onRefreshActiveSpeaker(streamId, isActiveSpeaker);
			break;
		case 29:
			mVideoGroup.onRefreshChannalCount(streamNum, activeSpeakerStreamId);
			break;
		case 31:
			// The stream's cell is added before it is named, so the name has a cell to land on.
			mVideoGroup.addChannal(streamId, displayName);
			mVideoGroup.onRefreshDispalyName(streamId, displayName);
			break;
		}
	}

	@Override
	public void showPDFLoadingFlag() {
		mPdfLoading.setVisibility(View.VISIBLE);
	}

	@Override
	public void hidePDFLoadingFlag() {
		mPdfLoading.setVisibility(View.GONE);
	}
}
