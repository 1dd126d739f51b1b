package com.ralreria.huarun.utils;

import android.content.Context;

import com.ralreria.huarun.data.KvListPreference;

public class SoftInputUtil {

	/**
	 * True when the logged-in account may not use SIP (canSip 0 in the stored login reply). Callers
	 * then skip SIP registration and refuse to join calls.
	 */
	public static boolean getCanSip(Context context) {
		return KvListPreference.getInstance(context).getLoginResponse().canSip == 0;
	}
}
