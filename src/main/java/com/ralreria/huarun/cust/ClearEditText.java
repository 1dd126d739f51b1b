/*
 * Turns an EditText into a search box whose right compound drawable serves as a clear icon. A
 * TextWatcher shows the icon while the text is non-empty. onTouchEvent sorts each finger lift into
 * a tap on the icon or a tap elsewhere, then calls one of two optional callbacks. Both callbacks
 * are set after construction and may stay null, and the touch is always passed on to EditText so
 * cursor and focus handling still run.
 */
package com.ralreria.huarun.cust;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Search field with a clear icon at the right end, shown while there is text. A tap on the icon
 * calls onSearchData.searchData() (the caller clears the text); a tap elsewhere calls
 * onEditextClickListener.onEditextClick().
 */
public class ClearEditText extends EditText {

	private Drawable clearDrawable;
	private onEditextClickListener editextClickListener;
	private onSearchData searchData;

	public interface onEditextClickListener {
		void onEditextClick();
	}

	public interface onSearchData {
		void searchData();
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Index 2 is the right drawable. An icon given in XML is kept; otherwise the platform
		// close icon is used.
		clearDrawable = getCompoundDrawables()[2];
		if (clearDrawable == null) {
			clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
		}
		// Bounds are fixed once here because setCompoundDrawables, unlike the intrinsic-bounds
		// variant, draws nothing until bounds are set.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
		// Starts hidden. The watcher below is added after super has run, so it only reacts to
		// later edits.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setEditextClickListener(onEditextClickListener listener) {
		editextClickListener = listener;
	}

	public void setSearchData(onSearchData searchData) {
		this.searchData = searchData;
	}

	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables and swaps only the right one.
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP is tested, so one tap triggers at most one callback.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// The icon fills the strip from getWidth() - getTotalPaddingRight() to getWidth() -
			// getPaddingRight(). For example, width 400, total right padding 60 and plain padding
			// 10 give x in (340, 390). Checking for a shown drawable keeps taps on that empty
			// strip from counting as icon taps.
			boolean onIcon = getCompoundDrawables()[2] != null
					&& event.getX() > getWidth() - getTotalPaddingRight()
					&& event.getX() < getWidth() - getPaddingRight();
			if (onIcon) {
				if (searchData != null) {
					searchData.searchData();
				}
			} else if (editextClickListener != null) {
				editextClickListener.onEditextClick();
			}
		}
		return super.onTouchEvent(event);
	}
}
