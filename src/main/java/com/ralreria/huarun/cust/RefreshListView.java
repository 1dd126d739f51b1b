/*
 * Adds a pull-to-refresh header and end-of-list loading to a ListView. The header is a TextView
 * hidden by setting its top padding to minus its own height. onTouchEvent grows that padding as
 * the finger pulls down and moves state through PULL_TO_REFRESH, RELEASE_TO_REFRESH and
 * REFRESHING; the caller returns it to DONE with onRefreshComplete. The view is its own scroll
 * listener, so onLoadMore fires when scrolling stops on the last row while no pull or refresh is
 * active.
 */
package com.ralreria.huarun.cust;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreria.huarun.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with pull-down-to-refresh: pulling the top of the list down past the header's height
 * and letting go calls OnRefreshListener.onRefresh(); the caller ends it with onRefreshComplete.
 * Reaching the end of the list calls onLoadMore().
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * state moves DONE -> PULL_TO_REFRESH <-> RELEASE_TO_REFRESH -> REFRESHING -> DONE.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	private TextView headerView;
	private int headerHeight;
	private int state = DONE;
	/**
	 * Y where a pull began, or -1 while no pull can start because the list is not at its top.
	 */
	private float startY = -1;
	private String lastUpdate = "";
	private OnRefreshListener onRefreshListener;

	public interface OnRefreshListener {
		void onRefresh();

		void onLoadMore();
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setTextColor(Color.GRAY);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		headerView.setPadding(0, pad, 0, pad);
		headerView.setText(R.string.refresh_pull);
		// Measuring with unspecified specs (0) gives the wrapped height before layout, including
		// the 16dp padding on both sides.
		headerView.measure(0, 0);
		headerHeight = headerView.getMeasuredHeight();
		setHeaderPadding(-headerHeight);
		// Added as not selectable, so the header row never takes item clicks.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** Item positions are handed on without the header row, so they index the adapter's data. */
	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(listener == null ? null : new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	/** True while a pull or a refresh is going on; item clicks are then ignored by callers. */
	public boolean isAllow() {
		return state != DONE;
	}

	/** Hides the header; a successful refresh also records its time. */
	public void onRefreshComplete(boolean success) {
		if (success) {
			// The suffix starts with two spaces so it reads cleanly when appended after the pull
			// prompt.
			lastUpdate = "  " + new SimpleDateFormat("HH:mm").format(new Date());
		}
		state = DONE;
		headerView.setText(getContext().getString(R.string.refresh_pull) + lastUpdate);
		setHeaderPadding(-headerHeight);
	}

	private void setHeaderPadding(int top) {
		// With top = -headerHeight, the extra top pad and bottom pad cancel the text height
		// exactly, so the header collapses to zero height. With top = 0 it shows at full height.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		headerView.setPadding(0, top + pad, 0, pad);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull may start only when the first row, the header, is visible.
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (state == REFRESHING) {
					break;
				}
				// If the list reaches its top in mid-gesture, the pull starts from the current
				// point.
				if (startY < 0 && getFirstVisiblePosition() == 0) {
					startY = ev.getY();
				}
				float dy = ev.getY() - startY;
				if (startY >= 0 && dy > 0 && getFirstVisiblePosition() == 0) {
					// Half the finger distance minus the header height. With headerHeight 120, dy
					// 300 gives top 30, past 0, so releasing would refresh; dy 200 gives -20,
					// still only pulling.
					int top = (int) (dy / 2) - headerHeight;
					setHeaderPadding(top);
					state = top >= 0 ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					headerView.setText(state == RELEASE_TO_REFRESH ? getContext().getString(R.string.refresh_release) : getContext().getString(R.string.refresh_pull) + lastUpdate);
					// Consuming the move keeps the list from scrolling while the header is being
					// pulled.
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					headerView.setText(R.string.refresh_running);
					setHeaderPadding(0);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else if (state == PULL_TO_REFRESH) {
					// Released before the threshold, so the header slides back without recording a
					// time.
					onRefreshComplete(false);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header row, so getCount() - 1 is the last list position.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 0 && getLastVisiblePosition() == getCount() - 1
				&& onRefreshListener != null && state == DONE) {
			onRefreshListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
