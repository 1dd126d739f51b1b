/*
 * Declares a CallLog table with name, time and callDir columns for BaseDbMan to create and manage,
 * plus a listener set shared by every instance. The call-type constants are drawable resource ids,
 * which are int values like the callDir column.
 */
package com.rallavex.mfw.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ralreria.huarun.R;

import java.util.HashSet;
import java.util.Set;

public class CallLogDBMan extends BaseDbMan {
	public final static String TABLE_NAME = "CallLog";
	/**
	 * Static, so a listener added through either static method hears events from every
	 * CallLogDBMan instance.
	 */
	private static Set<OnDbEventListener> dbListenerSet = new HashSet<BaseDbMan.OnDbEventListener>();
	public final static int CallTypeIn = R.drawable.income;
	public final static int CallTypeOut = R.drawable.dialed_call_normal;
	public final static int CallTypeMiss = R.drawable.income_missed;
	public final static int CallTypeFail = R.drawable.call_to_no_response;
	public final static String[] FIELD_NAMES = { "name", "time", "callDir",};
	public final static String[] FIELD_TYPES = { "text", "text", "int",};

	public CallLogDBMan(Context context) {
		super(context, TABLE_NAME, FIELD_NAMES, FIELD_TYPES, dbListenerSet);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		super.onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		super.onUpgrade(db, oldVersion, newVersion);
	}

	public static void addDbEventListener(OnDbEventListener lsnr) {
		dbListenerSet.add(lsnr);
	}

	public static void removeDbEventListener(OnDbEventListener lsnr) {
		dbListenerSet.remove(lsnr);
	}
}
