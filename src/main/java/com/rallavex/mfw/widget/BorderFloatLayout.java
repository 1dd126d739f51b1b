/*
 * Gives child views a border by shifting each visible child 3 pixels right and down from the
 * position in its layout params, and turns a click on the layout into a full-screen toggle. The
 * click listener is installed by both constructors and calls toggleFullScreen, which redraws and
 * flips mIsFullScreen.
 */
package com.rallavex.mfw.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public class BorderFloatLayout extends FloatLayout {
	/**
	 * Pixel offset added to every child's x and y in onLayout.
	 */
	protected static final int BORDER_WIDTH = 3;

	protected boolean mIsFullScreen = false;

	int mL;
	int mT;
	int mR;
	int mB;

	public BorderFloatLayout(Context context) {
		super(context);
		initEvent();
	}

	public BorderFloatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEvent();
	}

	void initEvent() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				toggleFullScreen(view);
			}
		});
	}

	/**
	 * Toggle normal/full screen 
	 */
	protected void toggleFullScreen(View target) {
		// The context must be an Activity, or this cast throws ClassCastException.
		Activity app = (Activity) getContext();
		WindowManager manage = app.getWindowManager();
		manage.getDefaultDisplay();
		getLayoutParams();

		invalidate();
		mIsFullScreen = !mIsFullScreen;
	}

	/**
	 * During the layout, offset children's position to create border
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		final int count = getChildCount();

		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// GONE children are skipped and keep their previous bounds; each other child is laid
			// out at its measured size, so measuring must come first. For example, lp.x = 10 and
			// lp.y = 20 place the child's top-left at (13, 23).
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();

				// offset child's position by the BORDER_WIDTH
				int childLeft = lp.x + BORDER_WIDTH;
				int childTop = lp.y + BORDER_WIDTH;

				// layout children
				child.layout(childLeft, childTop,
						childLeft + child.getMeasuredWidth(),
						childTop + child.getMeasuredHeight());

			}
		}
	}
}
