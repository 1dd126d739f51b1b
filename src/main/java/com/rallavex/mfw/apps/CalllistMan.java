/*
 * Keeps the in-memory list of current calls as static state, each entry found by its SDK call
 * handle, and notifies registered listeners after adds, removals and status changes. Lookups
 * compare handles with equals in a linear scan. Positions in the list shift when earlier calls are
 * removed, so an index from addItem or getItem stays valid only until the next removal.
 */
package com.rallavex.mfw.apps;

import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalllistMan
{
	public static List<CallItem> mCallList = new ArrayList<CallItem>();
	
	private static Set<OnDataEventListener> dataListenerSet = new HashSet<OnDataEventListener>();

	public static void init() 
	{
		mCallList.clear();
	}
	
	/**
	 * Returns -1 when the handle is already listed; otherwise returns the new item's position at
	 * the end of the list.
	 */
	public static int addItem(String username, String status, PLCM_MFW_CallHandle callinst)
	{
		CallItem item =  findItem(callinst);
		if(item != null) return -1;
		
		item = new CallItem(username, status, callinst);
		mCallList.add(item);
		int index = mCallList.size() - 1; 
		dispatchDbListener();
		
		return index;
	}
	
	/**
	 * Removes the first item whose handle equals callinst; an unknown handle changes nothing and
	 * notifies no one.
	 */
	public static void removeItem(PLCM_MFW_CallHandle callinst) 
	{
		int size = mCallList.size();

		for (int i = 0; i < size; i++)
		{
			CallItem item = mCallList.get(i);
			PLCM_MFW_CallHandle call = item.mCallInst;
			if (call.equals(callinst))
			{
				mCallList.remove(i);
				dispatchDbListener();
				return;
			}
		}
	}
	
	public static CallItem findItem(PLCM_MFW_CallHandle callinst)
	{
		int size = mCallList.size();
		
		for(int i = 0; i < size; i++)
		{
			CallItem item = mCallList.get(i);
			PLCM_MFW_CallHandle call = item.mCallInst;
			if(call.equals(callinst)) return item;
		}
		
		return null;
	}
	
	public static void updateStatus(PLCM_MFW_CallHandle callinst, String status)
	{
		CallItem item = findItem(callinst);
		if(item != null)
		{
			// The old status is saved first so that getPreStatus reports the state before this
			// change.
			item.mPreStatus = item.mStatus;
			item.mStatus = status;
			dispatchDbListener();
		}
	}
	
	/**
	 * Changes only the flag; unlike the status updates, it does not notify listeners.
	 */
	public static  void updateContentStatus(PLCM_MFW_CallHandle callinst, boolean isEnabled){
		CallItem item = findItem(callinst);
		if(item != null)
		{
			item.isContentEnabled = isEnabled;
		}
	}
	
	public static boolean isContentEnabled(PLCM_MFW_CallHandle callinst){
		CallItem item = findItem(callinst);
		if(item != null)
		{
			return item.isContentEnabled;
		}
		return false;
	}
	
	public static String getStatus(PLCM_MFW_CallHandle callinst)
	{
		CallItem item = findItem(callinst);
		if(item != null)
		{
			return item.mStatus;
		}
		return null;
	}
	public static String getPreStatus(PLCM_MFW_CallHandle callinst)
	{
		CallItem item = findItem(callinst);
		if(item != null)
		{
			return item.mPreStatus;
		}
		return null;
	}
	/**
	 * key is a position in insertion order; a key at or past the end gives null.
	 */
	public static CallItem getItem(int key)
	{
		if(key < mCallList.size())
		{
			CallItem item = mCallList.get(key);
			return item;
		}
		
		return null;
	}
	
	public static int getDataSize()
	{
		return mCallList.size();
	}
	
	/**
	 * Listeners live in a HashSet, so adding the same one twice registers it once, and
	 * notification order is not fixed.
	 */
	public static void addDataEventListener(OnDataEventListener lsnr)
	{
		dataListenerSet.add(lsnr);
	}
	
	private static void dispatchDbListener()
	{
		for(OnDataEventListener lsnrDbListener : dataListenerSet)
		{
			lsnrDbListener.onDataChange();
		}
	}
}
