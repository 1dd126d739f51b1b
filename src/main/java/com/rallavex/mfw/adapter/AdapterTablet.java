/*
 * Variant chosen by AdapterHelper when the screen size is at least 9; it returns the connect_mt
 * and connect_mo layouts and ConversationActivity.
 */
package com.rallavex.mfw.adapter;

import com.ralreria.huarun.R;
import com.rallavex.mfw.tablet.ConversationActivity;

public class AdapterTablet extends AdapterHelper
{
	public int getConnectMT()
	{
		return R.layout.connect_mt;
	}
	
	public int getConnectMO() 
	{
		return R.layout.connect_mo;
	}
	
	public Class getConversationActivity()
	{
		return ConversationActivity.class;
	}
}
