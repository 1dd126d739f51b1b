package com.rallavex.mfw.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Set;

/**
 * One-table SQLite store kept in its own database file "<table>.db". Column 0 is the integer row
 * key "_id", followed by the subclass's fields. Every change is reported to the listener set the
 * subclass hands in.
 */
public class BaseDbMan extends SQLiteOpenHelper {
	private static final int DB_VERSION = 1;

	public interface OnDbEventListener {
		void onDbChange();
	}

	protected String mTableName;
	protected String[] mFieldNames;
	protected String[] mFieldTypes;
	protected Set<OnDbEventListener> mListenerSet;

	/** Database and cursor kept open by a subclass query until close(). */
	protected SQLiteDatabase mDb = null;
	protected Cursor mcursor = null;

	public BaseDbMan(Context context, String tableName, String[] fieldNames, String[] fieldTypes,
			Set<OnDbEventListener> listenerSet) {
		super(context, tableName + ".db", null, DB_VERSION);
		mTableName = tableName;
		mFieldNames = fieldNames;
		mFieldTypes = fieldTypes;
		mListenerSet = listenerSet;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder("create table " + mTableName
				+ " (_id integer primary key autoincrement");
		for (int i = 0; i < mFieldNames.length; i++) {
			sql.append(", ").append(mFieldNames[i]).append(' ').append(mFieldTypes[i]);
		}
		sql.append(')');
		db.execSQL(sql.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists " + mTableName);
		onCreate(db);
	}

	/**
	 * Rewrites every field of the row whose key is given; values pair up with the field names by
	 * index.
	 */
	public void update(long key, String[] values) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < mFieldNames.length; i++) {
			cv.put(mFieldNames[i], values[i]);
		}
		getWritableDatabase().update(mTableName, cv, "_id=?", new String[] { String.valueOf(key) });
		for (OnDbEventListener lsnr : mListenerSet) {
			lsnr.onDbChange();
		}
	}

	/**
	 * Closes the cursor and database left open by a query, then the helper itself.
	 */
	@Override
	public synchronized void close() {
		if (mcursor != null) {
			mcursor.close();
			mcursor = null;
		}
		if (mDb != null) {
			mDb.close();
			mDb = null;
		}
		super.close();
	}
}
