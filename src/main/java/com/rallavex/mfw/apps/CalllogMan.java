/*
 * Keeps the call log as a static list that is persisted through the DataManage hooks below, and
 * notifies listeners after each change. Entries are appended, so the list runs from oldest to
 * newest. getItemForListView and removeItem take a list-view index counted from the newest end.
 * updateItem and addItem's return value use storage positions. init stores the Context that
 * getContext hands back, then loads the saved entries.
 */
package com.rallavex.mfw.apps;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreria.huarun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CalllogMan extends DataManage
{
	/**
	 * Call types are drawable resource ids, and these ids are what each entry stores as its
	 * status.
	 */
	public static final int CallTypeIn = R.drawable.income;
	public static final int CallTypeOut = R.drawable.dialed_call_normal;
	public static final int CallTypeMiss = R.drawable.income_missed;
	public static final int CallTypeFail = R.drawable.call_to_no_response;
	
	public static List<CallLogItem> mCallLogList = new ArrayList<CallLogItem>();
	public static final String TABLE_NAME = "table_calllog";
	public static DataManage	 mManage = new CalllogMan();
	public static Context mContext = null;
	
	/**
	 * The pattern gives 24-hour time, then two spaces, then year/month/day; every entry's time
	 * string uses it.
	 */
	private static final String mPATTERN = "HH:mm  yyyy/MM/dd";
	
	private static SimpleDateFormat mFORMATTER = new SimpleDateFormat(mPATTERN);

	private static Set<OnDataEventListener> dataListenerSet = new HashSet<OnDataEventListener>();
	
	public static String getCurrentTime()
	{
		return mFORMATTER.format(new Date());
	}
	
	public static void init(Context cont)
	{
		mContext = cont;
		mManage.readDataFromPreference();
	}
	
	// Index 0 is the newest entry
	public static CallLogItem getItemForListView(int index)
	{
		int size = mCallLogList.size();
		// Example: with 5 entries, index 0 maps to storage key 4 and index 4 maps to key 0.
		int key = size - index - 1;
		if(key < size)
		{
			return mCallLogList.get(key);
		}
		
		return null;
	}
	
	public static int getDataSize()
	{
		return mCallLogList.size();
	}
	
	/**
	 * key is a storage position, not a list-view index. A matching entry gets a fresh time, and
	 * listeners are notified and the data saved even when key is out of range.
	 */
	public static void updateItem(int key, String name, int status)
	{
		int size = mCallLogList.size();
		if(key < size)
		{
			CallLogItem item = mCallLogList.get(key);
			item.mName = name;
			item.mTime = getCurrentTime();
			item.mStatus = status;
		}
		
		dispatchDbListener();
		mManage.saveDataToPreference();
	}
	
	public static long addItem(String name, int status)
	{
		String time = getCurrentTime();
		CallLogItem item = new CallLogItem(name, time, status);
		
		mCallLogList.add(item);
		int index = mCallLogList.size() - 1;
		dispatchDbListener();
		mManage.saveDataToPreference();
		
		return index;
	}
	
	public static void removeItem(int index)
	{
		int size = mCallLogList.size();
		// Example: with 5 entries, index 1 removes storage key 3, the second newest.
		if(index < size)
		{
			int key = size - index - 1;
			mCallLogList.remove(key);
			dispatchDbListener();
			mManage.saveDataToPreference();
		}
	}
	
	/**
	 * Empties the list and notifies listeners but does not call saveDataToPreference.
	 */
	public static void clearAll()
	{
		mCallLogList.clear();
		dispatchDbListener();
	}
	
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

	@Override
	public void saveData(int i, SharedPreferences.Editor prefEditor)
	{
		CallLogItem item = mCallLogList.get(i);
		if(item != null)
		{
			prefEditor.putString("name", item.mName);
			prefEditor.putString("time", item.mTime);
			prefEditor.putInt("status", item.mStatus);
		}
	}

	@Override
	public void readData(SharedPreferences pref)
	{
		// Missing keys read back as empty strings and status 0; each call appends one entry and
		// notifies listeners.
		String name = pref.getString("name", "");
		String time = pref.getString("time", "");
		int status = pref.getInt("status", 0);
		
		CallLogItem item = new CallLogItem(name, time, status);
		mCallLogList.add(item);
		
		dispatchDbListener();
	}

	@Override
	public int getSize() 
	{
		return mCallLogList.size();
	}

	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}

	@Override
	public void clearData()
	{
		mCallLogList.clear();		
	}

	@Override
	public Context getContext()
	{
		return mContext;
	}
}
