/*
 * Names the room table and its name and id columns for DBHelper.
 */
package com.ralreria.huarun.db;

public class RoomTable {
	public static final String TableName = "RoomTable";
	public static final String NAME = "roomName";
	public static final String ID = "conferId";
}
