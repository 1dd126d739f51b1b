/*
 * Manages the app's SQLite database through SQLiteOpenHelper: onCreate builds the search-history,
 * conference, room and call tables from the table classes' constants, and onUpgrade adds
 * startTimess to older call tables. Generic insert, update, query and delete wrappers log caught
 * exceptions and return a default. addSeekRecord checks getSeekRecordss for duplicates before
 * inserting, and getSeekRecord trims that list to five. These search-history methods and the
 * call-update overload close the database when done, so the next call reopens it.
 */
package com.ralreria.huarun.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralreria.huarun.bean.SeekBean;

import java.util.ArrayList;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
    private final String TAG = DBHelper.class.getSimpleName();
    public static final String DB_NAME = "ralreria.db";
    public static final int DB_VERSION = 1;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLite does not enforce varchar lengths, so the sizes only give text affinity;
        // placeholders fill in the order Name, Type, Start, End, ID, City, Mobile, Number, Mode,
        // Account.
        String ConferTable = String.format("create table if not exists %s(_id Integer primary key autoincrement,%s varchar(40),%s Integer , %s datetime, %s datetime, %s varchar(10) ,%s varchar(30) ,%s varchar(20) ,%s varchar(5) ,%s varchar(10) ,%s varchar(100) )",
	            ConferenceTable.TableName,ConferenceTable.Name,ConferenceTable.Type,ConferenceTable.Start,ConferenceTable.End,ConferenceTable.ID,ConferenceTable.City,ConferenceTable.Mobile,ConferenceTable.Number,ConferenceTable.Mode,ConferenceTable.Account);

        // The third column is the literal accountName, the same name ConferenceTable.Account uses.
        String Room = String.format("create table if not exists %s(_id Integer primary key autoincrement,%s varchar(5) ,%s varchar(30) ,%s varchar(100) )",
        			RoomTable.TableName,RoomTable.ID,RoomTable.NAME,"accountName");
        db.execSQL(Room);
        String person = String.format("create table if not exists %s(_id Integer primary key autoincrement,%s Integer ,%s varchar(60) ,%s varchar(80) ,%s varchar(40) ,%s Integer ,%s Integer )",
        			PersonTable.TableName,PersonTable.id,PersonTable.name,PersonTable.mail,PersonTable.sip,PersonTable.type,
        			PersonTable.online,PersonTable.sex);
        String CallRecord = String.format("create table if not exists %s(_id Integer primary key autoincrement,%s varchar(30) ,%s varchar(30) ,%s varchar(30) ,%s varchar(30) ,%s datetime ,%s datetime ,%s varchar(30) )",
    			CallTable.TableName,CallTable.ISCALLIN,CallTable.calleeName,CallTable.callerName,CallTable.SIPNUMBER,CallTable.STARTTIME,CallTable.ENDTIME,CallTable.STARTTIME_SS);
        String SeekRecord = String.format("create table if not exists %s(_id Integer primary key autoincrement,%s varchar(40))",
        		SeekTable.TableName,SeekTable.seek_text);
        db.execSQL(SeekRecord);
        db.execSQL(ConferTable);
        db.execSQL(Room);
        db.execSQL(CallRecord);
    }

    /**
     * Returns the new row id, or -1 when SQLiteDatabase.insert reports failure, or 0 when an
     * exception reaches the catch.
     */
    public long insertInfo(String tableName, ContentValues values) {
        long rowid = 0;
        SQLiteDatabase sqliteDatabase = getWritableDatabase();
        try {
            rowid = sqliteDatabase.insert(tableName, null, values);
            return rowid;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return rowid;
    }

    /**
     * Returns the number of rows changed; no arguments are bound, so values must be written into
     * the clause, and a null clause updates every row.
     */
    public int updateInfo(String tableName, ContentValues values, String whereCasue) {
        int rowid = 0;
        SQLiteDatabase sqliteDatabase = getWritableDatabase();
        try {
            rowid = sqliteDatabase.update(tableName, values, whereCasue, null);
            return rowid;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return rowid;
    }

    /**
     * Returns an open cursor that the caller must close, or null when the query throws.
     */
    public Cursor queryInfo(String tableName, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        Cursor cursor = null;
        SQLiteDatabase sqliteDatabase = getReadableDatabase();
        try {
            cursor = sqliteDatabase.query(tableName, columns, selection, selectionArgs, null, null, orderBy);
            return cursor;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return cursor;
    }

    /**
     * Returns the deleted-row count, 0 on an exception; a null selection deletes every row.
     */
    public int deleteInfo(String tableName, String selection, String[] selectionArgs) {
        int rowid = 0;
        SQLiteDatabase sqliteDatabase = getWritableDatabase();
        try {
            rowid = sqliteDatabase.delete(tableName, selection, selectionArgs);
            return rowid;
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return rowid;
    }

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	
		// Databases made by onCreate already have the column, so it is added only where it is missing.
		Cursor cursor = db.rawQuery("select * from " + CallTable.TableName + " limit 0", null);
		// A zero-row query still reports the table's columns, so getColumnIndex returns -1 exactly
		// when startTimess is missing.
		boolean hasStartTimess = cursor.getColumnIndex(CallTable.STARTTIME_SS) != -1;
		cursor.close();
		// Both must hold: a version 3 database without the column gets it, while one from version
		// 5 or later is left unchanged.
		if (oldVersion < 5 && !hasStartTimess) {
			String AlertDb = "ALTER TABLE callTable ADD COLUMN startTimess TEXT ";
			db.execSQL(AlertDb);
		}
	}
	
	
	/**
	 * str must not be null; the match is exact and case-sensitive, so repeating a search adds no
	 * row. The list is read first because getSeekRecordss closes the database.
	 */
	public void addSeekRecord(String str){
		List<SeekBean> list = getSeekRecordss();
		for(int i=0;i<list.size();i++){
			SeekBean s = list.get(i);
			if(str.equals(s.getText()))
				return;
		}

		SQLiteDatabase db = getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put(SeekTable.seek_text, str);
			db.insert(SeekTable.TableName, null, values);
			db.close();
		}
	}
	/**
	 * Returns null if the database is not open; each row goes to index 0, so rows a, b, c come
	 * back as c, b, a.
	 */
	public List<SeekBean> getSeekRecordss(){
		List<SeekBean> seekList = null;
		SQLiteDatabase db = getWritableDatabase();
		if(db.isOpen()){
			seekList = new ArrayList<SeekBean>();
			Cursor cursor = db.query(SeekTable.TableName, new String[]{SeekTable.seek_text}, null, null, null, null, null);
			while(cursor.moveToNext()){
				SeekBean sBean = new SeekBean();
				sBean.setText(cursor.getString(0));
				seekList.add(0,sBean);
			}
			cursor.close();
			db.close();
		}
		return seekList;
	}
	public List<SeekBean> getSeekRecord(){
		List<SeekBean> lists = getSeekRecordss();
		List<SeekBean> listss = new ArrayList<SeekBean>();

		// With eight stored texts only the first five are copied; with five or fewer, or null, the
		// same list is returned.
		if (null != lists && !lists.isEmpty() && lists.size() > 5) {
			for (int i = 0; i < 5; i++) {
				SeekBean seekBean = lists.get(i);
				listss.add(seekBean);
			}
			
		}else {
			listss = lists;
		}
		return listss;	
	}
	/**
	 * Updates rows whose isCallIn, sipNumber and startTime equal the three strings, bound as
	 * arguments, so tableName must name a table with those columns.
	 */
	public void updateInfo(String tableName, ContentValues values,String isCallin,String phone,String str) {
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		String strWhere = CallTable.ISCALLIN + "=? and " + CallTable.SIPNUMBER + "=? and "+ CallTable.STARTTIME + "=?";
		if (sqliteDatabase.isOpen()) {
			sqliteDatabase.update(tableName, values,strWhere, new String[]{isCallin,phone,str});
		}
		sqliteDatabase.close();
	}
}
