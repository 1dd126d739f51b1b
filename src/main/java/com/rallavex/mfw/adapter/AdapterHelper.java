/*
 * Picks a phone or tablet adapter once from the screen size and fixes the activity's orientation
 * to match. Callers then reach it through instance(), which returns null until Initialize has run.
 */
package com.rallavex.mfw.adapter;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.rallavex.mfw.utils.ScreenUtils;

public abstract class AdapterHelper
{
	static AdapterHelper s_obj = null;
	
	static public AdapterHelper instance()
	{
		return s_obj;
	}
	
	static public void Initialize(Activity activity)
	{
		if (s_obj != null)
			return;
		
		ScreenUtils su = new ScreenUtils(activity);
		float screenSize = su.getSize();
		// Example: a size of 7 is below 9 and above 6, so it gets landscape orientation with the
		// phone adapter.
		if (screenSize >= 9)
		{
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			s_obj = new AdapterTablet();
		}
		else
		{
			if(screenSize <= 6)
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			else
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			s_obj = new AdapterPhone();
		}
	}
	
	protected AdapterHelper()
	{		
	}
	
	public abstract int getConnectMT();
	public abstract int getConnectMO();
	
	public abstract Class getConversationActivity();
}
