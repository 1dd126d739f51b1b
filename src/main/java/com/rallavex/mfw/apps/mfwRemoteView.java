/*
 * Shows one remote video stream, picked by mSteamId, by attaching it to the call's stream window.
 * startView acts only when isResolutionSet is true, a holder is known and the stream id is
 * nonzero. surfaceChanged records the holder and re-runs startView when the flag is already set.
 * Nothing in this class sets isResolutionSet to true, so callers set it and then call startView;
 * stopView detaches the same stream type and id.
 */
package com.rallavex.mfw.apps;

import android.util.Log;
import android.view.SurfaceHolder;

import com.rallavex.mfw.sdk.PLCM_MFW_StreamInfo;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

public class mfwRemoteView extends mfwVideoPlayer {

	private String TAG = "VideoGroup";

	public boolean isResolutionSet = false;
    /**
     * 0 means no stream assigned, and both startView and stopView return early while it is 0.
     */
    private int mSteamId = 0;

    public mfwRemoteView(){
    	mDisplayName = "Remote";
		mSurfaceSize = new PLCM_MFW_WndSize(640, 480);
		isResolutionSet = false;
		mSteamId = 0;
    }
    
    public mfwRemoteView(int sid){
    	mDisplayName = "Remote";
		mSurfaceSize = new PLCM_MFW_WndSize(640, 480);
		isResolutionSet = false;
	    mSteamId = sid;
    }
    
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// The holder is stored even when the view is not started, so a later startView can use it.
		mSurfaceHolder = holder;
		if(isResolutionSet){
			startView();
		}
		return;
	}

	@Override
	public void setSurfaceSize(PLCM_MFW_WndSize size){
		// Only stores the size; an attached window keeps its old size until startView runs again.
		mSurfaceSize = size;
	}
	
	@Override
	public void startView() {
		String strCallhandle = "null";
		if(mCallHandle != null)
			strCallhandle=mCallHandle.toString();
			
		Log.d(TAG, "[mfwRemoteView] enter startView "+mSteamId+",callhandle:"+strCallhandle);

		if(!isResolutionSet){
			Log.d(TAG, "[mfwRemoteView] startView return for resolutioin is not set yet.");
			return;
		}

		// stopView checks only the id, not the holder.
		if (mSurfaceHolder == null || mSteamId == 0)
		{
			Log.d(TAG, "[mfwRemoteView] startView, fail return. ");
			return;
		}
		// stream type 2: remote
		PLCM_MFW_StreamInfo stremInfoR = new PLCM_MFW_StreamInfo(2, mSteamId);
		// With no call handle the method logs and returns having attached nothing.
		if (mCallHandle != null) {
			Log.d(TAG, "[mfwRemoteView] set stream window ");
			mCallHandle.SetStreamWnd(stremInfoR, mSurfaceHolder, mSurfaceSize);
		}

		Log.d(TAG, "[mfwRemoteView] leave startView ");
	}

	@Override
	public void stopView() {
		String strCallhandle = "null";
		if(mCallHandle != null)
			strCallhandle=mCallHandle.toString();
			
		Log.d(TAG, "[mfwRemoteView] enter stopView "+mSteamId+",callhandle:"+strCallhandle);

		if (mSteamId == 0)
		{
			Log.d(TAG, "[mfwRemoteView] stopView, fail return. ");
			return;
		}
		// Uses the current mSteamId, so calling setStreamId before stopView detaches the new id,
		// not the one that was started.
		PLCM_MFW_StreamInfo stremInfo = new PLCM_MFW_StreamInfo(2, mSteamId);
		if (mCallHandle != null) {
			Log.d(TAG, "[mfwRemoteView] dettach stream window. ");
			mCallHandle.DetachStreamWnd(stremInfo);
		}
		Log.d(TAG, "[mfwRemoteView] leave stopView ");

	}
	
	/**
	 * Does not restart the view; stop it first if a window is attached under the old id.
	 */
	public void setStreamId(int sid){
		
		mSteamId = sid;
	}
    
	public int getStreamId(){
		
		return mSteamId;
	}
}
