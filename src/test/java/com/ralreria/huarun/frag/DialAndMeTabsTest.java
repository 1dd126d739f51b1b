/*
 * Drives the dial-pad tab and the me tab of the main screen under Robolectric, after a login made
 * through Tabs.open, and checks views, toasts, dialogs and recorded intents. The keyboard test
 * types keys, deletes one character, clears the field, then presses call with a number. The me
 * test reads the account fields, opens help, switches the language there and back, and logs out.
 * switchLanguage builds a new MainActivity from the restart intent, so every step after a switch
 * must use the activity it returns, never the old one.
 */
package com.ralreria.huarun.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.LoginActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.MoreHelpActivity;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.iamhelper.CacheUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dial pad (KeyBoardFragment) and the me tab (MeFragment) after a login against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DialAndMeTabsTest {
    /**
     * JUnit applies this rule around every test; the logins and the account values asserted below
     * come through TestServer.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void keysTypeDeleteClearsAndANumberIsCalled() {
        MainActivity main = Tabs.open(TestServer.USER, TestServer.PASSWORD, R.id.rbt_main_keyboard);
        TextView number = (TextView) main.findViewById(R.id.et_frag_keyBoard);
        // Pressing call while the field is still empty must do nothing but show the hint toast.
        main.findViewById(R.id.iv_frag_keyBoard).performClick();
        assertEquals(main.getString(R.string.key_frag_hint), ShadowToast.getTextOfLatestToast());

        // The asserted text fixes the key mapping: btn8 gives 8, btn1 gives 1, btn11 gives 0,
        // btn10 gives * and btn12 gives #, so this sequence types "810*#".
        for (int key : new int[]{R.id.frag_key_btn8, R.id.frag_key_btn1, R.id.frag_key_btn11, R.id.frag_key_btn10, R.id.frag_key_btn12}) {
            main.findViewById(key).performClick();
        }
        assertEquals("810*#", number.getText().toString());
        // A short click on delete drops only the last character, "#".
        main.findViewById(R.id.iv_frag_key_delete).performClick();
        assertEquals("810*", number.getText().toString());
        // A long click on delete empties the whole field.
        main.findViewById(R.id.iv_frag_key_delete).performLongClick();
        assertEquals("", number.getText().toString());

        // btn11 twice supplies the two zeros of "81002".
        for (int key : new int[]{R.id.frag_key_btn8, R.id.frag_key_btn1, R.id.frag_key_btn11, R.id.frag_key_btn11, R.id.frag_key_btn2}) {
            main.findViewById(key).performClick();
        }
        // Toasts left from the first half are cleared, so the null check below sees only what this
        // call press shows.
        ShadowToast.reset();
        main.findViewById(R.id.iv_frag_keyBoard).performClick(); // goes on to MainActivity.onAgenRegister("81002")
        // With a number present no hint toast appears, and the field keeps the number after the
        // call.
        assertNull(ShadowToast.getLatestToast());
        assertEquals("81002", number.getText().toString());
    }

    @Test
    public void meShowsTheUserSwitchesLanguageOpensHelpAndLogsOut() {
        MainActivity main = Tabs.open(TestServer.USER, TestServer.PASSWORD, R.id.rbt_main_me);
        assertEquals("zhangwei", text(main, R.id.frag_myInfo_use_name));
        assertEquals("总部", text(main, R.id.frag_myInfo_use_company));
        // The same version appears twice, bare here and with a "V." prefix on the next line.
        assertEquals("1.0", text(main, R.id.verson_code_show));
        assertEquals("V.1.0", text(main, R.id.more_version_num_tv));
        assertEquals("512k", text(main, R.id.video_quality_show));

        main.findViewById(R.id.setting_help_layout).performClick();
        // Help is not actually run; the test only reads the intent that Robolectric recorded as
        // started.
        assertEquals(MoreHelpActivity.class.getName(), Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the language switch restarts the main screen in the chosen language, and back
        MainActivity chinese = switchLanguage(main, R.id.switch_rb_china);
        assertEquals("会议", ((RadioButton) chinese.findViewById(R.id.rbt_main_conference)).getText().toString());
        // The me tab is chosen again on the rebuilt activity before its logout label is read.
        chinese.findViewById(R.id.rbt_main_me).performClick();
        assertEquals("退出登录", text(chinese, R.id.frag_myInfo_loginout));
        MainActivity english = switchLanguage(chinese, R.id.switch_rb_english);
        assertEquals("Meetings", ((RadioButton) english.findViewById(R.id.rbt_main_conference)).getText().toString());

        english.findViewById(R.id.rbt_main_me).performClick();
        english.findViewById(R.id.frag_myInfo_loginout).performClick();
        // Logout first asks for confirmation; the ok button of the latest dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(english).getNextStartedActivity().getComponent().getClassName());
        // Confirming starts LoginActivity and finishes this main screen.
        assertTrue(english.isFinishing());
        KvListPreference pref = KvListPreference.getInstance(english);
        // After logout the remember-account flag reads "0", no username is cached and the stored
        // Wi-Fi rate is empty.
        assertEquals("0", pref.getRemeberAccount());
        assertNull(CacheUtil.getString(english, "username", null));
        assertEquals("", pref.getWifiRate());
    }

    /**
     * Clicks tv_switch, picks choice in the dialog that opens, confirms with ok, and returns a
     * fresh MainActivity built from the intent the old one started; the old activity is left as it
     * is.
     */
    private static MainActivity switchLanguage(MainActivity main, int choice) {
        main.findViewById(R.id.tv_switch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(choice).performClick();
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        Intent restart = Shadows.shadowOf(main).getNextStartedActivity();
        // Only the NEW_TASK and CLEAR_TASK bits are masked out and compared, so other flags don't
        // matter, but both must be set for the restart to replace the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // setup() takes the activity through create, start, resume and visible, so its views can
        // be clicked at once.
        return Robolectric.buildActivity(MainActivity.class, restart).setup().get();
    }

    /**
     * Casts to TextView, so an id that is not a TextView fails the test with a ClassCastException.
     */
    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
