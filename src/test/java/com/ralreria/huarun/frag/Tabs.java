package com.ralreria.huarun.frag;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.MainActivity;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Test helper for the main screen's tabs: lays lists out, reads and touches their rows. */
class Tabs {

    /** Logs in from the app's start and shows the tab of {@code tabId}. */
    static MainActivity open(String account, String password, int tabId) {
        MainActivity main = TestServer.login(account, password);
        main.findViewById(tabId).performClick();
        return main;
    }

    /** Pauses and resumes {@code activity}, as when a screen it opened is closed. */
    static void pauseAndResume(Activity activity) {
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performPause");
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "test"));
    }

    /** Lays {@code view} out on a tall screen, so that every row of a list has its view. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** The view of data row {@code i} (header rows passed over). */
    static View row(ListView list, int i) {
        layout(list);
        return list.getChildAt(i + list.getHeaderViewsCount());
    }

    /** Taps data row {@code i}. */
    static void tap(ListView list, int i) {
        list.performItemClick(row(list, i), i + list.getHeaderViewsCount(), 0);
    }

    /**
     * The text of {@code id} in each data row, in order; "?" while a reply is being put into the
     * list (the contacts tab fills the list it shows on the network thread).
     */
    static String texts(ListView list, int id) {
        StringBuilder s = new StringBuilder();
        try {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount() - list.getHeaderViewsCount(); i++) {
                View row = list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
                s.append(s.length() == 0 ? "" : ",").append(((TextView) row.findViewById(id)).getText());
            }
        } catch (IndexOutOfBoundsException e) {
            return "?";
        }
        return s.toString();
    }

    /** Waits until the conference list shows rows whose names are {@code names}. */
    static void awaitConferences(MainActivity main, String names) {
        ListView list = (ListView) main.findViewById(R.id.vg_frag_conf);
        TestServer.await(() -> names.equals(texts(list, R.id.new_conferce_item_title)));
    }

    /** Touches {@code view}: a press at {@code x, y0} dragged to {@code y1} and let go there. */
    static void drag(View view, float x, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {y0, y0 + (y1 - y0) / 4, y1, y1};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
