package com.ralreria.huarun.bean;

/**
 * Pairs a data entry with its selection flag, as Termal does for a Term. PinyinSelectComparator
 * sorts by the entry's sortLetters.
 */
public class SelectData {

	private data data;
	private boolean isChecked;

	public SelectData(boolean isChecked, data data) {
		this.isChecked = isChecked;
		this.data = data;
	}

	public data getData() {
		return data;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean getChecker() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
