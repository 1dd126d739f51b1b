package com.rallavex.mfw.pdf.service;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the recent-PDF database. RecentOpenedDoc creates its table itself when it is missing, so
 * creation here leaves the database empty.
 */
public class RecentOpenedDocHelper extends SQLiteOpenHelper {

	public RecentOpenedDocHelper(Context context) {
		super(context, RecentOpenedDoc.RECENT_OPEN_PDF_DB_NAME, null, RecentOpenedDoc.RECENT_OPEN_PDF_DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The recent_pdf table is created by RecentOpenedDoc.createRecentOpenedTable.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only version 1 exists.
	}
}
