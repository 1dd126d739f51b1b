/*
 * Lets a row's front view be dragged left over a menu view laid out flush with the row's right
 * end, using ViewDragHelper for both finger drags and animated settles. The drag range equals the
 * menu's measured width and is recomputed on every layout. The front view's left edge sets the
 * status: 0 is closed, -range is open, anything else is sliding. Each change is reported to an
 * optional OnSlideItemListener such as SlideManager. Children are taken by index after inflation,
 * menu first and front second.
 */
package com.ralreria.huarun.cust;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * List row that slides its front view (second child) left to uncover the menu (first child,
 * e.g. a delete button) at its right end.
 */
public class SlidingItemLayout extends FrameLayout implements ISlidingLayout {

	public enum SlidingStatus {
		Open, Close, Sliding
	}

	private ViewDragHelper dragHelper;
	private View backView;
	private View frontView;
	private int range;
	/**
	 * Kept in step with the front view's position by updateStatus, and read by onLayout so a
	 * relayout keeps an open row open.
	 */
	private SlidingStatus status = SlidingStatus.Close;
	private OnSlideItemListener listener;

	public SlidingItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				// Only the front view can be captured; the menu never moves.
				return child == frontView;
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return range;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				// Keeps left within [-range, 0]. With range 150, a requested -200 gives -150 and
				// +20 gives 0.
				return Math.max(-range, Math.min(0, left));
			}

			@Override
			public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
				updateStatus(left);
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// A leftward fling opens and any rightward fling closes. With no velocity, the row
				// opens once it is past half the menu width: with range 150, left -80 opens while
				// -70 closes.
				if (xvel < 0 || (xvel == 0 && frontView.getLeft() < -range / 2)) {
					open();
				} else {
					close();
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		backView = getChildAt(0);
		frontView = getChildAt(1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// super has placed both children at 0, so they are laid out again: the menu at the right
		// end, and the front at 0 or -range depending on status.
		range = backView.getMeasuredWidth();
		int width = getMeasuredWidth();
		backView.layout(width - range, 0, width, backView.getMeasuredHeight());
		int frontLeft = status == SlidingStatus.Open ? -range : 0;
		frontView.layout(frontLeft, 0, frontLeft + width, frontView.getMeasuredHeight());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to the drag helper after
		// ACTION_DOWN.
		return true;
	}

	@Override
	public void computeScroll() {
		// Drives smoothSlideViewTo animations frame by frame. Each step moves the front view and
		// so reaches updateStatus.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void setOnSlideItemListener(OnSlideItemListener listener) {
		this.listener = listener;
	}

	/** Reports each change of state to the listener: start of opening or closing, open, closed. */
	private void updateStatus(int left) {
		SlidingStatus last = status;
		// A single jump from Close straight to Open reports both onStartOpen and onOpen.
		status = left == 0 ? SlidingStatus.Close : left == -range ? SlidingStatus.Open : SlidingStatus.Sliding;
		if (listener == null || status == last) {
			return;
		}
		if (last == SlidingStatus.Close) {
			listener.onStartOpen(this);
		} else if (last == SlidingStatus.Open) {
			listener.onStartClose(this);
		}
		if (status == SlidingStatus.Open) {
			listener.onOpen(this);
		} else if (status == SlidingStatus.Close) {
			listener.onClose(this);
		}
	}

	@Override
	public SlidingStatus getCurrentStaus() {
		return status;
	}

	@Override
	public void open() {
		if (dragHelper.smoothSlideViewTo(frontView, -range, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	@Override
	public void close() {
		if (dragHelper.smoothSlideViewTo(frontView, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}
}
