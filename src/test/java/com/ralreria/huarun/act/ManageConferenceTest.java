package com.ralreria.huarun.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.bean.Conference;
import com.ralreria.huarun.bean.Term;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The conference-managing jobs, each from the app's start against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ManageConferenceTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void controlARunningConference() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        View row = row(main, "1001");
        row.findViewById(R.id.control_confer_iv).performClick();
        ControlConferenceActivity control = TestServer.next(main);
        TestServer.await(() -> text(control, R.id.tv_act_conf_control_confName).equals("项目周例会"));
        assertEquals("1234", text(control, R.id.tv_act_conf_control_password));
        assertEquals(3, ((ListView) control.findViewById(R.id.lv_act_conf_control)).getCount());

        String end = server.state().conference("1001").get("endTime");
        control.findViewById(R.id.btn_act_conf_control_delay).performClick();
        pick(0, 0);
        assertEquals(control.getString(R.string.control_frag_hint), ShadowToast.getTextOfLatestToast());
        control.findViewById(R.id.btn_act_conf_control_delay).performClick();
        pick(1, 3);
        TestServer.await(() -> !server.state().conference("1001").get("endTime").equals(end));
        TestServer.await(() -> text(control, R.id.tv_act_conf_control_endTime).equals(server.state().conference("1001").get("endTime")));

        control.findViewById(R.id.btn_act_conf_control_recording_videos).performClick();
        TestServer.await(() -> text(control, R.id.btn_act_conf_control_recording_videos).equals(control.getString(R.string.stop_recordingr_videos)));
        assertEquals("1", server.state().conference("1001").get("recordStatus"));

        control.findViewById(R.id.btn_act_conf_control_over).performClick();
        TestServer.await(control::isFinishing);
        assertEquals("past", server.state().conference("1001").get("kind"));
    }

    @Test
    public void addAndRemoveTerminalsOfARunningConference() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        row(main, "1001").findViewById(R.id.control_confer_iv).performClick();
        ControlConferenceActivity control = TestServer.next(main);
        TestServer.await(() -> shown(control) == 3);

        control.findViewById(R.id.btn_act_conf_control_add).performClick();
        ListView terms = termList(control, "100");
        control.findViewById(R.id.rbt_main_title_right).performClick();
        assertEquals(control.getString(R.string.add_or_delete_venue), ShadowToast.getTextOfLatestToast());
        tap(terms, "100");
        termList(control, "120");
        tap(terms, "120");
        termList(control, "3008");
        tap(terms, "3008");
        ((TextView) control.findViewById(R.id.frag_control_ct)).setText("深圳");
        termList(control, "3006");
        item(terms, "3006").findViewById(R.id.cb_frag_control_term_item).performClick();
        control.findViewById(R.id.rbt_main_title_right).performClick();
        TestServer.await(() -> server.state().conference("1001").get("termIds").equals("3001,3003,3004,3008,3006"));
        TestServer.await(() -> shown(control) == 5);

        control.findViewById(R.id.btn_act_conf_control_delete).performClick();
        terms = termList(control, "3008");
        ((TextView) control.findViewById(R.id.frag_control_ct)).setText("chen");
        assertEquals(1, terms.getCount());
        item(terms, "3008").findViewById(R.id.cb_frag_control_term_item).performClick();
        control.findViewById(R.id.rbt_main_title_right).performClick();
        TestServer.await(() -> server.state().conference("1001").get("termIds").equals("3001,3003,3004,3006"));
        TestServer.await(() -> shown(control) == 4);
    }

    /** The terminal picker's list, once it shows the given terminal or node. */
    static ListView termList(android.app.Activity activity, String termId) {
        TestServer.await(() -> {
            ListView list = activity.findViewById(R.id.frag_order_termal_lv);
            return list != null && position(list, termId) >= 0;
        });
        return activity.findViewById(R.id.frag_order_termal_lv);
    }

    static int position(ListView list, String termId) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (termId.equals(((Term) list.getAdapter().getItem(i)).termId)) {
                return i;
            }
        }
        return -1;
    }

    static View item(ListView list, String termId) {
        return list.getAdapter().getView(position(list, termId), null, list);
    }

    /** Taps the row of the given terminal or node. */
    static void tap(ListView list, String termId) {
        int at = position(list, termId);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
    }

    /** Chooses hours and minutes (as indexes) in the open extend picker and confirms. */
    static void pick(int hourIndex, int minuteIndex) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = views(dialog.getWindow().getDecorView());
        List<NumberPicker> pickers = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) {
                pickers.add((NumberPicker) v);
            }
        }
        pickers.get(0).setValue(hourIndex);
        pickers.get(1).setValue(minuteIndex);
        click(dialog, dialog.getContext().getString(android.R.string.ok));
    }

    static void click(Dialog dialog, String label) {
        for (View v : views(dialog.getWindow().getDecorView())) {
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    static List<View> views(View view) {
        List<View> all = new ArrayList<>();
        all.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** The row of the given conference in the main screen's shown conference list, once loaded. */
    static View row(MainActivity main, String conferId) {
        ListView list = main.findViewById(R.id.vg_frag_conf);
        int[] at = {-1};
        TestServer.await(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof Conference && conferId.equals(((Conference) adapter.getItem(i)).conferId)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        return list.getAdapter().getView(at[0], null, list);
    }

    /** How many terminals the control screen's detail lists (-1 while another page shows). */
    static int shown(ControlConferenceActivity control) {
        ListView list = control.findViewById(R.id.lv_act_conf_control);
        return list == null ? -1 : list.getCount();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
