/*
 * Walks the address book in USER_NO_SIP's contacts tab: drilling from companies to departments to
 * people while the path header grows, then reloading a level after a terminal is renamed on the
 * server. It also opens a person's details and goes back up through the header. The other tests
 * cover the organisation-tree popup, whose children load when a node is unfolded, and the search
 * box. The box's text filters the list, and emptying it, by the clear icon or the keyboard, brings
 * back the top level. awaitRows polls the names in the rows' name views as one comma-joined
 * string.
 */
package com.ralreria.huarun.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.TermDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The contacts tab (ContactChangeFragment) against the stand-in's address book. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void drillingIntoDepartmentsOpensAPersonsDetailsAndGoesBackUp() {
        MainActivity main = Tabs.open(TestServer.USER_NO_SIP, TestServer.PASSWORD_NO_SIP, R.id.rbt_main_contact);
        ListView list = (ListView) main.findViewById(R.id.lv_fragment_contact_change);
        TextView path = (TextView) main.findViewById(R.id.contact_head_tv_firm);
        awaitRows(list, "总部,华南分公司");
        // At the top level the path header shows the meeting-room string; after two taps it reads
        // 总部>信息技术部, with > between levels.
        assertEquals(main.getString(R.string.contact_meeting_room), path.getText().toString());
        Tabs.tap(list, 0);
        awaitRows(list, "信息技术部,行政部");
        Tabs.tap(list, 0);
        awaitRows(list, "张伟,王强,总部101会议室终端");
        assertEquals("总部>信息技术部", path.getText().toString());
        // pulling down reloads the level from the server
        server.state().records("term").stream().filter(term -> "3003".equals(term.get("termId"))).findFirst().get().put("name", "王强强");
        // Taken from the tab2 fragment's own view so that the drag reaches the contacts tab's
        // refresh layout.
        View refresh = main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.smart_refresh_layout);
        Tabs.layout(refresh);
        Tabs.drag(refresh, 100, 20, 600);
        // Only the renamed 3003 changes, showing that the level was fetched again rather than
        // reused.
        awaitRows(list, "张伟,王强强,总部101会议室终端");

        Tabs.tap(list, 0);
        TermDetailsActivity details = TestServer.next(main);
        TextView phone = (TextView) details.findViewById(R.id.details_phone_tv);
        // Details arrive from the server after the screen opens, so the phone is awaited before
        // the other fields are read.
        TestServer.await(() -> "13800003001".equals(phone.getText().toString()));
        assertEquals("张伟", text(details.findViewById(R.id.term_name_tv)));
        assertEquals("信息技术部", text(details.findViewById(R.id.details_department_tv)));
        assertEquals("zhangwei@example.com", text(details.findViewById(R.id.details_emil_tv)));
        assertEquals("北京 - 北京", text(details.findViewById(R.id.details_city_tv)));

        // Tapping the header goes up one level: the rows return to the departments and the path
        // drops its last part.
        main.findViewById(R.id.contact_head_ll).performClick();
        awaitRows(list, "信息技术部,行政部");
        assertEquals("总部", path.getText().toString());
    }

    @Test
    public void searchFiltersTheClearIconRestoresAndTheOrganisationTreeLoadsOnExpand() {
        MainActivity main = Tabs.open(TestServer.USER_NO_SIP, TestServer.PASSWORD_NO_SIP, R.id.rbt_main_contact);
        ListView list = (ListView) main.findViewById(R.id.lv_fragment_contact_change);
        awaitRows(list, "总部,华南分公司");

        // the organisation tree: a node's children load when it is unfolded; picking a leaf lists it
        main.findViewById(R.id.term_head_list_iv).performClick();
        // The popup is the latest one recorded by the application's shadow; it starts with the two
        // top nodes, and unfolding node 1 adds its one child after it, giving three rows.
        PopupWindow tree = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView nodes = (ListView) tree.getContentView().findViewById(R.id.pop_colleagues_lv);
        TestServer.await(() -> nodes.getAdapter().getCount() == 2);
        Tabs.tap(nodes, 1);
        TestServer.await(() -> nodes.getAdapter().getCount() == 3);
        assertEquals("总部,华南分公司,深圳办公室", Tabs.texts(nodes, R.id.pop_ceg_item_tv));
        // Picking the leaf lists its terminals in the main list and closes the popup.
        Tabs.tap(nodes, 2);
        awaitRows(list, "深圳A会议室终端,赵敏");
        assertTrue(!tree.isShowing());

        EditText search = (EditText) main.findViewById(R.id.filter_edit_change);
        search.setText("会议室");
        // The filter matches across both companies, returning the three meeting-room terminals in
        // list order.
        awaitRows(list, "总部101会议室终端,总部201会议室终端,深圳A会议室终端");
        Tabs.tap(list, 1);
        TermDetailsActivity details = TestServer.next(main);
        assertEquals("总部201会议室终端", text(details.findViewById(R.id.term_name_tv)));
        // The address is awaited like the phone above, because details load after the screen
        // opens.
        TestServer.await(() -> "总部大楼2楼201".equals(text(details.findViewById(R.id.details_address_tv))));

        // the clear icon at the box's right end empties it and shows the list again
        Tabs.layout(main.findViewById(R.id.fl_main_content));
        // x sits 2px left of where the right padding begins, on the clear icon; e.g. a width of
        // 300 and a right padding of 40 give x = 258.
        int x = search.getWidth() - search.getPaddingRight() - 2;
        Tabs.drag(search, x, 5, 5);
        assertEquals("", search.getText().toString());
        awaitRows(list, "总部,华南分公司");
    }

    @Test
    public void aSearchEmptiedFromTheKeyboardShowsTheListWhoseRowIsTapped() {
        MainActivity main = Tabs.open(TestServer.USER_NO_SIP, TestServer.PASSWORD_NO_SIP, R.id.rbt_main_contact);
        ListView list = (ListView) main.findViewById(R.id.lv_fragment_contact_change);
        awaitRows(list, "总部,华南分公司");
        EditText search = (EditText) main.findViewById(R.id.filter_edit_change);
        search.setText("赵敏");
        awaitRows(list, "赵敏");
        // Clearing through getText().clear() is the keyboard path rather than the icon; the
        // unfiltered rows must come back and still open on tap.
        search.getText().clear();
        awaitRows(list, "总部,华南分公司");
        Tabs.tap(list, 0);
        awaitRows(list, "信息技术部,行政部");
    }

    private static void awaitRows(ListView list, String names) {
        // The names are compared exactly as one joined string, so row order and count both matter.
        TestServer.await(() -> names.equals(Tabs.texts(list, R.id.tv_contact_change_item_name)));
    }

    private static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
