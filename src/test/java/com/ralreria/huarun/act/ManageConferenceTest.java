package com.ralreria.huarun.act;

import static org.junit.Assert.assertEquals;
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

import androidx.test.platform.app.InstrumentationRegistry;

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
        // Waits until the current list has loaded and holds conference 1001.
        View row = row(main, "1001");
        row.findViewById(R.id.control_confer_iv).performClick();
        ControlConferenceActivity control = TestServer.next(main);
        TestServer.await(() -> text(control, R.id.tv_act_conf_control_confName).equals("项目周例会"));
        assertEquals("1234", text(control, R.id.tv_act_conf_control_password));
        assertEquals(3, ((ListView) control.findViewById(R.id.lv_act_conf_control)).getCount());

        // The end time before any extension, so the change made below can be detected.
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
        // Switching away and back reloads the current list, which then shows 1003 and no longer
        // 1001.
        main.findViewById(R.id.rbtn_frag_conf_already).performClick();
        main.findViewById(R.id.rbtn_frag_conf_current).performClick();
        TestServer.await(() -> listed(main, "1003") != null && listed(main, "1001") == null);
    }

    @Test
    public void addAndRemoveTerminalsOfARunningConference() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        row(main, "1001").findViewById(R.id.control_confer_iv).performClick();
        ControlConferenceActivity control = TestServer.next(main);
        TestServer.await(() -> shown(control) == 3);

        control.findViewById(R.id.btn_act_conf_control_add).performClick();
        // The picker opens at the node "100"; tapping a node opens it, so 100, then 120, then 3008
        // walks down the tree.
        ListView terms = termList(control, "100");
        control.findViewById(R.id.rbt_main_title_right).performClick();
        // Confirming with nothing chosen shows the hint instead of sending a change.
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
        // Added terminals are appended to the record's list, after the three it already held.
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
        // Polls until the picker's list exists and holds the given ID, then looks the list up
        // again to return it.
        TestServer.await(() -> {
            ListView list = activity.findViewById(R.id.frag_order_termal_lv);
            return list != null && position(list, termId) >= 0;
        });
        return activity.findViewById(R.id.frag_order_termal_lv);
    }

    /**
     * A linear scan of the adapter's Term items; -1 when there is no adapter or the ID is absent.
     */
    static int position(ListView list, String termId) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (termId.equals(((Term) list.getAdapter().getItem(i)).termId)) {
                return i;
            }
        }
        return -1;
    }

    static View item(ListView list, String termId) {
        // getView with a null convertView builds a fresh row, so clicks on its child views reach
        // the listeners the adapter sets.
        return list.getAdapter().getView(position(list, termId), null, list);
    }

    /** Taps the row of the given terminal or node. */
    static void tap(ListView list, String termId) {
        int at = position(list, termId);
        // The position doubles as the row ID, as the ID goes unchecked here.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
    }

    @Test
    public void changeABooking() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        ModifyConferenceActivity modify = openBooking(main, "1101");
        // The booking's form lists its two terminals once it has loaded.
        TestServer.await(() -> terms(modify) == 2);
        assertEquals("季度总结会", text(modify, R.id.et_frag_modify_name));
        assertEquals("5678", text(modify, R.id.pass_word));

        modify.findViewById(R.id.iv_frag_modify_add_term).performClick();
        ListView picker = termList(modify, "100");
        tap(picker, "100");
        termList(modify, "120");
        tap(picker, "120");
        termList(modify, "3008");
        tap(picker, "3008");
        modify.findViewById(R.id.select_ok_ll).performClick();
        // Confirming the picker opens a screen listing the three chosen terminals; finishing it
        // returns to the form, where the title button adds them.
        ControlTermSelectActivity chosen = TestServer.next(modify);
        assertEquals(3, ((ListView) chosen.findViewById(R.id.chosen_lv)).getCount());
        chosen.finish();
        modify.findViewById(R.id.rbt_main_title_right).performClick();
        TestServer.await(() -> terms(modify) == 3);

        ListView list = modify.findViewById(R.id.lv_frag_modify_hall);
        list.getAdapter().getView(1, null, list).findViewById(R.id.bt_menu_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(2, terms(modify));
        ((TextView) modify.findViewById(R.id.et_frag_modify_name)).setText("季度总结会改期");
        ((TextView) modify.findViewById(R.id.pass_word)).setText("8888");
        ((TextView) modify.findViewById(R.id.meet_num)).setText("5");
        modify.findViewById(R.id.et_frag_modify_start_time).performClick();
        String start = pickTime(modify, 0, 1);
        modify.findViewById(R.id.btn_frag_modify_submit).performClick();
        TestServer.await(modify::isFinishing);

        Map<String, String> booked = server.state().conference("1101");
        assertEquals("季度总结会改期", booked.get("conferName"));
        assertEquals("8888", booked.get("confPassword"));
        assertEquals("5", booked.get("softTerminalNum"));
        assertEquals("3001,3008", booked.get("termIds"));
        assertEquals(start, booked.get("startTime"));
        assertEquals("booked", booked.get("kind"));
        main.findViewById(R.id.rbtn_frag_conf_current).performClick();
        main.findViewById(R.id.rbtn_frag_conf_already).performClick();
        // The booked list reloads after the tab switch and shows the new name.
        TestServer.await(() -> listed(main, "1101") != null && "季度总结会改期".equals(listed(main, "1101").conferName));
    }

    @Test
    public void cancelABooking() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        ModifyConferenceActivity modify = openBooking(main, "1101");
        TestServer.await(() -> terms(modify) == 2);
        modify.findViewById(R.id.btn_frag_modify_hall).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        TestServer.await(modify::isFinishing);
        assertEquals(null, server.state().conference("1101"));
        main.findViewById(R.id.rbtn_frag_conf_current).performClick();
        main.findViewById(R.id.rbtn_frag_conf_already).performClick();
        TestServer.await(() -> listed(main, "1103") != null && listed(main, "1101") == null);
    }

    @Test
    public void restartAndEndAbnormalConferences() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        // Waits for the main list to load before opening the abnormal-conference screen.
        row(main, "1001");
        main.findViewById(R.id.tv_frag_conf_abnormal).performClick();
        ErrorConferActivity errors = TestServer.next(main);
        ListView list = errors.findViewById(R.id.lv_act_error_confer);
        TestServer.await(() -> list.getCount() == 2);

        ErrorControlConferActivity first = openAbnormal(errors, list, 0);
        assertTrue(text(first, R.id.confer_name_act_error_control).endsWith("异常视频会"));
        TestServer.await(() -> ((ViewGroup) first.findViewById(R.id.termlist_act_error_control)).getChildCount() == 3);
        first.findViewById(R.id.btn_restart_act_error_control).performClick();
        TestServer.await(first::isFinishing);
        // A restart puts the conference back to "online" and takes it off the abnormal list.
        assertEquals("online", server.state().conference("1301").get("kind"));
        backTo(errors);
        TestServer.await(() -> list.getCount() == 1);

        ErrorControlConferActivity detail = openAbnormal(errors, list, 0);
        assertTrue(text(detail, R.id.confer_name_act_error_control).endsWith("分公司连线"));
        detail.findViewById(R.id.btn_delete_act_error_control).performClick();
        TestServer.await(detail::isFinishing);
        // Ending it marks the record "past"; with both handled, the list is empty and the no-data
        // view shows.
        assertEquals("past", server.state().conference("1302").get("kind"));
        backTo(errors);
        TestServer.await(() -> list.getCount() == 0 && errors.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
    }

    /** The screen shows again after the one it opened closed. */
    static void backTo(android.app.Activity activity) {
        // Activities built here are not resumed when the screen they opened finishes, so pause and
        // resume are run by hand to repeat the screen's resume work.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity);
    }

    static ErrorControlConferActivity openAbnormal(ErrorConferActivity errors, ListView list, int position) {
        // Clicking a row opens that conference's detail screen, which next() builds.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return TestServer.next(errors);
    }

    /** Opens the booked conference from the main screen's booked list. */
    static ModifyConferenceActivity openBooking(MainActivity main, String conferId) {
        main.findViewById(R.id.rbtn_frag_conf_already).performClick();
        View row = row(main, conferId);
        // The click uses the index row() has just stored in position, not one computed here.
        ListView list = main.findViewById(R.id.vg_frag_conf);
        list.performItemClick(row, position[0], position[0]);
        return TestServer.next(main);
    }

    /** The conference as the main screen's list shows it, null when it is not there. */
    static Conference listed(MainActivity main, String conferId) {
        ListView list = main.findViewById(R.id.vg_frag_conf);
        // Items that are not Conference objects are skipped; null when the adapter is missing or
        // the ID is absent.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object c = list.getAdapter().getItem(i);
            if (c instanceof Conference && conferId.equals(((Conference) c).conferId)) {
                return (Conference) c;
            }
        }
        return null;
    }

    /** How many terminals the booking's form lists (-1 while another page shows). */
    static int terms(ModifyConferenceActivity modify) {
        ListView list = modify.findViewById(R.id.lv_frag_modify_hall);
        // -1 when the list view is not in the screen's hierarchy.
        return list == null ? -1 : list.getCount();
    }

    /** Moves one column (0 year .. 4 minute) of the open time picker by the given steps, confirms, and returns the time picked. */
    static String pickTime(ModifyConferenceActivity modify, int column, int steps) {
        // The picker is a support DialogFragment tagged "time", shown asynchronously, so it is
        // polled for.
        TestServer.await(() -> modify.getSupportFragmentManager().findFragmentByTag("time") != null);
        Dialog dialog = ((android.support.v4.app.DialogFragment) modify.getSupportFragmentManager().findFragmentByTag("time")).getDialog();
        List<NumberPicker> pickers = pickers(dialog);
        NumberPicker picker = pickers.get(column);
        // Called through reflection with notify set to true, because NumberPicker.setValue does
        // not call the value-change listener that the dialog may read.
        ReflectionHelpers.callInstanceMethod(picker, "setValueInternal",
                ReflectionHelpers.ClassParameter.from(int.class, picker.getValue() + steps),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
        String shown = "";
        for (int i = 0; i < pickers.size(); i++) {
            // The month column is offset by one when shown, so a value of 2 reads "03"; every
            // column after the first is zero-padded to two digits.
            int v = pickers.get(i).getValue() + (i == 1 ? 1 : 0);
            // Separators build "Y-MM-DD hh:mm": "-" before columns 1 and 2, a space before 3, ":"
            // before 4.
            shown += (i == 0 ? "" : i < 3 ? "-" : i == 3 ? " " : ":") + (i == 0 ? "" + v : String.format("%02d", v));
        }
        // The OK label comes from the app's strings, not from the platform's.
        click(dialog, modify.getString(R.string.ok));
        return shown;
    }

    /**
     * Pickers are returned in view-tree order, which the callers take as column order.
     */
    static List<NumberPicker> pickers(Dialog dialog) {
        List<NumberPicker> pickers = new ArrayList<>();
        for (View v : views(dialog.getWindow().getDecorView())) {
            if (v instanceof NumberPicker) {
                pickers.add((NumberPicker) v);
            }
        }
        return pickers;
    }

    /** Chooses hours and minutes (as indexes) in the open extend picker and confirms. */
    static void pick(int hourIndex, int minuteIndex) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = pickers(dialog);
        // Values are set directly, so they are indexes into each picker's range, not hours or
        // minutes.
        pickers.get(0).setValue(hourIndex);
        pickers.get(1).setValue(minuteIndex);
        // This picker's confirm button uses the platform's OK label.
        click(dialog, dialog.getContext().getString(android.R.string.ok));
    }

    static void click(Dialog dialog, String label) {
        for (View v : views(dialog.getWindow().getDecorView())) {
            // contentEquals compares against any CharSequence, including styled text; the first
            // matching TextView, buttons included, is clicked.
            if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
                v.performClick();
                return;
            }
        }
        // No view carried the label, so the dialog is not the one expected.
        throw new AssertionError("no " + label);
    }

    /**
     * Collects the view and all its descendants in pre-order, parents before children.
     */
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
        // A one-element array because the lambda below cannot assign a local variable.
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
        // Published for openBooking, which needs the row's index for its item click.
        position[0] = at[0];
        return list.getAdapter().getView(at[0], null, list);
    }

    /** The position of the row that row() found last. */
    static final int[] position = {-1};

    /** How many terminals the control screen's detail lists (-1 while another page shows). */
    static int shown(ControlConferenceActivity control) {
        ListView list = control.findViewById(R.id.lv_act_conf_control);
        // -1 when the detail list view is not in the hierarchy.
        return list == null ? -1 : list.getCount();
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
