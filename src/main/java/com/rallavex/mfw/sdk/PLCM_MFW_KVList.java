/*
 * Java holder for a native key/value list that mKvHandle identifies. The native methods store and
 * read string values by integer key, list the keys and destroy the list. Equality, hashing and
 * toString use only the handle.
 */
package com.rallavex.mfw.sdk;

public final class PLCM_MFW_KVList {
	
	/**
	 * Starts at 0. Two lists are equal exactly when their handle values match.
	 */
	protected int mKvHandle = 0;
	
	protected PLCM_MFW_KVList() {
	}
	
	public native void SetValue(int key, String value);
	public native String GetValue(int key);
	public native void Destroy();
	public native int[] GetKeys();
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + mKvHandle;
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
		PLCM_MFW_KVList other = (PLCM_MFW_KVList) obj;
		if (mKvHandle != other.mKvHandle)
			return false;
		return true;
	}
	
	@Override
	public String toString() {
		return "PLCM_MFW_KVList [mKvHandle=" + mKvHandle + "]";
	}
}
