/*
 * Robolectric test of a quick meeting with rooms, together with helpers that OccupiedRoomsTest
 * also uses. fillRoomsTab sets the name, mode and type through option pickers, chooses two rooms
 * in MeetingActivity, picks a time next year and the participant count. submitWithFlow submits the
 * form and chooses a flow in the dialog that appears. The test then checks the booking on the main
 * screen and every field of the record the server kept.
 */
package com.ralreria.huarun.create;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.MeetingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** Job 2: a quick meeting with rooms, through the name check, the approval flows and AddOaConference. */
@RunWith(RobolectricTestRunner.class)
public class QuickMeetingRoomsTest {
    /**
     * Gives the test its own server state.
     */
    @Rule
    public TestServer server = new TestServer();

    /** Picks the option in the options picker that {@code line} opens. */
    static void pickOption(MainActivity main, View tab, int line, int option) {
        tab.findViewById(line).performClick();
        View picker = Screens.latestDialog();
        // Sets the dialog's first NumberPicker, then taps its OK button.
        Screens.all(picker, NumberPicker.class).get(0).setValue(option);
        Screens.tap(picker, main.getString(android.R.string.ok));
    }

    /** Fills in the rooms tab: two rooms of 总部大楼 (the first as main venue), mode, type, a time next year, 6 participants. */
    static View fillRoomsTab(MainActivity main, String name) {
        main.findViewById(R.id.rbt_main_quick).performClick();
        View tab = main.getSupportFragmentManager().findFragmentByTag("tab1").getView();
        ((TextView) tab.findViewById(R.id.meetting_quick_meet_name)).setText(name);
        // Option 0 of the mode picker and option 1 of the type picker.
        pickOption(main, tab, R.id.meetting_meet_conferencing_mode_line, 0);
        pickOption(main, tab, R.id.meetting_meet_conferencing_type_line, 1);

        // Opens the room picker; its result comes back through returnResult.
        tab.findViewById(R.id.meetting_btn_add).performClick();
        MeetingActivity rooms = TestServer.next(MeetingActivity.class);
        ListView tree = rooms.findViewById(R.id.listview_one);
        Screens.tapRow(tree, "总部大楼");
        Screens.tapRow(tree, "总部101会议室");
        Screens.tapRow(tree, "总部201会议室");
        rooms.findViewById(R.id.meet_submit).performClick();
        // The first submit brings up an alert, which is accepted before submitting again.
        Screens.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        rooms.findViewById(R.id.meet_submit).performClick();
        Screens.returnResult(main, rooms);

        tab.findViewById(R.id.meetting_quick_meet_start_time_show).performClick();
        // Picks a time next year through the "time" fragment and confirms it with OK.
        Screens.pickNextYear(main, "time", main.getString(R.string.ok));
        ((TextView) tab.findViewById(R.id.meetting_quick_et_meet_number)).setText("6");
        return tab;
    }

    /** Submits and chooses the approval flow {@code flow} in the "选择审批流程" dialog. */
    static void submitWithFlow(View tab, String flow) {
        tab.findViewById(R.id.quick_submit).performClick();
        // Waits for a list dialog that is showing, since the flow dialog appears only after the
        // submit.
        TestServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        AlertDialog flows = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = flows.getListView();
        // Builds the flow's row from the adapter with no view to reuse and clicks the row's lin_id
        // view.
        list.getAdapter().getView(Screens.rowOf(list, flow), null, list).findViewById(R.id.lin_id).performClick();
        // The dialog is closed with its negative button once the flow is picked.
        Screens.press(flows, DialogInterface.BUTTON_NEGATIVE);
    }

    @Test
    public void roomsMeetingIsBookedWithTheChosenFlowAndListed() {
        MainActivity main = Screens.mainScreen().get();
        View tab = fillRoomsTab(main, "董事会");
        ListView chosen = tab.findViewById(R.id.meetting_lv_act_conf_control);
        // Both rooms chosen in fillRoomsTab are listed.
        assertEquals(2, chosen.getAdapter().getCount());
        submitWithFlow(tab, "集团审批");

        Screens.inDialog(R.id.dialog_ok_btn).performClick();
        ListView list = main.findViewById(R.id.vg_frag_conf);
        TestServer.await(() -> list.isShown() && Screens.rowOf(list, "董事会") >= 0);
        // The booked tab is the one selected.
        assertEquals(true, ((RadioButton) main.findViewById(R.id.rbtn_frag_conf_already)).isChecked());
        Map<String, String> booked = null;
        synchronized (server.state()) {
            for (Map<String, String> c : server.state().records("conf")) {
                if ("董事会".equals(c.get("conferName"))) {
                    booked = c;
                }
            }
        }
        assertEquals("booked", booked.get("kind"));
        // Room ids are in the order picked, joined by commas.
        assertEquals("1001,1002", booked.get("meetingRoom"));
        assertEquals("3004,3005", booked.get("termIds"));
        // The chair room is the first room, the one picked first.
        assertEquals("1001", booked.get("chairRoom"));
        // The code recorded for the flow 集团审批.
        assertEquals("OA02", booked.get("urlCode"));
        assertEquals("0", booked.get("confType"));
        assertEquals("1", booked.get("mediaType"));
        // The count of 6 set in fillRoomsTab.
        assertEquals("6", booked.get("participantsNum"));
    }
}
