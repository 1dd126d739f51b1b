/*
 * A ViewGroup that puts every visible child at its own x,y offset inside the padding, with no flow
 * or stacking, so children may overlap. onMeasure and onLayout read the same LayoutParams, and the
 * generate and check methods make every child carry that type so the casts hold.
 */
package com.rallavex.mfw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Places each child at the x,y of its LayoutParams, like an absolute layout. Its own size wraps
 * the right and bottom edges of the visible children unless the parent fixes it.
 */
public class FloatLayout extends ViewGroup {

	public FloatLayout(Context context) {
		super(context);
	}

	public FloatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured against this view's own specs, not against the space left after
		// their offset.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int maxRight = 0;
		int maxBottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				maxRight = Math.max(maxRight, lp.x + child.getMeasuredWidth());
				maxBottom = Math.max(maxBottom, lp.y + child.getMeasuredHeight());
			}
		}
		// For example, a child at x=10 measuring 50 wide with 8 px padding on each side gives 76.
		// resolveSize then returns the exact size under EXACTLY, or at most the offered size under
		// AT_MOST.
		maxRight = Math.max(maxRight + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		maxBottom = Math.max(maxBottom + getPaddingTop() + getPaddingBottom(), getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(maxRight, widthMeasureSpec), resolveSize(maxBottom, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				// Offsets count from the padding corner; l and t are not used because child
				// positions are relative to this view.
				int left = getPaddingLeft() + lp.x;
				int top = getPaddingTop() + lp.y;
				child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			}
		}
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		// Children added without params start at 0,0, sized to their content.
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Size plus the child's position inside the layout, in pixels.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int x;
		public int y;

		public LayoutParams(int width, int height, int x, int y) {
			super(width, height);
			this.x = x;
			this.y = y;
		}

		public LayoutParams(Context c, AttributeSet attrs) {
			// Inflated params read only width and height, so x and y stay 0 until set in code.
			super(c, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
