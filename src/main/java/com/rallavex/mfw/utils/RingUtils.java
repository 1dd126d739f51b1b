/*
 * Starts a looping ringtone from a resource and later stops and frees it. The caller owns the
 * MediaPlayer that beginToRing returns and must pass it to releaseRingtone when done.
 */
package com.rallavex.mfw.utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.logging.Logger;

public final class RingUtils {
    private static final Logger LOGGER = Logger.getLogger(RingUtils.class.getName());

    public static MediaPlayer beginToRing(Context ctx, int musicResId) {
        // create returns null when the resource cannot be loaded; that null is passed straight
        // back to the caller.
        MediaPlayer mediaPlayer = MediaPlayer.create(ctx, musicResId);
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            try {
                mediaPlayer.start();
            } catch (IllegalStateException e) {
                LOGGER.severe(e.toString());
                // On a failed start the player is freed here and null is returned, so the caller
                // is never handed a broken player.
                releaseRingtone(mediaPlayer);
                return null;
            }
        }
        return mediaPlayer;
    }

    public static void releaseRingtone(MediaPlayer mediaPlayer) {
        if (mediaPlayer != null) {
            // stop is called only while playing, and release runs in both cases.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
    }
}
