/*
 * Robolectric test of the answer to a booking whose room is already taken. It fills the rooms tab
 * with QuickMeetingRoomsTest's helpers and seeds the server with a clashing booking for the first
 * room. After submitting, it reads the message dialog, accepts it, and checks that the room list
 * and the main venue check react.
 */
package com.ralreria.huarun.create;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.data.MeetingRooms;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The 512 answer of AddOaConference: a room already booked at that time is named with its meeting and booker, and OK drops it. */
@RunWith(RobolectricTestRunner.class)
public class OccupiedRoomsTest {
    /**
     * Gives the test its own server state.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void occupiedRoomIsListedAndDropped() {
        MainActivity main = Screens.mainScreen().get();
        View tab = QuickMeetingRoomsTest.fillRoomsTab(main, "预算沟通会");
        // The seeded record has the same start and end as the form, so room 1001 is booked over
        // exactly that time.
        Map<String, String> budget = new LinkedHashMap<>();
        budget.put("conferId", "1502");
        budget.put("conferName", "年度预算会");
        budget.put("accountName", "lina");
        budget.put("meetingRoom", "1001");
        budget.put("startTime", ((TextView) tab.findViewById(R.id.meetting_quick_meet_start_time_show)).getText().toString());
        budget.put("endTime", ((TextView) tab.findViewById(R.id.meetting_quick_meet_end_time_show)).getText().toString());
        budget.put("kind", "booked");
        // Added while holding the lock on the state.
        synchronized (server.state()) {
            server.state().records("conf").add(budget);
        }
        QuickMeetingRoomsTest.submitWithFlow(tab, "部门审批");

        TextView message = (TextView) Screens.inDialog(R.id.alerts_msg_tv);
        TestServer.await(() -> message.getText().toString().contains("年度预算会"));
        // The message has the room name, the meeting in full-width brackets, the booker followed
        // by 、, a blank line, and then the advice.
        assertEquals("总部101会议室被（年度预算会）占用，预约人：lina、\n\n请重新选择会议室或调整会议时间。", message.getText().toString());
        Screens.inDialog(R.id.alerts_positive_btn).performClick();
        // Runs the pending main-thread work, so the room list is updated before it is read.
        ShadowLooper.idleMainLooper();
        ListView rooms = tab.findViewById(R.id.meetting_lv_act_conf_control);
        assertEquals(1, rooms.getAdapter().getCount());
        assertEquals("总部201会议室", ((MeetingRooms) rooms.getAdapter().getItem(0)).getName());
        // the main venue was the dropped room: a new one must be chosen before the next submit
        tab.findViewById(R.id.quick_submit).performClick();
        // The first room was the main venue, so after it is dropped the form refuses for lack of a
        // main venue.
        assertEquals(main.getString(R.string.type_modul_need_meet2), ShadowToast.getTextOfLatestToast());
    }
}
