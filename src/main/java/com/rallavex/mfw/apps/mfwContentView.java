package com.rallavex.mfw.apps;

import com.rallavex.mfw.sdk.PLCM_MFW_StreamInfo;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

public class mfwContentView extends mfwVideoPlayer {
	
	/**
	 * Content stream window defaults to 640x480.
	 */
	public mfwContentView(){
		mDisplayName = "Content";
		mSurfaceSize = new PLCM_MFW_WndSize(640, 480);
	}
	
	// start video from sdk to view
	@Override
	public void startView() {
		// Without a call handle, start and stop do nothing, unlike the local view, which falls
		// back to SDK preview.
		if (mSurfaceHolder == null)
			return;

		// stream type 3: content
		PLCM_MFW_StreamInfo stremInfoL = new PLCM_MFW_StreamInfo(3, 0);
		if (mCallHandle != null) {
			mCallHandle.SetStreamWnd(stremInfoL, mSurfaceHolder, mSurfaceSize);
		}
	}

	// stop video from sdk to view
	@Override
	public void stopView() {
		PLCM_MFW_StreamInfo stremInfo = new PLCM_MFW_StreamInfo(3, 0);
		if (mCallHandle != null) {
			mCallHandle.DetachStreamWnd(stremInfo);
		}

	}

}
