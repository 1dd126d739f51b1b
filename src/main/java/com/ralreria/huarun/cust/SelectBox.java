/*
 * CheckBox whose touch handler consumes every touch without passing it to the superclass, so
 * touches never toggle it or reach the default click handling.
 */
package com.ralreria.huarun.cust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

public class SelectBox extends CheckBox {

	public SelectBox(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SelectBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SelectBox(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}
}
