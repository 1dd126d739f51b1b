/*
 * Fullscreen activity base that adds ring helpers: beginToRing and releaseRingtone hold a
 * MediaPlayer from RingUtils, while the incoming-ring methods start and stop the application's
 * shared alert.
 */
package com.rallavex.mfw.apps;

import android.media.MediaPlayer;

import com.rallavex.mfw.activity.FullscreenActivity;
import com.rallavex.mfw.utils.RingUtils;

public class FullScreenRingActivity extends FullscreenActivity {

	protected MediaPlayer mMediaPlayer;

	protected void beginToRing(int ring) {
		mMediaPlayer = RingUtils.beginToRing(this, ring);
	}

	protected void releaseRingtone() {
		if (mMediaPlayer != null) {
			RingUtils.releaseRingtone(mMediaPlayer);
			// Nulling the field makes a second release a no-op.
			mMediaPlayer = null;
		}
	}

	protected void startIncomingRing() {
		((mfwApplication) getApplication()).startPlayAlert(1, true, 2000);
	}

	protected void stopIncomingRing() {
		((mfwApplication) getApplication()).stopPlayAlert();
	}

}
