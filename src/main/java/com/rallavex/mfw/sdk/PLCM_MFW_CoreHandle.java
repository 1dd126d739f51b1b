/*
 * Extends mfwsdk with Java-side entry points for creating the SDK core, local preview and speaker
 * volume, while the heavier work is done by native methods. The constructors read 720p support and
 * the manufacturer from SpecialDeviceManager and pass them to InitializeJNI. Initialize keeps the
 * instance only for return codes 0 or -16. Preview and remote-stream settings reuse the same
 * native methods that PLCM_MFW_CallHandle calls, with a fixed call handle in place of a real call.
 */
package com.rallavex.mfw.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.view.SurfaceHolder;

import com.rallavex.mfw.sdk.android.SpecialDeviceManager;

public final class PLCM_MFW_CoreHandle extends mfwsdk {
	private static final long serialVersionUID = 6491939004241651223L;
	private static int streamType = AudioManager.STREAM_SYSTEM;

	private PLCM_MFW_CoreHandle() {
	}

	private PLCM_MFW_CoreHandle(PLCM_MFW_EventQ eventq, PLCM_MFW_KVList props, Integer mferrno) {
		boolean Support720p = SpecialDeviceManager.isDeviceSupport720p();
		String DeviceManufacture = SpecialDeviceManager.DeviceManufacture();
		this.errorCode = InitializeJNI(eventq, null, props, mferrno, Support720p, DeviceManufacture);
	}

	private PLCM_MFW_CoreHandle(PLCM_MFW_EventQ eventq, PLCM_MFW_LogCallback logcb, PLCM_MFW_KVList props,
			Integer mferrno) {
		boolean Support720p = SpecialDeviceManager.isDeviceSupport720p();
		String DeviceManufacture = SpecialDeviceManager.DeviceManufacture();
		this.errorCode = InitializeJNI(eventq, logcb, props, mferrno, Support720p, DeviceManufacture);
	}

	public static PLCM_MFW_CoreHandle Initialize(PLCM_MFW_EventQ eventq, PLCM_MFW_KVList props, Integer mferrno) {
		PLCM_MFW_CoreHandle instance = new PLCM_MFW_CoreHandle(eventq, props, mferrno);
		// Any other return code gives null, so callers must check for null rather than read
		// errorCode.
		boolean flag = (instance.errorCode == 0) || (instance.errorCode == -16);

		return flag ? instance : null;
	}

	private static PLCM_MFW_CoreHandle Initialize(PLCM_MFW_EventQ eventq, PLCM_MFW_LogCallback logcb,
			PLCM_MFW_KVList props, Integer mferrno) {
		PLCM_MFW_CoreHandle instance = new PLCM_MFW_CoreHandle(eventq, logcb, props, mferrno);
		boolean flag = (instance.errorCode == 0) || (instance.errorCode == -16);

		return flag ? instance : null;
	}

	public int StartLocalPreview(SurfaceHolder wnd, PLCM_MFW_WndSize wndsize) {
		// Preview uses call handle 0 with stream info (1, 0); StopLocalPreview detaches that same
		// pair, so the two methods must change together.
		PLCM_MFW_StreamInfo stremInfo = new PLCM_MFW_StreamInfo(1, 0);
		return SetStreamWnd(0, stremInfo, wnd, wndsize);
	}

	public int StopLocalPreview() {
		PLCM_MFW_StreamInfo stremInfo = new PLCM_MFW_StreamInfo(1, 0);
		return DetachStreamWnd(0, stremInfo);
	}

	public int SetRemoteVideoStreamNumber(int selectMode, int streamNumber) {
		// Passes -1 as the call handle, whereas PLCM_MFW_CallHandle passes its own handle to the
		// same method.
		return this.SetRemoteVideoStreamNum(-1, selectMode, streamNumber);
	}

	public int SetSpeakerVolume(Context context, int volume) {
		// Starts at 0 and goes through GetSpeakerVolume before it is mapped onto the three Android
		// streams. The method returns 0 whatever the native calls return.
		Integer sdkVolume = new Integer(0);
		SetSpeakerVolume(volume);

		GetSpeakerVolume(sdkVolume);
		adjustSpeakerVolume(context, AudioManager.STREAM_VOICE_CALL, sdkVolume);
		adjustSpeakerVolume(context, AudioManager.STREAM_MUSIC, sdkVolume);
		adjustSpeakerVolume(context, AudioManager.STREAM_SYSTEM, sdkVolume);

		return 0;
	}

	public int GetSpeakerVolume(Context context, Integer volume) {
		this.GetSpeakerVolume(volume);
		adjustSpeakerVolume(context, AudioManager.STREAM_VOICE_CALL, volume);
		adjustSpeakerVolume(context, AudioManager.STREAM_MUSIC, volume);
		adjustSpeakerVolume(context, AudioManager.STREAM_SYSTEM, volume);
		return 0;
	}

	void adjustSpeakerVolume(Context context, int streamType, Integer volume) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// map the SDK volume range 0..255 onto the stream's range
		int maxVolume = am.getStreamMaxVolume(streamType);
		// For example, volume 128 on a stream whose maximum is 15 gives 128 / 255.0 * 15 = 7.53,
		// truncated to 7; 255 gives the full 15 and 0 gives 0. A null volume fails when it is
		// unboxed.
		int androidVolume = (int) (volume / 255.0 * maxVolume);
		am.setStreamVolume(streamType, androidVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

	}

	/**
	 * Resize stream window size and position
	 * 
	 * @param callHandle Call handle
	 * @param streaminfo Stream info
	 * @param wnd SurfaceHolder
	 * @param wndsize window size and position
	 */
	@Deprecated
	native int ResizeStreamWnd(int callHandle, PLCM_MFW_StreamInfo streaminfo, SurfaceHolder wnd,
			PLCM_MFW_WndSize wndsize);

	native int SetStreamWnd(int callHandle, PLCM_MFW_StreamInfo streaminfo, SurfaceHolder wnd,
			PLCM_MFW_WndSize wndsize);

	native int StartBFCPContent(int callHandle);

	@Deprecated
	native int StartContent(int callHandle, int contentMode, SurfaceHolder wnd);

	public native int StartPlayAlert(AssetManager assetManager, String assetPath, boolean doCallBack, int type);
}
