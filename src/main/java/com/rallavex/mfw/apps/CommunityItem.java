/*
 * One stored registration id with its registration status; Community does not persist the status.
 */
package com.rallavex.mfw.apps;

public class CommunityItem
{
	public String			mRegId;
	public int				mStatus;			// { 0: Unregistered,  1: Registered }
	
	public CommunityItem(String regid, int status)
	{
		mRegId = regid;
		mStatus = status;
	}
}
