package com.ralreria.huarun.framework.util;

/**
 * Date helpers for the pickers.
 */
public class DateUtils {

	/** Two-digit form of a number below 10, e.g. 5 -> "05"; other numbers as they are. */
	public static String fillZero(int number) {
		return number < 10 ? "0" + number : String.valueOf(number);
	}
}
