/*
 * Java view of one event raised by the native SDK; each getter is a native method that reads a
 * field of that event. An instance keeps the core handle it was built with and an integer event
 * handle, and only these two values drive equality, hashing and toString. GetCallHandle turns the
 * raw call-handle number into a PLCM_MFW_CallHandle tied to the same core handle. Only code in
 * this package can create an event, through the constructor that takes the core handle.
 */
package com.rallavex.mfw.sdk;

/**
 * Event associated with an SDK call.
 * 
 */
public final class PLCM_MFW_Event {
	
	protected PLCM_MFW_CoreHandle mSdk;
	/**
	 * Neither constructor sets this field, so it stays 0 unless something else assigns it.
	 */
	protected int mEventHandle;
	
	PLCM_MFW_Event(PLCM_MFW_CoreHandle sdk) {
		mSdk = sdk;
	}
	
	public native int GetEventType();
	public native int GetStreamId();
	public native int GetRemoteVideoStreamNum();
	public native String GetRegId();
	public native int GetAutoDiscoveryStatus();
	public native String GetCalleeDisplayName();
	public native String GetCallerDisplayName();
	public native String GetRemoteDisplayName();
	public native String GetPeerName();
	public native int GetCallMode();
	public native boolean IsVideoOK();
	public native String GetReasonText();
	public native String GetNetworkIpAddr();
	public native boolean IsActiveSpeaker();
	public native PLCM_MFW_WndSize GetStreamWndSize();
	public native String GetMediaIPAddr();
	public native int GetCertFailReason();
	public native boolean	IsHostNameOK();
	public native int GetCertConfirmId();
	public native PLCM_MFW_TLSCertInfo GetTLSCertInfo();
	public native int GetActiveSpeakerStreamId();
	public native String GetTranscoderInputFileName();
	public native int GetTranscoderTaskHandle();
	native int GetCallHandleValue();
	public PLCM_MFW_CallHandle GetCallHandle() {
		int handle = GetCallHandleValue();
		// A raw value of -1 yields null. Any other value gets a new wrapper on every call, so two
		// calls return distinct objects.
		return (handle == -1) ? null : new PLCM_MFW_CallHandle(mSdk, handle);
	}
	
	native int GetPlugDeviceHandle();
	native String GetPlugDeviceName();
	native boolean GetPlugStatus();
	native int GetViewId();
	native int GetActiveSpeakerViewId();
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mEventHandle;
		// A null mSdk adds 0 to the hash, which matches the null branch in equals.
		result = prime * result + ((mSdk == null) ? 0 : mSdk.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The class is final, so comparing classes works like an instanceof check here.
		if (getClass() != obj.getClass())
			return false;
		PLCM_MFW_Event other = (PLCM_MFW_Event) obj;
		if (mEventHandle != other.mEventHandle)
			return false;
		if (mSdk == null) {
			if (other.mSdk != null)
				return false;
		} else if (!mSdk.equals(other.mSdk))
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "PLCM_MFW_Event [mEventHandle=" + mEventHandle + ", mSdk=" + mSdk + "]";
	}

	private PLCM_MFW_Event() {
		// Hide this constructor so that Event cannot be constructed by external clients.
	}
}
