/*
 * Plain holder for a result code and a list of Term entries.
 */
package com.ralreria.huarun.bean;

import java.util.ArrayList;

public class UsableTermList {
	public int result;
	public ArrayList<Term> termList;
}
