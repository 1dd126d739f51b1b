/*
 * Names the contact table PersonInfo and its columns as constants; every column but sex has a
 * person_ prefix, and online maps to person_state.
 */
package com.ralreria.huarun.db;

/**
 * 联系人表
 */
public class PersonTable {
	
	public static final String TableName = "PersonInfo";
	public static final String name = "person_name";
	public static final String id = "person_id";
	public static final String mail = "person_mail";
	public static final String sip = "person_sip";
	public static final String type = "person_type";
	public static final String online = "person_state";
	public static final String sex = "sex";
	
}
