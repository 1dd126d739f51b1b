/*
 * Pairs one Term with a checked flag, plus a public sortLetters key that PinyinTermalComparator
 * reads directly, since it has no accessor.
 */
package com.ralreria.huarun.bean;

public class Termal {

	private Term term;
	private boolean isChecked;
	public String sortLetters; // 显示数据拼音的首字母

	public Termal() {
		super();
	}

	public Termal(Term term, boolean isChecked) {
		super();
		this.term = term;
		this.isChecked = isChecked;
	}

	public Term getTerm() {
		return term;
	}

	public void setTerm(Term term) {
		this.term = term;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
