package com.rallavex.mfw.sdk;

/**
 * Width and height of a stream window or video resolution. The native SDK builds one for
 * PLCM_MFW_Event.GetStreamWndSize, and the views pass one to SetStreamWnd.
 */
public final class PLCM_MFW_WndSize {
	private int mWidth;
	private int mHeight;

	public PLCM_MFW_WndSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}
}
