/*
 * Orders Termal entries by sortLetters: "@" first, "#" last, others by String.compareTo; both keys
 * must be non-null.
 */
package com.ralreria.huarun.cust;

import com.ralreria.huarun.bean.Termal;

import java.util.Comparator;

public class PinyinTermalComparator implements Comparator<Termal> {

	@Override
	public int compare(Termal o1, Termal o2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		if (o1.sortLetters.equals(o2.sortLetters)) {
			return 0;
		} else if (o1.sortLetters.equals("@") || o2.sortLetters.equals("#")) {
			return -1;
		} else if (o1.sortLetters.equals("#") || o2.sortLetters.equals("@")) {
			return 1;
		} else {
			return o1.sortLetters.compareTo(o2.sortLetters);
		}
	}

}
