/*
 * Keeps a Call_List table of username, status and callhandle on top of BaseDbMan. The listener set
 * is shared by every instance and is handed to the base class. updateStatus rewrites the status of
 * the stored rows that match a key.
 */
package com.rallavex.mfw.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashSet;
import java.util.Set;

public class CallListDBMan extends BaseDbMan {
	public final static String TABLE_NAME = "Call_List";
	private static Set<OnDbEventListener> dbListenerSet = new HashSet<BaseDbMan.OnDbEventListener>();

	public final static String[] FIELD_NAMES = { "username", "status",
			"callhandle"};
	public final static String[] FIELD_TYPES = { "text", "text", "int"};

	public CallListDBMan(Context context) {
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
	
	public void updateStatus(long key, String status) {
		SQLiteDatabase db = null;
		Cursor cursor;
		try {
			// Reads every row and filters in Java. If opening or querying fails, the database is
			// closed and the method returns with nothing changed.
			String sql = "select * from Call_List";
			db = this.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
		} catch (Exception ex) {
			if (db != null)
				db.close();
			return;
		}
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				// Column 0 is compared with the key, and every matching row is passed to update,
				// not just the first. On an empty table moveToFirst returns false, so nothing is
				// updated.
				long dbkey = cursor.getLong(0);
				if(dbkey == key)
				{
					// Values follow the FIELD_NAMES order: columns 1 and 3 are carried over and
					// only status is replaced, with callhandle passed as a decimal string.
					String[] callInfo = new String[3];
					callInfo[0] = cursor.getString(1);
					callInfo[1] = status;
					callInfo[2] =String.valueOf(cursor.getInt(3));
					update(key, callInfo);
				}
			}
		}
		cursor.close();
		
	}
}
