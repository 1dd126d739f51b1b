// Stand-in for SmartRefreshLayout 1.x: wraps one content view; pulling it down at the top refreshes, pulling up at the bottom loads more (see README).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private OnRefreshLoadMoreListener listener;
    private final int touchSlop;
    /** how far (px) the finger must drag for a pull to count: 60dp */
    private final float threshold;
    private float startY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise */
    private int direction;
    private boolean refreshing;
    private boolean loading;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = 60 * context.getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.listener = listener;
    }

    public RefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    /**
     * Follows one gesture. A drag starts pulling once it passes the touch slop in a direction the
     * content can no longer scroll; the content follows the finger at half speed, and releasing
     * past the threshold calls the listener (once until the matching finish call).
     */
    private boolean track(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - startY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (direction == 0 && content != null && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && !content.canScrollVertically(-1)) {
                        direction = 1;
                    } else if (dy < 0 && !content.canScrollVertically(1)) {
                        direction = -1;
                    }
                    if (direction != 0) {
                        startY = ev.getY();
                        dy = 0;
                    }
                }
                if (direction != 0) {
                    content.setTranslationY(direction * dy > 0 ? dy / 2 : 0);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction != 0) {
                    content.setTranslationY(0);
                    boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP
                            && direction * dy > threshold && listener != null;
                    if (released && direction > 0 && !refreshing) {
                        refreshing = true;
                        listener.onRefresh(this);
                    } else if (released && direction < 0 && !loading) {
                        loading = true;
                        listener.onLoadMore(this);
                    }
                }
                direction = 0;
                break;
        }
        return direction != 0;
    }
}
