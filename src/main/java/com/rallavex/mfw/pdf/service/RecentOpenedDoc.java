package com.rallavex.mfw.pdf.service;

import android.content.Context;
import android.database.Cursor;
import android.util.Base64;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a small SQLite history of opened PDF paths. Each path is stored Base64-encoded, next to
 * the time it was last opened.
 */
public class RecentOpenedDoc {

	private static final String TAG = "RecentOpenedDoc";
	public static final int MAX_SAVE_COUNT = 10;
	public static final int MAX_RETURN_COUNT = 3;

	public static final int RECENT_OPEN_PDF_DB_VERSION = 1;
	public static final String RECENT_OPEN_PDF_DB_NAME = "recent_pdf.db";
	private static final String RECENT_OPEN_PDF_TABLE_NAME = "recent_pdf";

	private static final String COLUMN_LASTTIME = "last_time";
	private static final String COLUMN_FULLPATH = "full_path";

	private RecentOpenedDocHelper helper;

	/**
	 * get recent opened files' full path, ordered by last seen time
	 * @return ordered list of recent opened files, empty if no such data
	 */
	public List<String> getRecentOpenedDoc() {
		List<String> resList = new ArrayList<String>();
		
		String data_query_sql = "select full_path" + 
				" from " + RECENT_OPEN_PDF_TABLE_NAME +
				" order by " + COLUMN_LASTTIME + " desc";
		
		// The rows come newest first, so the returned list keeps the order of last opening.
		Cursor cursor = helper.getReadableDatabase().rawQuery(data_query_sql, null);
		
		/**
		 * cycle through items, add recent opened and still exist pdf to return list
		 */
		while(cursor.moveToNext()){
			// Stops after five paths that still exist on disk. Rows for files that no longer exist
			// are skipped and do not count toward the five.
			if(resList.size() >= 5){
				break;
			}
			
			String filePathBase64 = cursor.getString(0);
			try {
				// A row that fails to decode is swallowed by the empty catch and skipped, so the
				// scan goes on.
				byte[] absolutePath  = Base64.decode(filePathBase64, Base64.DEFAULT);
				String filePath = new String(absolutePath);
				File file = new File(filePath);
				if(file.exists()){
					resList.add(filePath);
				}
			} catch (Exception ex) {
			} 	
		}
		cursor.close();
		
		return resList;
	}

	/**
	 * add a recent opened pdf record into database
	 * @param fullPathParam full path of the pdf file
	 */
	public void saveRecentDoc(String fullPathParam) {
		// Base64.DEFAULT output ends with a newline and is stored as is. Lookups, updates and
		// inserts all build the same encoded string, so one path always matches one row.
		String s = Base64.encodeToString(fullPathParam.getBytes(), Base64.DEFAULT);
		String row_query_sql = "select full_path" + 
				" from " + RECENT_OPEN_PDF_TABLE_NAME +
				" where " + COLUMN_FULLPATH + "='" + s + "'";

		/**
		 * if duplicate pdf file record exists in database, only update the timestamp, else add newly opened file into database
		 */
		boolean bHaveSuchData = false;
		Cursor cursor = helper.getReadableDatabase().rawQuery(row_query_sql, null);
		if(cursor.moveToNext()){
			bHaveSuchData = true;
		}
		cursor.close();

		// Reopening a known path only refreshes its timestamp, so no second row is added.
		if(bHaveSuchData){
			String row_update_sql = "update " + RECENT_OPEN_PDF_TABLE_NAME +
					" set " + COLUMN_LASTTIME + "=" + System.currentTimeMillis() + 
					" where " + COLUMN_FULLPATH + "='" + s + "'";
			helper.getWritableDatabase().execSQL(row_update_sql);
		} else {
			String row_insert_sql = "insert into " + RECENT_OPEN_PDF_TABLE_NAME + " ( " 
					+ COLUMN_LASTTIME + ", " + COLUMN_FULLPATH + 
					" ) values ( " 
					+ System.currentTimeMillis() + ", '" + s + "')";
			helper.getWritableDatabase().execSQL(row_insert_sql);

			/**
			 * if newly added pdf record exceeded maximum, only keep meta data for the most recently opened MAX_SAVE_COUNT files
			 */
			clearOldData();
		}
	}

	/**
	 * delete useless pdf record when maximum exceeded, only keep the most MAX_SAVE_COUNT pdf
	 */
	private void clearOldData() {
		// Keeps rows whose last_time is among the ten newest. "limit 0, 10" means offset 0 and
		// count 10. A row sharing a timestamp with a kept row survives too.
		String row_clear_sql = "delete from " + RECENT_OPEN_PDF_TABLE_NAME +
				" where " + COLUMN_LASTTIME + " not in" 
				+ " (select " + COLUMN_LASTTIME + " from " + RECENT_OPEN_PDF_TABLE_NAME + " order by " + COLUMN_LASTTIME + " desc" 
				+ " limit " + 0 + ", " + RecentOpenedDoc.MAX_SAVE_COUNT + ")";
		helper.getWritableDatabase().execSQL(row_clear_sql);
	}

	public RecentOpenedDoc(Context context) {
		helper = new RecentOpenedDocHelper(context);
		// The table is created here, so the query methods can assume it exists.
		createRecentOpenedTable();
	}

	private void createRecentOpenedTable() {

		/**
		 * "create table recent_pdf (full_path text, last_time long)" 
		 */
		String table_query_sql = "select count(*) as c from sqlite_master where type ='table' and name ='" + RECENT_OPEN_PDF_TABLE_NAME.trim() + "' ";
		// last_time holds System.currentTimeMillis() values.
		String table_create_sql = "create table " + RECENT_OPEN_PDF_TABLE_NAME + " (" 
				+ COLUMN_FULLPATH + " text, " 
				+ COLUMN_LASTTIME + " long" + ")";

		boolean bHaveTable = false;
		Cursor cursor = helper.getReadableDatabase().rawQuery(table_query_sql, null);
		if(cursor.moveToNext()){
			int count = cursor.getInt(0);
			if(count>0){
				bHaveTable = true;
			}
		}
		cursor.close();

		if(bHaveTable){
			Log.i(TAG, "createRecentOpenedTable existed, no need to create");
		} else {
			helper.getWritableDatabase().execSQL(table_create_sql);
		}
	}
}
