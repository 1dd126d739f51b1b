/*
 * Plays PCM audio through an Android AudioTrack in streaming mode. start builds and plays a track,
 * render writes buffers into it, and stop stops and releases it, so the calls are expected in that
 * order. The playback-position listener callbacks are native methods.
 */
package com.rallavex.mfw.sdk.android;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class mfwAudioTrack implements AudioTrack.OnPlaybackPositionUpdateListener {
    private AudioTrack mTrack;
    private int mCoreHandle;

    public mfwAudioTrack(int mfwHandle) {
        mCoreHandle = mfwHandle;
    }

    public boolean start(int channels, int sampleRate, int bitsPerSample) {
        // Any channel count other than 2 maps to mono.
        int chFmt = (channels == 2) ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        // Always 16-bit PCM, whatever bitsPerSample says
        int bits = AudioFormat.ENCODING_PCM_16BIT;
        // Uses the platform's minimum buffer size for this rate and format as the track buffer.
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, chFmt, bits);
        mTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, chFmt, bits,
                                bufferSize, AudioTrack.MODE_STREAM);
        // Registers this object so the native onMarkerReached and onPeriodicNotification receive
        // the track's position events.
        mTrack.setPlaybackPositionUpdateListener(this);
        // An exception from play is swallowed, and start still returns true.
        try{
            mTrack.play();
        }
        catch (Exception e){

        }

        return true;
    }

    public int render(byte[] audioData, int offsetInBytes, int sizeInBytes) {
        // Does nothing before start or after stop; in stream mode this write blocks until the data
        // is queued, and the return is always 0.
        if(mTrack != null){
            mTrack.write(audioData, offsetInBytes, sizeInBytes);
        }
        return 0;
    }

    public void stop() {
        // If no track exists, the resulting exception is absorbed here and below, and mTrack ends
        // up null either way.
        try {
            mTrack.stop();
        } catch (Exception e){}
        try {
            mTrack.release();
        } catch (Exception e){}

        mTrack = null;
    }

    @Override
    public native void onMarkerReached(AudioTrack track);

    @Override
    public native void onPeriodicNotification(AudioTrack track);
}
