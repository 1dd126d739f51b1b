/*
 * Callbacks for a confirmed single tap, a double tap and a fling; each returns a boolean.
 */
package com.rallavex.mfw.widget;

import android.view.MotionEvent;

public interface OnMotionEventListener {
	public boolean onSingleTapConfirmed(MotionEvent e);
	
	public boolean onDoubleTap(MotionEvent e);
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
