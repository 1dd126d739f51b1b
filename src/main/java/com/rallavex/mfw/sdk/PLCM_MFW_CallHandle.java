/*
 * Wraps one call as an integer handle bound to the core handle that owns it. Each call operation
 * becomes a call on that core handle, with the stored handle number as the first argument.
 * Instances come from PlaceCall for outgoing calls, or from the package-private constructor when
 * the core already has a handle number. The core's int return codes are passed through unchanged.
 * Apart from the handle, the only state kept here is the last mute setting requested through
 * MuteMic.
 */
package com.rallavex.mfw.sdk;

import android.view.SurfaceHolder;

import java.io.Serializable;

public final class PLCM_MFW_CallHandle implements Serializable {
	private static final long serialVersionUID = -2829524211557127990L;
	private PLCM_MFW_CoreHandle msdk;
	private int mCallHandle;
	/**
	 * Stays -1 until a constructor runs; 0 means the object was set up, and PlaceCall keeps an
	 * instance only in that case.
	 */
	private int errorCode = -1;
	private boolean isMuteAudio = false;

	PLCM_MFW_CallHandle(PLCM_MFW_CoreHandle sdk, int callHandle) {

		this.msdk = sdk;
		this.mCallHandle = callHandle;
		this.errorCode = 0;

	}

	/**
	 * Starts with handle -1 and passes this object itself to the core's PlaceCall; the core's
	 * return code becomes errorCode.
	 */
	private PLCM_MFW_CallHandle(PLCM_MFW_CoreHandle sdk, String callee, int callmode, PLCM_MFW_KVList props,
			Integer mferrno) {

		this.msdk = sdk;
		this.mCallHandle = -1;
		this.errorCode = msdk.PlaceCall(this, callee, callmode, props, mferrno);
	}

	int GetCallHandle() {
		return this.mCallHandle;
	}

	/**
	 * Returns null when sdk is null or when the core's PlaceCall returned anything but 0, so a
	 * caller gets either a placed call or null, never an instance that failed.
	 */
	public static PLCM_MFW_CallHandle PlaceCall(PLCM_MFW_CoreHandle sdk, String callee, int callmode,
			PLCM_MFW_KVList props, Integer mferrno) {
		if (sdk == null)
			return null;

		PLCM_MFW_CallHandle instance = new PLCM_MFW_CallHandle(sdk, callee, callmode, props, mferrno);
		boolean flag = instance.errorCode == 0 ? true : false;

		return flag ? instance : null;
	}

	public int RejectCall(int usercode, String reason) {
		return this.msdk.RejectCall(this.mCallHandle, usercode, reason);
	}

	public int AnswerCall(int callmode, PLCM_MFW_AnswerParam answerParam) {
		return this.msdk.AnswerCall(this.mCallHandle, callmode, answerParam);
	}

	public int TerminateCall() {
		return this.msdk.TerminateCall(this.mCallHandle);
	}

	public int HoldCall() {
		return this.msdk.Hold(this.mCallHandle);
	}

	public int ResumeCall() {
		return this.msdk.Resume(this.mCallHandle);
	}

	public int ChangeCallMode(int callmode) {
		return this.msdk.ChangeCallMode(this.mCallHandle, callmode);
	}

	public int GetMediaStatistics(PLCM_MFW_MediaStatistics[] mStatictis) {
		return this.msdk.GetMediaStatistics(this.mCallHandle, mStatictis);
	}

	public int SendFECCKey(int key, int action) {
		return this.msdk.SendFECCKey(this.mCallHandle, key, action);
	}

	public int SendDTMFKey(int key) {
		return this.msdk.SendDTMFKey(this.mCallHandle, key);
	}

	public int MuteMic(boolean mute) {
		// Recorded before the core call, so isMuteAudio reports the requested state even when the
		// core returns an error code.
		this.isMuteAudio = mute;
		return this.msdk.MuteMic(this.mCallHandle, mute);
	}

	private int MuteMic() {
		isMuteAudio = (isMuteAudio == true ? false : true);
		return this.msdk.MuteMic(this.mCallHandle, isMuteAudio);
	}

	public boolean isMuteAudio() {
		return isMuteAudio;
	}

	public int SetStreamWnd(PLCM_MFW_StreamInfo streaminfo, SurfaceHolder wnd, PLCM_MFW_WndSize wndsize) {
		return this.msdk.SetStreamWnd(this.mCallHandle, streaminfo, wnd, wndsize);
	}

	public int DetachStreamWnd(PLCM_MFW_StreamInfo streaminfo) {
		return this.msdk.DetachStreamWnd(this.mCallHandle, streaminfo);
	}

	public int SetRemoteVideoStreamNum(int selectMode, int streamNumber) {
		return this.msdk.SetRemoteVideoStreamNum(this.mCallHandle, selectMode, streamNumber);
	}

	public int SetRemoteOneSVCVideoStream(int selectMode, int streamId, boolean isActiveSpeaker) {
		return this.msdk.SetRemoteOneSVCVideoStream(this.mCallHandle, streamId, selectMode, isActiveSpeaker);
	}

	public int StartRecord(int pipeId, String fileName) {
		return this.msdk.StartRecord(this.mCallHandle, pipeId, fileName);
	}

	public int StopRecord(int pipeId) {
		return this.msdk.StopRecord(this.mCallHandle, pipeId);
	}

	public int PauseRecord(int pipeId) {
		return this.msdk.PauseRecord(this.mCallHandle, pipeId);
	}

	public int ResumeRecord(int pipeId) {
		return this.msdk.ResumeRecord(this.mCallHandle, pipeId);
	}

	public int GetRecordStatus(Integer status, Integer pipeId, String[] fileName) {
		return this.msdk.GetRecordStatus(this.mCallHandle, status, pipeId, fileName);
	}

	public int StartBFCPContent() {
		return this.msdk.StartBFCPContent(this.mCallHandle);
	}

	public int StopContent() {
		return this.msdk.StopContent(this.mCallHandle);
	}

	/**
	 * Hash and equality use only the handle number and the owning core handle; mute state and
	 * errorCode are ignored, so two objects for the same core and number compare equal.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + this.mCallHandle;
		result = prime * result + ((this.msdk == null) ? 0 : this.msdk.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PLCM_MFW_CallHandle other = (PLCM_MFW_CallHandle) obj;
		if (this.mCallHandle != other.mCallHandle)
			return false;
		if (this.msdk == null) {
			if (other.msdk != null)
				return false;
		} else if (!this.msdk.equals(other.msdk))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_CallHandle [msdk=" + this.msdk + ", mCallHandle=" + this.mCallHandle + "]";
	}
}
