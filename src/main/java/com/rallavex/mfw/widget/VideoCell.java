/*
 * Lays out a cell with a video surface over a caption showing a display name, and feeds a player's
 * surface events by registering it on the surface holder. onLayout records the cell's normal
 * bounds, and reLayout uses them or the parent's full size according to the fullscreen flag
 * flipped by toggleFullscreen. For a local preview player, both methods fit the video into the
 * cell by its aspect ratio, and other players fill the cell less a 2 px border.
 */
package com.rallavex.mfw.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallavex.mfw.apps.mfwLocalView;
import com.rallavex.mfw.apps.mfwVideoPlayer;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

public class VideoCell extends LinearLayout {
	View videoView = null;
	TextView nameView = null;
	mfwVideoPlayer mPlayer = null;
	boolean mIsFullscreen = false;
	/**
	 * Last non-fullscreen bounds taken from onLayout; reLayout restores the cell to these when
	 * fullscreen is off.
	 */
	int saveLeft;
	int saveRight;
	int saveTop;
	int saveBottom;
	protected OnCellEventListener mCellEventListener = null;

	public interface OnCellEventListener {
		boolean onCellDoubleTap(VideoCell cell);
	}

	public VideoCell(Context context) {
		super(context);
		videoView = new SurfaceView(getContext());
		addView(videoView);
		initControl(context);
	}

	public VideoCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		videoView = new SurfaceView(getContext());
		addView(videoView);
		initControl(context);
	}

	/**
	 * Wraps a caller-supplied view instead of creating a SurfaceView; attachPlay and
	 * setZOrderMediaOverlay cast it to SurfaceView.
	 */
	public VideoCell(Context context, View contView) {
		super(context);
		videoView = contView;
		addView(videoView);
		initControl(context);
	}

	public void setCellEventListener(OnCellEventListener cellListener) {
		mCellEventListener = cellListener;
	}

	public boolean attachPlay(mfwVideoPlayer player) {
		if (videoView == null) {
			return false;
		}
		mPlayer = player;
		((SurfaceView) videoView).getHolder().addCallback(player);
		setDisplayName(player.getDisplayName());
		return true;
	}

	protected void initControl(Context context) {
		setBackgroundColor(0xff004080);
		nameView = new TextView(getContext());
		addView(nameView);
		nameView.setText("windows");
		nameView.setPadding(5, 0, 5, 0);
		setOrientation(LinearLayout.VERTICAL);
		// addView has already given the child LinearLayout params, so the cast holds; height 0
		// with weight 1 lets the video take all height left after the caption.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) videoView
				.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = 0;
		params.weight = 1;
		videoView.setLayoutParams(params);
		videoView.setBackgroundColor(Color.TRANSPARENT);
		params = (LinearLayout.LayoutParams) nameView.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
		params.weight = 0;
		nameView.setLayoutParams(params);
		nameView.setText("windows");
		setOrientation(LinearLayout.VERTICAL);
	}

	public void onResume() {
		if (mPlayer != null) {
			mPlayer.startView();
		}
	}

	public void onPause() {
		if (mPlayer != null) {
			mPlayer.stopView();
		}
	}

	public void reLayout() {
		int l, r, t, b;
		View parent = (View) this.getParent();
		if (mIsFullscreen) {
			l = 0;
			// Subtracting l is a no-op here because l is 0, so the cell takes the parent's full
			// width and height.
			r = parent.getWidth() - l;
			t = 0;
			b = parent.getHeight() - t;
		} else {
			l = saveLeft;
			r = saveRight;
			t = saveTop;
			b = saveBottom;
		}
		this.layout(l, t, r, b);
		// The local preview is letterboxed: for a 640x480 video in an 800x400 cell, ratio 0.75
		// exceeds 0.5, so dw = (800 - 400/0.75)/2 = 133 and the video spans x 133 to 667.
		if (this.getPlayer().getClass().equals(mfwLocalView.class)) {
			PLCM_MFW_WndSize videoSize = this.getPlayer().getSurfaceSize();
			int vw = videoSize.getWidth(), vh = videoSize.getHeight();
			int w = r - l, h = b - t;
			// When the cell is taller than wide, video width and height are swapped before the
			// ratio is taken.
			if (h > w) {
				int v = vw;
				vw = vh;
				vh = v;
			}// rotate for portrait
			float ratio = (float) (vh * 1.0 / vw);
			float ratioView = (float) (h * 1.0 / w);
			if (ratio > ratioView) {
				int dw = (int) (w - h * 1.0 / ratio) / 2;
				videoView.layout(dw, 0, w - dw, h);
			} else {
				int dh = (int) (h - w * ratio) / 2;
				videoView.layout(0, dh, w, h - dh);
			}
		} else {
			videoView.layout(2, 2, r - l - 2, b - t - 2);
		}
	}

	/**
	 * Only flips the flag and redraws; the new bounds take effect when reLayout runs and reads the
	 * flag.
	 */
	public boolean toggleFullscreen() {
		this.getParent();
		mIsFullscreen = !mIsFullscreen;
		videoView.setBackgroundColor(Color.TRANSPARENT);
		videoView.invalidate();
		this.invalidate();
		return mIsFullscreen;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Negative or inverted bounds are ignored, leaving both the saved bounds and the
		// children's positions unchanged.
		if (l < 0 || t < 0 || r < 0 || b < 0 || l > r || t > b) {
			return;
		}
		// Fullscreen bounds are not saved, so turning fullscreen off returns the cell to its last
		// normal size.
		if (!mIsFullscreen) {
			saveLeft = l;
			saveRight = r;
			saveTop = t;
			saveBottom = b;
		}
		if (this.getPlayer().getClass().equals(mfwLocalView.class)) {
			PLCM_MFW_WndSize videoSize = this.getPlayer().getSurfaceSize();
			int vw = videoSize.getWidth(), vh = videoSize.getHeight();
			int w = r - l, h = b - t;
			if (h > w) {
				int v = vw;
				vw = vh;
				vh = v;
			}// rotate for portrait
			float ratio = (float) (vh * 1.0 / vw);
			float ratioView = (float) (h * 1.0 / w);
			if (ratio > ratioView) {
				int dw = (int) (w - h * 1.0 / ratio) / 2;
				videoView.layout(dw, 0, w - dw, h);
			} else {
				int dh = (int) (h - w * ratio) / 2;
				videoView.layout(0, dh, w, h - dh);
			}
		} else {
			videoView.layout(2, 2, r - l - 2, b - t - 2);
		}
		// Puts the caption's top one text height plus 6 px above the cell's bottom, over the lower
		// edge of the video.
		int st = b - t - (int) nameView.getTextSize() - 3 * 2;
		nameView.layout(2, st, r - l - 2 * 2, b - 2);
	}

	public void setZOrderMediaOverlay(boolean isOverlay) {
		((SurfaceView) videoView).setZOrderMediaOverlay(isOverlay);
	}

	public View getVideoView() {
		return videoView;
	}

	public String getDisplayName() {
		return nameView.getText().toString();
	}

	public void setDisplayName(String displayName) {
		nameView.setText(displayName);
	}

	public mfwVideoPlayer getPlayer() {
		return mPlayer;
	}
}
