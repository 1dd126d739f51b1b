/*
 * Holds one active call's name, current and previous status strings, content flag and SDK call
 * handle; CalllistMan finds items by that handle.
 */
package com.rallavex.mfw.apps;

import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;

public class CallItem
{
	public	String					mUsername;
	public  String					mStatus;
	public	String					mPreStatus; 
	public	PLCM_MFW_CallHandle 	mCallInst;
	public	boolean					isContentEnabled;
	
	
	public CallItem(String username, String status, PLCM_MFW_CallHandle callinst)
	{
		mUsername = username;
		mStatus = status;
		mPreStatus = status; 
		mCallInst = callinst;
		isContentEnabled = false;
	}
}
