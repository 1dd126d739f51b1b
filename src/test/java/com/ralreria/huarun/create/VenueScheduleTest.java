/*
 * Seeds one booked conference for today on terminal 3008, then walks from the quick tab to the
 * venue query screen. There it picks one terminal through the picker, and reopening the picker
 * must show one person chosen. Searching opens the schedule screen with one room row and one day
 * view. A touch inside the 09:00 slot must then bring up an alert dialog with the seeded
 * conference's name and applicant.
 */
package com.ralreria.huarun.create;

import static org.junit.Assert.assertEquals;

import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.AppointmentConferenceActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.QueryTheVenueMainActivity;
import com.ralreria.huarun.act.SearchScheActivity;
import com.ralreria.huarun.cust.MyScheduleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Job 4: the venue schedule of a picked terminal for today (termConferList), with the info of a tapped conference. */
@RunWith(RobolectricTestRunner.class)
public class VenueScheduleTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void pickedTerminalsConferencesOfTheDayShowWithTheirInfo() {
        // Today's date in yyyy-MM-dd is both the seeded day and the text the query and schedule
        // screens must show, so the test holds whatever day it runs.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Start and end join today's date and HH:mm with a space, the same yyyy-MM-dd HH:mm form
        // that ConferenceTabTest cuts times out of.
        Map<String, String> review = new LinkedHashMap<>();
        review.put("conferId", "1501");
        review.put("conferName", "方案评审会");
        review.put("accountName", "lina");
        review.put("termIds", "3008");
        review.put("startTime", today + " 09:00");
        review.put("endTime", today + " 10:30");
        review.put("kind", "booked");
        // The record is added under the state's lock before login, so the schedule's request to
        // the server finds it already present.
        synchronized (server.state()) {
            server.state().records("conf").add(review);
        }

        MainActivity main = Screens.mainScreen().get();
        main.findViewById(R.id.rbt_main_quick).performClick();
        main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.quick_query_venue).performClick();
        QueryTheVenueMainActivity query = TestServer.next(QueryTheVenueMainActivity.class);
        assertEquals(today, ((TextView) query.findViewById(R.id.query_time_tv)).getText().toString());

        query.findViewById(R.id.query_room_ll).performClick();
        AppointmentConferenceActivity picker = TestServer.next(AppointmentConferenceActivity.class);
        android.widget.ListView terms = picker.findViewById(R.id.frag_order_termal_lv);
        Screens.tapRow(terms, "总部");
        Screens.tapRow(terms, "行政部");
        Screens.tapRow(terms, "陈晨");
        picker.findViewById(R.id.rbt_main_title_right).performClick();
        // returnResult parcels the picker's result intent before delivering it, so the query
        // screen gets copies; its room label then shows the single picked name.
        Screens.returnResult(query, picker);
        assertEquals("陈晨", ((TextView) query.findViewById(R.id.query_room_tv)).getText().toString());
        // the picker opens again with that choice made
        query.findViewById(R.id.query_room_ll).performClick();
        AppointmentConferenceActivity again = TestServer.next(AppointmentConferenceActivity.class);
        // The second picker opens with the query screen's earlier choice made, so its counter
        // reads the count 1 followed by the people string.
        assertEquals("1" + again.getString(R.string.people), ((TextView) again.findViewById(R.id.group_sele_tv_change)).getText().toString());

        query.findViewById(R.id.search_btn).performClick();
        SearchScheActivity schedule = TestServer.next(SearchScheActivity.class);
        LinearLayout rooms = schedule.findViewById(R.id.llyt_leftContent);
        LinearLayout days = schedule.findViewById(R.id.llyt_rightContent);
        // Waits until the schedule's answer has added exactly one day view to the right column;
        // the left column's first child then holds the room's name.
        TestServer.await(() -> days.getChildCount() == 1);
        assertEquals("陈晨", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_shcedule_roomName)).getText().toString());
        assertEquals(today, ((TextView) schedule.findViewById(R.id.act_search_date_tv)).getText().toString());

        // tapping the 09:00 slot opens the conference's info
        MyScheduleView day = (MyScheduleView) days.getChildAt(0);
        // The day view is drawn once on a bare canvas before any touch is sent to it.
        day.draw(new Canvas());
        // x is 9.5 slot widths, the middle of the 09:00 hour slot; for example, a slot width of
        // 40px gives x = 380, between the slot's edges at 360 and 400.
        float x = 9.5f * schedule.getResources().getDimensionPixelOffset(R.dimen.schedule_smallRectWidth);
        // Only an ACTION_UP is sent, at y 10; idling the main looper then runs any work the view
        // posted, so the dialog exists before its fields are read.
        day.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 10, 0));
        ShadowLooper.idleMainLooper();
        assertEquals("方案评审会", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confName)).getText().toString());
        assertEquals("lina", ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_applicant)).getText().toString());
    }
}
