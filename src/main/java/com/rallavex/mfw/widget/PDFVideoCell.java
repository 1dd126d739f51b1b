/*
 * Turns a video cell into a PDF viewer by swapping its video view. The constructor keeps the
 * original view in sView and hides it. initView replaces the current view with a PDFRenderView for
 * the file and sets mIsInit. destroy puts the saved view back, hidden. Flings are forwarded to the
 * PDF view only while mIsInit is set.
 */
package com.rallavex.mfw.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.rallavex.mfw.apps.mfwRemoteView;

public class PDFVideoCell extends VideoCell {
	boolean mIsInit = false;
	View sView = null;
	public PDFVideoCell(Context context) {
		super(context);
		sView = videoView;
		mPlayer = new mfwRemoteView();		
		videoView.setVisibility(GONE);
		nameView.setText("Sending Content");
	}
	
	public void initView(Context context, String pdfFilePath) {
		if(videoView != null) {
			videoView.setVisibility(GONE);
			// If it is attached, removing a previous PDFRenderView detaches it and so closes its
			// document.
			removeView(videoView);
			videoView = null;
		}		
		videoView = new PDFRenderView(context, pdfFilePath);
		addView(videoView);
		videoView.setVisibility(VISIBLE);
		mIsInit = true;
		this.initControl(context);
	}
	
	public void destroy() {
		if(mIsInit) {
			if(videoView != null) {
				videoView.setVisibility(GONE);
				// Detaching the PDF view releases its document before the saved view is restored.
				removeView(videoView);
				videoView = sView;
				addView(videoView);	
				videoView.setVisibility(GONE);
			}
			mIsInit = false;
		}
	}
	
	@Override
	public void setZOrderMediaOverlay(boolean isOverlay) {

	}
	
	public boolean onViewFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if(videoView != null && mIsInit) {
			// mIsInit is true only between initView and destroy, and during that time videoView is
			// the PDFRenderView.
			PDFRenderView pdfview = (PDFRenderView)videoView;
			return pdfview.onViewFling(e1, e2, velocityX, velocityY);
		}
		return false;
	}
}
