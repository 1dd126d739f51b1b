/*
 * Robolectric checks of the forms' own validation, read from the toast each refused submission
 * shows. A QuickMeettingFragment is hosted in a bare BaseActivity before each test. Each test then
 * fills the form validly except for one field and compares submit's toast with the expected string
 * resource. The instant-meeting test swaps root for the decor view of a ForthwithMeetingActivity,
 * so the same set and text helpers work on it.
 */
package com.ralreria.huarun.create;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.act.ForthwithMeetingActivity;
import com.ralreria.huarun.frag.QuickMeettingFragment;
import com.ralreria.huarun.utils.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The forms' own checks, which answer before anything is sent to the server. */
@RunWith(RobolectricTestRunner.class)
public class FormChecksTest {

    /**
     * Long, so products with it stay in long: 365 * 24 * HOUR is 31,536,000,000, beyond the range
     * of int.
     */
    private static final long HOUR = 3600 * 1000L;
    /**
     * The same "yyyy-MM-dd HH:mm" text the time fields show.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * About a year ahead, so the start times are never in the past.
     */
    private final long nextYear = System.currentTimeMillis() + 365 * 24 * HOUR;
    /**
     * Set by hostTheTab, or replaced by a test; set, submit and text all look up their views from
     * it.
     */
    private View root;

    @Before
    public void hostTheTab() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        QuickMeettingFragment fragment = new QuickMeettingFragment();
        // commitNow makes the fragment's view exist before getView on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    private void set(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private String submit() {
        // Clears earlier toasts, so the returned text comes only from this click.
        ShadowToast.reset();
        root.findViewById(R.id.quick_submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private String text(int id) {
        return root.getResources().getString(id);
    }

    @Test
    public void terminalsTabChecksNameTimesAndVenueCount() {
        // Clicks meet_persons first, before filling the fields for the terminal checks.
        root.findViewById(R.id.meet_persons).performClick();
        set(R.id.quick_meet_start_time_show, format.format(new Date(nextYear)));
        set(R.id.quick_meet_end_time_show, format.format(new Date(nextYear + 2 * HOUR)));
        set(R.id.quick_et_meet_number, "3");
        // Only the name is missing, so the empty-name message is expected.
        assertEquals(text(R.string.order_name_frag_name_null), submit());

        set(R.id.quick_meet_name, "Weekly");
        set(R.id.quick_meet_end_time_show, format.format(new Date(nextYear - HOUR)));
        // The end is one hour before the start.
        assertEquals(text(R.string.end_time_minus_start_time), submit());

        set(R.id.quick_meet_end_time_show, format.format(new Date(nextYear + 2 * HOUR)));
        set(R.id.quick_et_meet_number, "11");
        // Eleven venues is over the limit and one is under it.
        assertEquals(text(R.string.limit_of_the_number_of_max), submit());
        set(R.id.quick_et_meet_number, "1");
        assertEquals(text(R.string.limit_of_the_number_of_min), submit());
        set(R.id.quick_et_meet_number, "");
        assertEquals(text(R.string.order_name_frag_name_input_nubmer), submit());
    }

    @Test
    public void roomsTabChecksModeParticipantsAndRooms() {
        set(R.id.meetting_quick_meet_name, "Board");
        // With only a name filled in, the missing mode is reported first.
        assertEquals(text(R.string.please_mode), submit());

        set(R.id.meetting_meet_conferencing_mode, "相同分屏");
        set(R.id.meetting_quick_meet_start_time_show, format.format(new Date(nextYear)));
        set(R.id.meetting_quick_meet_end_time_show, format.format(new Date(nextYear + HOUR)));
        set(R.id.meetting_meet_conferencing_type, "党委会");
        set(R.id.meetting_quick_et_meet_number, "1");
        // All fields are filled in, but one participant is below the minimum.
        assertEquals(text(R.string.limit_of_the_people_of_min), submit());

        set(R.id.meetting_quick_et_meet_number, "5");
        // With five participants, the check that refuses now is the one for no rooms chosen.
        assertEquals(text(R.string.type_modul_need_meet1), submit());
    }

    @Test
    public void instantMeetingChecksNameAndDuration() {
        ForthwithMeetingActivity form = Robolectric.buildActivity(ForthwithMeetingActivity.class, new Intent()).setup().get();
        // From here on, set and text use the activity's views.
        root = form.getWindow().getDecorView();
        // Each pair is a name and the expected toast; "周会" is a valid name, so the missing
        // duration is reported.
        String[][] cases = {{"", text(R.string.order_name_frag_name_null)}, {"周会#1", text(R.string.order_name_hint)},
                {"一二三四五六七八九十一二三四五六七八九十一二三四五", text(R.string.order_name_hint_long)},
                {"周会", text(R.string.forth_meeting_time_hint)}};
        for (String[] c : cases) {
            set(R.id.et_forth_meeting, c[0]);
            ShadowToast.reset();
            root.findViewById(R.id.rbt_main_title_right).performClick();
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
