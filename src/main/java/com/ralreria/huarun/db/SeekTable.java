/*
 * Names the search-history table and its single text column for DBHelper.
 */
package com.ralreria.huarun.db;

public class SeekTable {
	public static final String TableName = "seek_record";
	public static final String seek_text = "seek_text";
}
