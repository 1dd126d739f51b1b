/*
 * One call-log entry; CalllogMan stores a drawable resource id in mStatus.
 */
package com.rallavex.mfw.apps;

public class CallLogItem
{
	public String		mName;
	public String		mTime;
	public int			mStatus;
	
	public CallLogItem(String name, String time, int status)
	{
		mName = name;
		mTime = time;
		mStatus = status;
	}
}
