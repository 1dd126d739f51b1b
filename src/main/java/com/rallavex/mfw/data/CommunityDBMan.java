/*
 * Keeps a Community table of regId and isRegistered on BaseDbMan, with a listener set shared by
 * every instance. Registed and UnRegisted are drawable resource ids. query finds the row for a
 * registration id and keeps the open database and cursor in the base class's fields.
 */
package com.rallavex.mfw.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralreria.huarun.R;

import java.util.HashSet;
import java.util.Set;

public class CommunityDBMan extends BaseDbMan {
	public final static String TABLE_NAME = "Community";
	private static Set<OnDbEventListener> dbListenerSet = new HashSet<BaseDbMan.OnDbEventListener>();
	public final static int Registed = R.drawable.information;
	public final static int UnRegisted = R.drawable.icon_warning;
	public final static String[] FIELD_NAMES = { "regId", "isRegistered",};
	public final static String[] FIELD_TYPES = { "text", "int",};

	public CommunityDBMan(Context context) {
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
	
	public Cursor query(String regId)
	{
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			// Any earlier database is closed first. If the query fails, the newly opened one is
			// closed and null is returned.
			close();
			String sql = "select * from Community";
			db = this.getReadableDatabase();
			cursor = db.rawQuery(sql, null);
		} catch (Exception ex) {
			if (db != null)
				db.close();
			return null;
		}
		mDb = db;
		if (cursor.moveToFirst()) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String dbRegId = cursor.getString(1);
				// The first row whose column 1 equals regId is returned, with the cursor left on
				// that row and stored in mcursor. If nothing matches, the cursor is closed and
				// null is returned, but mDb still holds the database. A null regId never matches.
				if (dbRegId.equals(regId)) {
					mcursor =cursor;
					return mcursor;
				}
			}
		}
		cursor.close();
		return null;
	}
	
	
}
