/*
 * Robolectric tests of the booking rules, run against the fake server held by the TestServer rule,
 * whose state the tests seed and read directly. The first test makes a series of submissions that
 * are refused through refused and then one that is accepted. The second seeds an end time before
 * login and extends it on the control screen. The third logs in as a second user and checks which
 * controls are hidden or do nothing. Screens are reached through the static helpers of
 * ManageConferenceTest.
 */
package com.ralreria.huarun.act;

import static com.ralreria.huarun.act.ManageConferenceTest.openBooking;
import static com.ralreria.huarun.act.ManageConferenceTest.pick;
import static com.ralreria.huarun.act.ManageConferenceTest.pickTime;
import static com.ralreria.huarun.act.ManageConferenceTest.row;
import static com.ralreria.huarun.act.ManageConferenceTest.terms;
import static com.ralreria.huarun.act.ManageConferenceTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.utils.HintDialog;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules the managing jobs rest on: a booking's edit checks, the extend arithmetic, the read-only rule. */
@RunWith(RobolectricTestRunner.class)
public class ManageRulesTest {
    /**
     * Gives each test its own server state, so data seeded or changed in one test does not carry
     * into the next.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aBookingIsSentOnlyWhenItsFieldsPassTheChecks() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        ModifyConferenceActivity modify = openBooking(main, "1101");
        TestServer.await(() -> terms(modify) == 2);
        // Copied into a new HashMap, so the snapshot stays as it was even if the server later
        // changes its own map for 1101.
        Map<String, String> before = new java.util.HashMap<>(server.state().conference("1101"));

        // Each call leaves one field bad, because refused restores all three fields to valid
        // values afterwards.
        refused(modify, R.id.pass_word, "123", R.string.order_name_hint_pass_long);
        refused(modify, R.id.meet_num, "11", R.string.order_name_hint_itrn_max);
        refused(modify, R.id.meet_num, "1", R.string.order_name_hint_itrn_min);
        // The slash is the only difference from an accepted name, so the character check alone
        // produces this message.
        refused(modify, R.id.et_frag_modify_name, "周会/复盘", R.string.order_name_hint);
        // An empty count gets the same minimum message as "1".
        refused(modify, R.id.meet_num, "", R.string.order_name_hint_itrn_min);
        refused(modify, R.id.et_frag_modify_name, "", R.string.order_name_frag_name_null);
        // Twenty-five characters, which is refused with the too-long message.
        refused(modify, R.id.et_frag_modify_name, "一二三四五六七八九十一二三四五六七八九十一二三四五", R.string.order_name_hint_long);
        // the start is 10 minutes ahead; an end picked at the earliest time the picker allows (now) is too soon
        modify.findViewById(R.id.et_frag_modify_end_time).performClick();
        pickTime(modify, 4, 0);
        // All fields are valid here, so only the end time picked above can cause this refusal.
        refused(modify, R.id.meet_num, "2", R.string.modify_frag_hint);
        // Seven refusals and the time refusal, and the server record of 1101 still equals the
        // snapshot, so nothing was sent.
        assertEquals(before, server.state().conference("1101"));

        // the picked start sets the end two hours later, and such a booking goes out
        modify.findViewById(R.id.et_frag_modify_start_time).performClick();
        pickTime(modify, 0, 1);
        modify.findViewById(R.id.btn_frag_modify_submit).performClick();
        // A successful submit closes the activity, so its finishing marks that the request went
        // out.
        TestServer.await(modify::isFinishing);
        Map<String, String> after = server.state().conference("1101");
        // The server keeps exactly the text the form shows, in the same "yyyy-MM-dd HH:mm" shape.
        assertEquals(text(modify, R.id.et_frag_modify_start_time), after.get("startTime"));
        assertEquals(text(modify, R.id.et_frag_modify_end_time), after.get("endTime"));
    }

    /** Puts the value in the field, submits, and expects the message and no request. */
    private static void refused(ModifyConferenceActivity modify, int field, String value, int message) {
        ((TextView) modify.findViewById(field)).setText(value);
        modify.findViewById(R.id.btn_frag_modify_submit).performClick();
        // Waits until the latest toast shows the expected message, rather than reading the toast
        // once right after the click.
        TestServer.await(() -> modify.getString(message).equals(ShadowToast.getTextOfLatestToast()));
        // The form stays open, which shows the submission was not accepted.
        assertFalse(modify.isFinishing());
        ((TextView) modify.findViewById(R.id.pass_word)).setText("5678");
        ((TextView) modify.findViewById(R.id.meet_num)).setText("2");
        ((TextView) modify.findViewById(R.id.et_frag_modify_name)).setText("季度总结会");
    }

    @Test
    public void anExtensionIsAddedToTheEndAcrossMidnight() {
        // Seeded before login, so the control screen loads this end time from the server.
        server.state().conference("1001").put("endTime", "2026-12-31 23:50");
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        row(main, "1001").findViewById(R.id.control_confer_iv).performClick();
        ControlConferenceActivity control = TestServer.next(main);
        TestServer.await(() -> text(control, R.id.tv_act_conf_control_endTime).equals("2026-12-31 23:50"));
        control.findViewById(R.id.btn_act_conf_control_delay).performClick();
        pick(11, 11);
        // Ten minutes before midnight moves to 11:45 on the next day, an extension of 11 hours 55
        // minutes that also changes the year.
        TestServer.await(() -> text(control, R.id.tv_act_conf_control_endTime).equals("2027-01-01 11:45"));
        // The server holds the same end time as the screen.
        assertEquals("2027-01-01 11:45", server.state().conference("1001").get("endTime"));
    }

    @Test
    public void anotherUsersBookingAndAPastConferenceOpenReadOnly() {
        // Logs in as the user without SIP, who does not own booking 1101 but owns 1202.
        MainActivity main = TestServer.login(TestServer.USER_NO_SIP, TestServer.PASSWORD_NO_SIP);
        ModifyConferenceActivity others = openBooking(main, "1101");
        // Waits for the two terminals to load, so the checks below run on a filled screen.
        TestServer.await(() -> terms(others) == 2);
        assertFalse(others.findViewById(R.id.et_frag_modify_name).isEnabled());
        assertEquals(View.GONE, others.findViewById(R.id.iv_frag_modify_add_term).getVisibility());
        ListView list = others.findViewById(R.id.lv_frag_modify_hall);
        // Builds row 0 from the adapter with no view to reuse, to check that its delete button is
        // hidden.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.bt_menu_item_delete).getVisibility());
        others.findViewById(R.id.btn_frag_modify_hall).performClick();
        // The hall button opens no HintDialog for this user.
        assertFalse(ShadowDialog.getLatestDialog() instanceof HintDialog);
        others.findViewById(R.id.et_frag_modify_start_time).performClick();
        // No "time" picker fragment is added when the start time is tapped.
        assertEquals(null, others.getSupportFragmentManager().findFragmentByTag("time"));
        others.findViewById(R.id.btn_frag_modify_submit).performClick();
        // The submit click gets no assertion of its own; its effect is checked against the server
        // name at the end of the test.
        others.finish();

        // her own conference, but from the history
        main.findViewById(R.id.rbtn_frag_conf_his).performClick();
        ListView history = main.findViewById(R.id.vg_frag_conf);
        View row = row(main, "1202");
        // Taps row 1202 in the history list, using the position held in
        // ManageConferenceTest.position.
        history.performItemClick(row, ManageConferenceTest.position[0], 0);
        ModifyConferenceActivity past = TestServer.next(main);
        TestServer.await(() -> terms(past) == 2);
        assertEquals(View.GONE, past.findViewById(R.id.btn_frag_modify_submit).getVisibility());
        // The hall button is INVISIBLE rather than GONE, so it still takes up its place in the
        // layout.
        assertEquals(View.INVISIBLE, past.findViewById(R.id.btn_frag_modify_hall).getVisibility());
        assertEquals(View.GONE, past.findViewById(R.id.iv_frag_modify_add_term).getVisibility());
        // After the submit on the other user's booking, its name on the server is still the
        // original one.
        assertEquals("季度总结会", server.state().conference("1101").get("conferName"));
    }
}
