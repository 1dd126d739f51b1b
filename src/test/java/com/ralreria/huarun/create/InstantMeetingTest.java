/*
 * Robolectric test of an instant meeting, from the main screen through the name, the address book,
 * the chosen list and the start. The main screen's controller is paused while the other activities
 * are in front and resumed afterwards, and each next screen is taken with TestServer.next. The
 * test checks the search history in the app's database, the list on the main screen and the server
 * record of the started meeting.
 */
package com.ralreria.huarun.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.ChosenSelectActivity;
import com.ralreria.huarun.act.ForthwithMeetingActivity;
import com.ralreria.huarun.act.GroupSelectedChangeActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.bean.SeekBean;
import com.ralreria.huarun.db.DBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/** Job 3: an instant meeting, from the name through the address book and the chosen list to startConfer. */
@RunWith(RobolectricTestRunner.class)
public class InstantMeetingTest {
    /**
     * Gives the test its own server state.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void instantMeetingStartsWithThePickedPeopleAndIsListedInProgress() {
        // The controller is kept so the main screen can be paused and resumed.
        ActivityController<MainActivity> controller = Screens.mainScreen();
        MainActivity main = controller.get();
        main.findViewById(R.id.rbt_main_quick).performClick();
        main.getSupportFragmentManager().findFragmentByTag("tab1").getView().findViewById(R.id.quick_forthwith).performClick();
        ForthwithMeetingActivity name = TestServer.next(ForthwithMeetingActivity.class);
        // Paused while the name screen and the ones after it are in front; it is resumed after the
        // people screen finishes.
        controller.pause();
        ((EditText) name.findViewById(R.id.et_forth_meeting)).setText("临时碰头会");
        name.findViewById(R.id.rbt_main_title_right).performClick();

        GroupSelectedChangeActivity people = TestServer.next(GroupSelectedChangeActivity.class);
        ListView book = people.findViewById(R.id.lv_group_select_change);
        // Rows are tapped by their text; the chosen list below shows that three people were
        // picked.
        Screens.tapRow(book, "总部");
        Screens.tapRow(book, "行政部");
        Screens.tapRow(book, "李娜");
        Screens.tapRow(book, "陈晨");
        // the organisation popup lists a picked department's people
        people.findViewById(R.id.term_head_list_iv).performClick();
        // The organisation tree is read from the latest popup window.
        ListView tree = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.pop_colleagues_lv);
        Screens.tapRow(tree, "华南分公司");
        Screens.tapRow(tree, "深圳办公室");
        // Waits until the department's people, such as 赵敏, appear in the book list.
        TestServer.await(() -> Screens.rowOf(book, "赵敏") >= 0);
        // a search, kept in the search history
        EditText search = people.findViewById(R.id.activity_group_search_change);
        search.setText("王");
        // The IME search action runs the search for "王".
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screens.tapRow(book, "王强");
        boolean kept = false;
        // Reads the search records back from the app's database.
        for (SeekBean seek : new DBHelper(people, DBHelper.DB_NAME, null, DBHelper.DB_VERSION).getSeekRecord()) {
            // With |= the flag stays true once any record matches.
            kept |= "王".equals(seek.getText());
        }
        assertTrue(kept);

        // review the three chosen, drop one
        people.findViewById(R.id.select_ok_ll).performClick();
        ChosenSelectActivity chosen = TestServer.next(ChosenSelectActivity.class);
        ListView list = chosen.findViewById(R.id.chosen_lv);
        // The chosen list holds three people.
        assertEquals(3, list.getAdapter().getCount());
        // Tapping 陈晨 here drops that person.
        Screens.tapRow(list, "陈晨");
        chosen.findViewById(R.id.rbt_main_title_right).performClick();
        // Passes the chosen screen's result back to the people screen.
        Screens.returnResult(people, chosen);

        people.findViewById(R.id.select_btn_change).performClick();
        // Starting the meeting closes the people screen.
        TestServer.await(people::isFinishing);
        controller.resume();
        ListView conferences = main.findViewById(R.id.vg_frag_conf);
        TestServer.await(() -> conferences.isShown() && Screens.rowOf(conferences, "临时碰头会") >= 0);
        // The current tab, where started meetings are listed, is the one selected.
        assertEquals(true, ((RadioButton) main.findViewById(R.id.rbtn_frag_conf_current)).isChecked());
        Map<String, String> started = null;
        // The server's records are read while holding the lock on its state.
        synchronized (server.state()) {
            for (Map<String, String> c : server.state().records("conf")) {
                // If several records have this name, the last one is kept.
                if ("临时碰头会".equals(c.get("conferName"))) {
                    started = c;
                }
            }
        }
        // Started at once, so the record has the kind "online" and not "booked".
        assertEquals("online", started.get("kind"));
        // Every id in the list is compared whole, after splitting at commas.
        assertTrue(new HashSet<>(Arrays.asList(started.get("termIds").split(","))).containsAll(Arrays.asList("3002", "3003")));
        // Checked as text, the dropped person's terminal 3008 is not among the ids.
        assertTrue(!started.get("termIds").contains("3008"));
    }
}
