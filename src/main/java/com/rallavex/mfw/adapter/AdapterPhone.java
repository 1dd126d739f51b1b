/*
 * Variant chosen by AdapterHelper below size 9; it returns the phone_connect layouts and the same
 * ConversationActivity class as the tablet variant.
 */
package com.rallavex.mfw.adapter;

import com.ralreria.huarun.R;
import com.rallavex.mfw.tablet.ConversationActivity;

public class AdapterPhone extends AdapterHelper
{
	public int getConnectMT()
	{
		return R.layout.phone_connect_mt;
	}
	
	public int getConnectMO() 
	{
		return R.layout.phone_connect_mo;
	}
	
	public Class getConversationActivity()
	{
		return ConversationActivity.class;
	}
}
