/*
 * Holds five integer call counters and times. The getters are public but the setters are
 * package-private, so only code in the sdk package can fill or change an instance, either field by
 * field after the empty constructor or all at once through the five-argument one. equals and
 * hashCode use all five fields, so two snapshots with the same numbers can stand in for each other
 * in sets and maps.
 */
package com.rallavex.mfw.sdk;

public final class PLCM_MFW_CallStatistics {
	private int timeInLastCall;
	private int totalTime;
	private int callPlaced;
	private int callReceived;
	private int callConnected;

	public PLCM_MFW_CallStatistics() {
	}

	/**
	 * Goes through the setters rather than assigning the fields, so anything a setter does also
	 * applies here.
	 */
	public PLCM_MFW_CallStatistics(int timeInLastCall, int totalTime, int callPlaced, int callReceived,
			int callConnected) {
		this.setTimeInLastCall(timeInLastCall);
		this.setTotalTime(totalTime);
		this.setCallPlaced(callPlaced);
		this.setCallReceived(callReceived);
		this.setCallConnected(callConnected);
	}

	public int getTimeInLastCall() {
		return this.timeInLastCall;
	}

	void setTimeInLastCall(int timeInLastCall) {
		this.timeInLastCall = timeInLastCall;
	}

	public int getTotalTime() {
		return this.totalTime;
	}

	void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public int getCallPlaced() {
		return this.callPlaced;
	}

	void setCallPlaced(int callPlaced) {
		this.callPlaced = callPlaced;
	}

	public int getCallReceived() {
		return this.callReceived;
	}

	void setCallReceived(int callReceived) {
		this.callReceived = callReceived;
	}

	public int getCallConnected() {
		return this.callConnected;
	}

	void setCallConnected(int callConnected) {
		this.callConnected = callConnected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the fields in a fixed order with multiplier 31; with all fields 0 the result is
		// 31^5 = 28629151, and raising callConnected by 1 raises it by 31^4 = 923521, with int
		// overflow wrapping silently.
		result = prime * result + this.callConnected;
		result = prime * result + this.callPlaced;
		result = prime * result + this.callReceived;
		result = prime * result + this.timeInLastCall;
		result = prime * result + this.totalTime;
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
		PLCM_MFW_CallStatistics other = (PLCM_MFW_CallStatistics) obj;
		if (this.callConnected != other.callConnected)
			return false;
		if (this.callPlaced != other.callPlaced)
			return false;
		if (this.callReceived != other.callReceived)
			return false;
		if (this.timeInLastCall != other.timeInLastCall)
			return false;
		if (this.totalTime != other.totalTime)
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "PLCM_MFW_CallStatistics [timeInLastCall=" + this.timeInLastCall + ", totalTime=" + this.totalTime
				+ ", callPlaced=" + this.callPlaced + ", callReceived=" + this.callReceived + ", callConnected="
				+ this.callConnected + "]";
	}
}
