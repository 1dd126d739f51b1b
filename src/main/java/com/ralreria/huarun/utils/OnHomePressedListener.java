/*
 * Callback contract for short and long presses of the Home key.
 */
package com.ralreria.huarun.utils;

public interface OnHomePressedListener {
	public void onHomePressed(); // Home键短按监听
	public void onHomeLongPressed(); // Home键长按监听

}
