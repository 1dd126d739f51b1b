package com.ralreria.huarun.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Input filters for name fields. Each call adds its filter to those already set, so both can be
 * applied to one EditText.
 */
public class EditTextLimit {

	/** Blocks typed or pasted spaces. */
	public static void setEditTextInputSpace(EditText editText) {
		addFilter(editText, new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				return source.toString().contains(" ") ? source.toString().replace(" ", "") : null;
			}
		});
	}

	/** Blocks the special characters of BaseActivity.limitEx. */
	public static void setEditTextInputSpeChat(EditText editText) {
		final Pattern pattern = Pattern.compile(BaseActivity.limitEx);
		addFilter(editText, new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				return pattern.matcher(source).find() ? pattern.matcher(source).replaceAll("") : null;
			}
		});
	}

	private static void addFilter(EditText editText, InputFilter filter) {
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = filter;
		editText.setFilters(filters);
	}
}
