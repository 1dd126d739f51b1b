/*
 * Drives the quick-meeting tab from login to a booked conference. It ticks three terminals in the
 * picker screen and hands them back as a parcelled result, then deletes one and sets the start
 * time, reminder, password and soft-terminal count. It submits twice: the first, clashing name is
 * refused before the second goes through. It then waits for the conference list and reads the new
 * booking out of the server's record store, holding the store's lock while iterating it.
 */
package com.ralreria.huarun.create;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.AppointmentConferenceActivity;
import com.ralreria.huarun.act.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Job 1: a quick meeting with chosen terminals, booked through the name check and videoConference. */
@RunWith(RobolectricTestRunner.class)
public class QuickMeetingTerminalsTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void meetingWithChosenTerminalsIsBookedAndListed() {
        MainActivity main = Screens.mainScreen().get();
        main.findViewById(R.id.rbt_main_quick).performClick();
        // The tab's views are reached through the fragment tagged tab1, which is shown only after
        // the quick button's click above.
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        tab.findViewById(R.id.meet_persons).performClick();

        // terminals: open the picker, step into the department, tick three and confirm
        tab.findViewById(R.id.btn_add).performClick();
        // The picker's result reaches main only through Screens.returnResult below, which parcels
        // the result intent so main receives copies of the chosen terminals.
        AppointmentConferenceActivity picker = TestServer.next(AppointmentConferenceActivity.class);
        ListView terms = picker.findViewById(R.id.frag_order_termal_lv);
        // Each tapRow waits until its row is listed, so each of the two department levels can load
        // from the server before the next tap; the last three taps tick terminals.
        Screens.tapRow(terms, "总部");
        Screens.tapRow(terms, "信息技术部");
        Screens.tapRow(terms, "张伟");
        Screens.tapRow(terms, "王强");
        Screens.tapRow(terms, "总部101会议室终端");
        picker.findViewById(R.id.rbt_main_title_right).performClick();
        Screens.returnResult(main, picker);
        // remove one with its row's delete icon and the confirm dialog
        ListView chosen = tab.findViewById(R.id.lv_act_conf_control);
        // Three ticked terminals arrive as three rows; the delete icon on row 0 only asks, and the
        // adapter shrinks to 2 only after the dialog's OK is pressed.
        assertEquals(3, chosen.getCount());
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.bt_menu_item_delete).performClick();
        Screens.inDialog(R.id.dialog_ok_btn).performClick();
        assertEquals(2, chosen.getAdapter().getCount());

        tab.findViewById(R.id.quick_meet_start_time_show).performClick();
        // The time picker is the dialog fragment tagged time; its year is advanced by one and it
        // is confirmed through the button whose text is the ok string.
        Screens.pickNextYear(main, "time", main.getString(R.string.ok));
        ((Switch) tab.findViewById(R.id.push_set_warm_switchview)).setChecked(true);
        ((TextView) tab.findViewById(R.id.input_pass)).setText("8888");
        ((TextView) tab.findViewById(R.id.quick_et_meet_number)).setText("3");
        // a name that a conference in progress has is refused by the server's name check
        ((TextView) tab.findViewById(R.id.quick_meet_name)).setText("项目周例会");
        tab.findViewById(R.id.quick_submit).performClick();
        // await polls until the latest toast equals the clash string, so the refused submit
        // finishes its round trip before the name is changed.
        TestServer.await(() -> main.getString(R.string.conference_name_clash).equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) tab.findViewById(R.id.quick_meet_name)).setText("项目启动会");
        tab.findViewById(R.id.quick_submit).performClick();

        // the main screen turns to its conference list, on the booked tab, which shows the new one
        ListView list = main.findViewById(R.id.vg_frag_conf);
        // The booked list fills asynchronously, so the row is found by name; rowOf returns -1
        // while the adapter is still being refilled.
        TestServer.await(() -> list.isShown() && Screens.rowOf(list, "项目启动会") >= 0);
        assertEquals(true, ((RadioButton) main.findViewById(R.id.rbtn_frag_conf_already)).isChecked());
        Map<String, String> booked = null;
        // The record list is iterated under the state object's lock, the same lock
        // VenueScheduleTest takes when it adds a record.
        synchronized (server.state()) {
            for (Map<String, String> c : server.state().records("conf")) {
                // If several records share the name, the last one wins; if none matches, booked
                // stays null and the first assertion after the loop throws.
                if ("项目启动会".equals(c.get("conferName"))) {
                    booked = c;
                }
            }
        }
        // The record shows what the submit sent: the ids of the two terminals left after the
        // deletion, the typed password and the soft-terminal count.
        assertEquals("booked", booked.get("kind"));
        assertEquals("3003,3004", booked.get("termIds"));
        assertEquals("8888", booked.get("confPassword"));
        assertEquals("3", booked.get("softTerminalNum"));
    }
}
