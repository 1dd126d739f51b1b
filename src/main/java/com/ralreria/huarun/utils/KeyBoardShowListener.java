package com.ralreria.huarun.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes, judged by how much of the window it covers.
 */
public class KeyBoardShowListener {

	private Context ctx;

	public KeyBoardShowListener(Context ctx) {
		this.ctx = ctx;
	}

	public interface OnKeyboardVisibilityListener {
		void onVisibilityChanged(boolean visible);
	}

	/**
	 * The listener is called only on a change: when more than 100 dp of the content view is
	 * hidden, the keyboard counts as shown.
	 */
	public final void setKeyboardListener(final OnKeyboardVisibilityListener listener, Activity activity) {
		final View activityRootView = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			private boolean wasOpened;
			private final int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
					ctx.getResources().getDisplayMetrics());
			private final Rect r = new Rect();

			@Override
			public void onGlobalLayout() {
				activityRootView.getWindowVisibleDisplayFrame(r);
				int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
				boolean isShown = heightDiff >= estimatedKeyboardHeight;
				if (isShown == wasOpened) {
					return;
				}
				wasOpened = isShown;
				listener.onVisibilityChanged(isShown);
			}
		});
	}
}
