/*
 * Exercises the main screen's conference tab against the server's seeded conferences. It checks
 * the three sub-tabs (in progress, booked, past) and the screens their rows open, as well as
 * pull-to-refresh and the join button. It also covers the EventBus event and broadcast that switch
 * sub-tabs, and rating a past conference. Tabs.awaitConferences polls until the listed names equal
 * a comma-joined string, so each step waits for the server's answer. Server records are edited
 * mid-test through server.state() to prove that reloads fetch fresh data.
 */
package com.ralreria.huarun.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.ControlConferenceActivity;
import com.ralreria.huarun.act.JudgeHistoryConferenceActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.ModifyConferenceActivity;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.utils.MessagesEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The conference-list tab (ConfrenceFragment) and the rating of a past conference, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTabTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void subTabsShowTheServersConferencesAndOpenTheirRows() {
        MainActivity main = Tabs.open(TestServer.USER, TestServer.PASSWORD, R.id.rbt_main_conference);
        ListView list = (ListView) main.findViewById(R.id.vg_frag_conf);
        Tabs.awaitConferences(main, "项目周例会,行政部晨会,技术评审会");
        // A row's time reads a space, start HH:mm, " - ", end HH:mm; substring(11, 16) cuts HH:mm
        // out of yyyy-MM-dd HH:mm, e.g. 2027-03-01 09:00 gives 09:00.
        String start = server.state().conference("1001").get("startTime"), end = server.state().conference("1001").get("endTime");
        assertEquals(" " + start.substring(11, 16) + " - " + end.substring(11, 16),
                ((TextView) Tabs.row(list, 0).findViewById(R.id.new_conferce_item_time)).getText().toString());

        // the control icon of the user's own type-2 conference; another's does nothing
        Tabs.row(list, 0).findViewById(R.id.control_confer_iv).performClick();
        // started takes the next intent main started and returns its control_conference extra;
        // after row 1's click, getNextStartedActivity returns null because nothing was started.
        assertEquals("1001", started(main, ControlConferenceActivity.class).conferId);
        Tabs.row(list, 1).findViewById(R.id.control_confer_iv).performClick();
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());

        // pulling down reloads the sub-tab
        server.state().conference("1002").put("conferName", "行政部晨会（改）");
        // The refresh layout is laid out first so that the drag has a size to land in; the reload
        // must then show the name just changed on the server.
        Tabs.layout(main.findViewById(R.id.smart_refresh_layout));
        Tabs.drag(main.findViewById(R.id.smart_refresh_layout), 100, 20, 600);
        Tabs.awaitConferences(main, "项目周例会,行政部晨会（改）,技术评审会");

        // Switching sub-tab triggers a new fetch; booked rows open ModifyConferenceActivity with
        // control_history_event false, while the past rows below open with it true.
        main.findViewById(R.id.rbtn_frag_conf_already).performClick();
        Tabs.awaitConferences(main, "季度总结会,客户来访接待,新员工培训");
        Tabs.tap(list, 1);
        Intent booked = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ModifyConferenceActivity.class.getName(), booked.getComponent().getClassName());
        assertEquals("1102", ((Conference) booked.getParcelableExtra("control_conference")).conferId);
        assertTrue(!booked.getBooleanExtra("control_history_event", false));

        main.findViewById(R.id.rbtn_frag_conf_his).performClick();
        Tabs.awaitConferences(main, "上周例会,需求讨论会");
        Tabs.tap(list, 0);
        Intent past = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("1201", ((Conference) past.getParcelableExtra("control_conference")).conferId);
        assertTrue(past.getBooleanExtra("control_history_event", false));
    }

    @Test
    public void joinHandsOnTheRowsNumberAndACreatedMeetingShowsTheBookedSubTab() {
        MainActivity main = Tabs.open(TestServer.USER, TestServer.PASSWORD, R.id.rbt_main_conference);
        ListView list = (ListView) main.findViewById(R.id.vg_frag_conf);
        Tabs.awaitConferences(main, "项目周例会,行政部晨会,技术评审会");

        // a row with no number is refused with its toast, and its times are not kept for the call
        Tabs.row(list, 2).findViewById(R.id.join_confer_iv).performClick();
        // Row 2 (1003) has no number, so the refusal shows the no-data hint.
        assertEquals(main.getString(R.string.hint_temporarily_no_data), ShadowToast.getTextOfLatestToast());
        // A join stores a conference's start and end in KvListPreference; after the refused join,
        // the preference must not hold 1003's start.
        KvListPreference pref = KvListPreference.getInstance(main);
        assertTrue(!server.state().conference("1003").get("startTime").equals(pref.getStartTime()));
        // a numbered row keeps its times for the call and goes on to onAgenRegister
        ShadowToast.reset();
        Tabs.row(list, 1).findViewById(R.id.join_confer_iv).performClick();
        // ShadowToast.reset before this click makes a null latest toast prove that the numbered
        // join showed no toast.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(server.state().conference("1002").get("startTime"), pref.getStartTime());
        assertEquals(server.state().conference("1002").get("endTime"), pref.getEndTime());

        // a meeting created elsewhere: the event switches to the booked sub-tab and loads it
        EventBus.getDefault().post(new MessagesEvent("Second"));
        // The Second event switches the list to the booked sub-tab and loads it, so the booked
        // names arrive and its radio button is checked.
        Tabs.awaitConferences(main, "季度总结会,客户来访接待,新员工培训");
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_frag_conf_already)).isChecked());
        // the broadcast of a meeting opened at once brings the in-progress sub-tab back on the next resume
        main.findViewById(R.id.rbt_main_me).performClick();
        // The broadcast is sent while the me tab is showing; the list becomes visible again, but
        // the in-progress names and radio are checked only after Tabs.pauseAndResume.
        main.sendBroadcast(new Intent(MainActivity.MAIN_RECEVIER_ACTION)
                .putExtra(MainActivity.MAIN_CONFERCE_CODE, MainActivity.MAIN_CONFERCE_CURRENT_TAG));
        TestServer.await(() -> main.findViewById(R.id.vg_frag_conf).isShown());
        Tabs.pauseAndResume(main);
        Tabs.awaitConferences(main, "项目周例会,行政部晨会,技术评审会");
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_frag_conf_current)).isChecked());
    }

    @Test
    public void aRatingSentFromThePastSubTabTakesTheConferenceOffTheList() {
        MainActivity main = Tabs.open(TestServer.USER_NO_SIP, TestServer.PASSWORD_NO_SIP, R.id.rbt_main_conference);
        ListView list = (ListView) main.findViewById(R.id.vg_frag_conf);
        Tabs.awaitConferences(main, "项目周例会,行政部晨会,技术评审会");
        // this user may not use SIP: joining only shows the hint dialog
        Tabs.row(list, 0).findViewById(R.id.join_confer_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(main.getString(R.string.hint_dialog_no_sip),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.hint_content_tv)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        main.findViewById(R.id.rbtn_frag_conf_his).performClick();
        Tabs.awaitConferences(main, "上周例会,需求讨论会");
        // A long click on past row 1 (1202) opens the rating screen; a first submit with every bar
        // at zero is refused with a toast and leaves no rating on the server.
        Tabs.row(list, 1).performLongClick();
        JudgeHistoryConferenceActivity judge = TestServer.next(main);
        View submit = judge.findViewById(R.id.rbt_main_title_right);
        submit.performClick();
        assertEquals(judge.getString(R.string.judge_history_confer_no_zero), ShadowToast.getTextOfLatestToast());
        assertNull(server.state().conference("1202").get("rating"));

        // With all six bars at 3 the second submit goes through; the test waits for the screen to
        // finish before reading the toast and the server's rating.
        for (int bar : new int[]{R.id.ratingBar1, R.id.ratingBar2, R.id.ratingBar3, R.id.ratingBar4, R.id.ratingBar5, R.id.ratingBar6}) {
            ((RatingBar) judge.findViewById(bar)).setRating(3);
        }
        submit.performClick();
        TestServer.await(judge::isFinishing);
        assertEquals(judge.getString(R.string.judge_history_confer_success), ShadowToast.getTextOfLatestToast());
        assertNotNull(server.state().conference("1202").get("rating"));
        // After the resume the past list is fetched again without the rated 1202, leaving one row.
        Tabs.pauseAndResume(main);
        Tabs.awaitConferences(main, "上周例会");
    }

    /**
     * Checks that the next intent main started targets screen and returns its control_conference
     * extra; it throws if nothing was started, as the intent is then null.
     */
    private static Conference started(MainActivity main, Class<?> screen) {
        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent.getParcelableExtra("control_conference");
    }
}
