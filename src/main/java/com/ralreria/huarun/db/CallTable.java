/*
 * Names the SQLite call-record table and its columns as string constants; DBHelper builds the
 * table from them and matches rows on isCallIn, sipNumber and startTime.
 */
package com.ralreria.huarun.db;

/**
 * 通话记录表
 */
public class CallTable {
	
	public static final String TableName = "callTable";
	public static final String ISCALLIN = "isCallIn";
	public static final String calleeName = "calleeName";
	public static final String callerName = "callerName";
	public static final String SIPNUMBER = "sipNumber";
	public static final String STARTTIME = "startTime";
	public static final String ENDTIME = "endtime";
	public static final String STARTTIME_SS = "startTimess";
}
