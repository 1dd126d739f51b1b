/*
 * Wraps an integer transcoder task handle together with the core object that issued it, and
 * forwards every control call to that same core object with the stored handle. StartTranscoder is
 * the public way to begin a task. It builds an instance through the private constructor, which
 * calls the core at once, and hands the instance back only when the core returned something other
 * than -1. Equality and hashing use both the handle and the core object, so equal objects refer to
 * the same task on the same core.
 */
package com.rallavex.mfw.sdk;

public class PLCM_MFW_TranscoderTaskHandle {
	private PLCM_MFW_CoreHandle msdk;
	private int mTaskHandle;

	/**
	 * Package-private: wraps a handle that already exists and makes no core call.
	 */
	PLCM_MFW_TranscoderTaskHandle(PLCM_MFW_CoreHandle sdk, int taskHandle) {
		msdk = sdk;
		mTaskHandle = taskHandle;
	}

	private PLCM_MFW_TranscoderTaskHandle(PLCM_MFW_CoreHandle sdk, PLCM_MFW_TranscoderParam transcoderParam
			, Integer errNo) {
		msdk = sdk;
		// The handle is whatever the core returns; -1 is read as failure by StartTranscoder.
		mTaskHandle = msdk.StartTranscoder(transcoderParam, errNo);
	}

	public static PLCM_MFW_TranscoderTaskHandle StartTranscoder(
			PLCM_MFW_CoreHandle sdk, PLCM_MFW_TranscoderParam transcoderParam, Integer errNo) {
		// A null core yields null without creating an instance or starting anything.
		if (sdk == null) {
			return null;
		}

		PLCM_MFW_TranscoderTaskHandle instance = new PLCM_MFW_TranscoderTaskHandle(sdk, transcoderParam, errNo);
		// Any value other than -1 counts as success, including 0 and other negative numbers.
		if (instance.mTaskHandle != -1) {
			return instance;
		}

		return null;
	}

	public int StopTranscoder() {
		return msdk.StopTranscoder(mTaskHandle);
	}

	public int ResumeTranscoder() {
		return msdk.ResumeTranscoder(mTaskHandle);
	}

	public int PauseTranscoder() {
		return msdk.PauseTranscoder(mTaskHandle);
	}

	/**
	 * The percentage object is passed straight through to the core; the return value is the core's
	 * own result code.
	 */
	public int GetProgressOfTranscoder(Integer percentage) {
		return msdk.GetProgressOfTranscoder(mTaskHandle, percentage);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mTaskHandle;
		result = prime * result + ((msdk == null) ? 0 : msdk.hashCode());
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
		PLCM_MFW_TranscoderTaskHandle other = (PLCM_MFW_TranscoderTaskHandle) obj;
		if (mTaskHandle != other.mTaskHandle)
			return false;
		if (msdk == null) {
			if (other.msdk != null)
				return false;
		} else if (!msdk.equals(other.msdk))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_TranscoderTaskHandle [msdk=" + msdk + ", mTaskHandle=" + mTaskHandle + "]";
	}
}
