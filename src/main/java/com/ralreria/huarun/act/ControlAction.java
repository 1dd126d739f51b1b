/*
 * Hall operations on a Term list, add or delete, plus finishing the UI.
 */
package com.ralreria.huarun.act;

import com.ralreria.huarun.bean.Term;

import java.util.ArrayList;

public interface ControlAction {
	public void addHall(ArrayList<Term> list);
	public void deleteHall(ArrayList<Term> list);
	public void finishUI();
}
