/*
 * Static constants for an element record: a name equal to the call table's name, zero ids and
 * level, false flags, and TOP_LEVEL and NO_PARENT markers.
 */
package com.ralreria.huarun.db;

public class Elements {
	public static final String name = "callTable";
	public static final int id = 0;
	public static final boolean hasChildren = false;
	public static final int parendId = 0;
	public static final int level = 0;
	public static final boolean isExpanded = false;
	public static final boolean ischeckbox = false;
	public  static final int TOP_LEVEL= 0;     
	public  static final int NO_PARENT=-1; 
}
