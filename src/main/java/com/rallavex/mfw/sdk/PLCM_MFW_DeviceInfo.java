/*
 * Pairs a device handle string with a device name, both replaceable through setters after
 * construction. equals and hashCode use both strings and accept null in either, treating two nulls
 * as equal. Because the fields are mutable, changing one after the object is stored in a hash set
 * or used as a map key leaves it under its old hash, where lookups will miss it.
 */
package com.rallavex.mfw.sdk;

public final class PLCM_MFW_DeviceInfo {
	private String mDeviceHandle;
	private String mDeviceName;

	public PLCM_MFW_DeviceInfo(String handle, String name) {
		this.mDeviceHandle = handle;
		this.mDeviceName = name;

	}

	public String getDeviceHandle() {
		return this.mDeviceHandle;
	}

	public void setDeviceHandle(String v) {
		this.mDeviceHandle = v;
	}

	public String getDeviceName() {
		return this.mDeviceName;
	}

	public void setDeviceName(String v) {
		this.mDeviceName = v;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.mDeviceHandle == null) ? 0 : this.mDeviceHandle.hashCode());
		result = prime * result + ((this.mDeviceName == null) ? 0 : this.mDeviceName.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		PLCM_MFW_DeviceInfo other = (PLCM_MFW_DeviceInfo) obj;
		if (this.mDeviceHandle == null) {
			if (other.mDeviceHandle != null) {
				return false;
			}
		} else if (!this.mDeviceHandle.equals(other.mDeviceHandle)) {
			return false;
		}
		if (this.mDeviceName == null) {
			if (other.mDeviceName != null) {
				return false;
			}
		} else if (!this.mDeviceName.equals(other.mDeviceName)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_DeviceInfo [mDeviceHandle=" + this.mDeviceHandle + ", mDeviceName=" + this.mDeviceName + "]";
	}
}
