package com.ralreria.huarun.cust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import java.util.List;

/**
 * HorizontalScrollView that scrolls every other view of its shared list to the same x, so a
 * header row and its content row move together.
 */
public class MySyncHorizontalScrollView extends HorizontalScrollView {

	private List<View> views;

	public MySyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViews(List<View> views) {
		this.views = views;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (views == null) {
			return;
		}
		for (View view : views) {
			if (view != this && view.getScrollX() != l) {
				view.scrollTo(l, view.getScrollY());
			}
		}
	}
}
