/*
 * Keeps the registration ids the user has added as a static list persisted through the DataManage
 * hooks, plus the currently selected id and each id's registration status. A fixed default id is
 * not stored in the list, but getAllRegId always lists it first, and it is used when no current id
 * is set. Changes to the list, a status or the current id notify listeners; adding and removing
 * also save. Status lives only in memory, and readData creates items with status 0.
 */
package com.rallavex.mfw.apps;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Community extends DataManage
{
	public static List<CommunityItem> mCommunityList = new ArrayList<CommunityItem>();
	
	public static final String COMMON_SETTINGS = "CommonPreference";
	public static final String DEFAULT_COMMUNITY  = "defaultSipRegId";
	public static final String TABLE_NAME = "table_community";
	
	/**
	 * Starts empty; initCurrentRegId or setCurrentRegId(null) replaces it with DEFAULT_COMMUNITY.
	 */
	private static String currentRegId = "";
	
	public static DataManage	 mManage = new Community();
	public static Context mContext = null;
	
	private static Set<OnDataEventListener> dataListenerSet = new HashSet<OnDataEventListener>();
	
	/**
	 * Returns 1 for an empty regid and 0 otherwise, including when the id is already listed; only
	 * a new id is appended, notified and saved. The Context argument is not used.
	 */
	public static int addCommunity(Context cont, String regid)
	{
		if(regid.equals(""))
		{
			return 1;
		}
		
		for(int i = 0; i < mCommunityList.size(); i++)
		{
			CommunityItem item = mCommunityList.get(i);
			if(item.mRegId.equals(regid))		// The community already exists
			{
				return 0;
			}
		}
		
		CommunityItem newitem = new CommunityItem(regid, 0);
		mCommunityList.add(newitem);
		dispatchDbListener();
		mManage.saveDataToPreference();
		
		return 0;
	}
	
	/**
	 * On each match the entry is removed, listeners are notified and the list is saved.
	 */
	public static void removeCommunity(String regid)
	{
		for(int i = 0; i < mCommunityList.size(); i++)
		{
			CommunityItem item = mCommunityList.get(i);
			if(item.mRegId.equals(regid))
			{
				mCommunityList.remove(i);
				dispatchDbListener();
				
				mManage.saveDataToPreference();
			}
		}
	}
	
	/**
	 * Sets the status on matching ids, then notifies listeners even if nothing matched.
	 */
	public static void udpateRegStatus(Context cont, String regid, int isRegistered)
	{
		for(int i = 0; i < mCommunityList.size(); i++)
		{
			CommunityItem item = mCommunityList.get(i);
			if(item.mRegId.equals(regid))
			{
				item.mStatus = isRegistered;
			}
		}
		dispatchDbListener();
	}
	
	public static String getCurrentRegId()
	{		
		return currentRegId;
	}
	
	/**
	 * Returns the id stored right after regid, or null when regid is last or absent.
	 * DEFAULT_COMMUNITY is not in the list, so it has no next id unless it was also added.
	 */
	public static String getNextRegId(String regid)
	{
		for(int i = 0; i < mCommunityList.size(); i++)
		{
			CommunityItem item = mCommunityList.get(i);
			if(item.mRegId.equals(regid) && (i + 1) < mCommunityList.size())
			{	
				return mCommunityList.get(i+1).mRegId;
			}
		}
		return null;
	}
	
	/**
	 * A null regid resets the current id to DEFAULT_COMMUNITY and returns before notifying
	 * listeners.
	 */
	public static void setCurrentRegId(String regid)
	{
		if(regid == null)
		{
			currentRegId = DEFAULT_COMMUNITY;
			return;
		}
		currentRegId = regid;
		
		dispatchDbListener();
	}
	
	public static void initRegStatus(Context cont)
	{
		for(int i = 0; i < mCommunityList.size(); i++)
		{
			CommunityItem item = mCommunityList.get(i);
			item.mStatus = 0;
		}
		dispatchDbListener();
	}
	
	public static void initCurrentRegId()
	{
		if(currentRegId == null || currentRegId.isEmpty())
			currentRegId = DEFAULT_COMMUNITY;
	}
	
	/**
	 * The status reset runs on whatever is already in memory before the stored ids are read; items
	 * read afterwards start at status 0 anyway.
	 */
	public static void init(Context cont) 
	{
		initCurrentRegId();
		initRegStatus(cont);
		mContext = cont;
		mManage.readDataFromPreference();
	}
	
	/**
	 * Example: server srv with user u1 gives u1@srv; a user u1@other is returned unchanged; an
	 * empty server or user gives an empty string.
	 */
	public static String formatRegId(String server, String userName) {
		String regId = new String();
		
		if(server.equals("") || userName.equals("")){
			return "";
		}
		
		if (userName.contains("@")) {
			regId = userName;
		} else {
			regId = userName + "@" + server;
		}
		
		return regId;
	}
	
	public static List<String> getAllRegId(Context cont)
	{
		List<String> list = new ArrayList<String>();
		
		list.add(DEFAULT_COMMUNITY);	// Default community is always shown
		
		for(int i = 0; i < mCommunityList.size(); i++)
		{
			CommunityItem item = mCommunityList.get(i);
			list.add(item.mRegId);
		}
		
		return list;
	}
	
	public static void clearCommunity(Context cont)
	{
		mCommunityList.clear();
	}
	
	/**
	 * index is a list position and excludes the default id, which getAllRegId puts at position 0.
	 */
	public static CommunityItem getItem(int index)
	{
		if(mCommunityList != null && index < mCommunityList.size())
			return mCommunityList.get(index);
		
		return null;
	}
	
	public static int getDataSize()
	{
		return mCommunityList.size();
	}
	
	public static void addDataEventListener(OnDataEventListener lsnr)
	{
		dataListenerSet.add(lsnr);
	}
	
	public static void removeDataEventListener(OnDataEventListener lsnr)
	{
		dataListenerSet.remove(lsnr);
	}
	
	private static void dispatchDbListener()
	{
		for(OnDataEventListener lsnrDbListener : dataListenerSet)
		{
			lsnrDbListener.onDataChange();
		}
	}

	/**
	 * Only the regid is saved; the registration status is not.
	 */
	@Override
	public void saveData(int i, SharedPreferences.Editor prefEditor)
	{
		CommunityItem item = mCommunityList.get(i);
		if(item != null)
		{
			prefEditor.putString("regid", item.mRegId);
		}
	}

	@Override
	public void readData(SharedPreferences pref)
	{
		// An empty or missing regid is skipped, so no blank entry is created.
		String regid = pref.getString("regid", "");
		
		if(regid.equals("")) return;
		
		CommunityItem item = new CommunityItem(regid, 0);
		
		mCommunityList.add(item);
		dispatchDbListener();
	}

	@Override
	public int getSize()
	{
		return mCommunityList.size();
	}

	@Override
	public String getTableName()
	{
		return TABLE_NAME;
	}

	@Override
	public void clearData()
	{
		mCommunityList.clear();		
	}

	@Override
	public Context getContext()
	{
		return mContext;
	}

}
