package com.ralreria.huarun.utils;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * The app's date-and-time picker: jzxiang's TimePickerDialog, built through its Builder.
 */
public class UTimePickerDialog {

	public static class Builder extends TimePickerDialog.Builder {
	}
}
