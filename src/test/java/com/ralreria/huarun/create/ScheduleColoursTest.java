package com.ralreria.huarun.create;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.cust.MyScheduleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** The venue schedule's rules: which colour each conference status is drawn in, and in which hour slots. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleColoursTest {

    /** Keeps the colour last drawn in each hour slot (by its left edge). */
    private static class SlotCanvas extends Canvas {
        final Map<Integer, Integer> colours = new HashMap<>();

        @Override
        public void drawRect(float left, float top, float right, float bottom, Paint paint) {
            // the 2px separators are drawn last over the slots' left edges; keep the fills only
            if (right - left > 10) {
                colours.put((int) left, paint.getColor());
            }
        }
    }

    private static Conference conference(int status, String start, String end) {
        Conference c = new Conference();
        c.status = status;
        c.startDate = "2027-03-01";
        c.endDate = "2027-03-01";
        c.startTime = start;
        c.endTime = end;
        return c;
    }

    @Test
    public void statusesAreDrawnInTheirColoursOverTheirHours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<Conference> list = new ArrayList<>();
        list.add(conference(1, "08:00", "09:00"));   // booked
        list.add(conference(10, "10:30", "12:00"));  // in progress
        list.add(conference(15, "13:00", "14:00"));  // in progress too
        list.add(conference(0, "15:00", "15:30"));   // anything else: awaiting approval
        MyScheduleView view = new MyScheduleView(activity, new Handler(Looper.getMainLooper()), list, "2027-03-01");
        SlotCanvas canvas = new SlotCanvas();
        view.draw(canvas);

        int slot = activity.getResources().getDimensionPixelOffset(R.dimen.schedule_smallRectWidth);
        int order = activity.getResources().getColor(R.color.order);
        int being = activity.getResources().getColor(R.color.being);
        int waiting = activity.getResources().getColor(R.color.wait);
        assertEquals(order, (int) canvas.colours.get(8 * slot));
        // a conference ending on the hour stops in the slot before it
        assertEquals(null, canvas.colours.get(9 * slot));
        assertEquals(being, (int) canvas.colours.get(10 * slot));
        assertEquals(being, (int) canvas.colours.get(11 * slot));
        assertEquals(null, canvas.colours.get(12 * slot));
        assertEquals(being, (int) canvas.colours.get(13 * slot));
        assertEquals(waiting, (int) canvas.colours.get(15 * slot));
    }
}
