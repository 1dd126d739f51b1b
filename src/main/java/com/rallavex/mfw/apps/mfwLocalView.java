/*
 * Shows local camera video. During a call it attaches the local stream (type 1, id 0) to the
 * call's window; otherwise it starts the SDK's standalone preview. stopView undoes whichever path
 * mCallHandle selects at that moment.
 */
package com.rallavex.mfw.apps;

import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_StreamInfo;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

public class mfwLocalView extends mfwVideoPlayer {
	
	public mfwLocalView(SurfaceView v){
		mDisplayName = "Local";
		mSurfaceSize = new PLCM_MFW_WndSize(640, 480);
		// This holder type is deprecated on later Android releases, where it is set automatically.
		v.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
	
	// start preview
	@Override
	public void startView() {
		PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
		// Both methods return silently when there is no SDK instance, and startView also needs a
		// holder.
		if (mSdk == null)
			return;

		if (mSurfaceHolder == null)
			return;

		// stream type 1: local
		PLCM_MFW_StreamInfo stremInfoL = new PLCM_MFW_StreamInfo(1, 0);
		if (mCallHandle != null) {
			mCallHandle.SetStreamWnd(stremInfoL, mSurfaceHolder, mSurfaceSize);
		} else {
			mSdk.StartLocalPreview(mSurfaceHolder, mSurfaceSize);
		}
	}

	// stop preview
	@Override
	public void stopView() {
		PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
		if (mSdk == null)
			return;

		PLCM_MFW_StreamInfo stremInfo = new PLCM_MFW_StreamInfo(1, 0);
		// The branch follows mCallHandle now, not at start, so if the handle changed since
		// startView the other path runs.
		if (mCallHandle != null) {
			mCallHandle.DetachStreamWnd(stremInfo);
		} else {
			mSdk.StopLocalPreview();
		}

	}

}
