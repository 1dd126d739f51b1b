/*
 * Covers the screens around login: the server-address form, the help and privacy pages, and the
 * help entry on the me tab. Each test starts from the login screen or a finished login and follows
 * started activities with TestServer.next. The stored server address is read back through
 * KvListPreference to check what the address form saved.
 */
package com.ralreria.huarun.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.data.KvListPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The screens around login: the server address, help and privacy. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {
    @Rule
    public TestServer server = new TestServer();

    private static KvListPreference pref() {
        return KvListPreference.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void serverAddressScreenStoresTheAddressThatTheNextLoginUses() {
        // Port 1 on the loopback address refuses connections, so a login that still used this
        // address would fail.
        String unused = "http://127.0.0.1:1";
        pref().setIp(unused);
        LoginActivity login = TestServer.loginScreen();
        login.findViewById(R.id.act_login_set_ip_tv).performClick();
        SetTheIpActivity setIp = TestServer.next(login);
        ((EditText) setIp.findViewById(R.id.set_ip_text)).setText("127.0.0.1");
        setIp.findViewById(R.id.set_ok_btn).performClick();
        // An address without a port is refused with a hint and nothing is stored.
        assertEquals(setIp.getString(R.string.set_null_hint), ShadowToast.getTextOfLatestToast());
        // Cancel and the back key both return to the login screen and leave the stored address as
        // it was, as the assertion after them checks.
        setIp.findViewById(R.id.set_no_btn).performClick();
        assertEquals(LoginActivity.class, TestServer.next(setIp).getClass());
        setIp.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(LoginActivity.class, TestServer.next(setIp).getClass());
        assertEquals(unused, pref().getIp());

        ((EditText) setIp.findViewById(R.id.set_port_et)).setText(String.valueOf(server.state().port()));
        setIp.findViewById(R.id.set_ok_btn).performClick();
        assertEquals(server.address(), pref().getIp());
        LoginActivity back = TestServer.next(setIp);
        TestServer.typeAndLogin(back, TestServer.USER, TestServer.PASSWORD);
        assertEquals(MainActivity.class, TestServer.next(back).getClass());
    }

    @Test
    public void unreachableServerGivesTheNetworkHint() {
        // A refused connection produces the generic network hint rather than a server message.
        pref().setIp("http://127.0.0.1:1");
        LoginActivity login = TestServer.loginScreen();
        TestServer.typeAndLogin(login, TestServer.USER, TestServer.PASSWORD);
        // The hint arrives asynchronously, so the toast is polled for.
        TestServer.await(() -> login.getString(R.string.error_info_hint).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void helpAnswersOpenAndCloseAndThePrivacyClauseShowsItsPage() {
        LoginActivity login = TestServer.loginScreen();
        login.findViewById(R.id.act_login_help_iv).performClick();
        HelpActivity help = TestServer.next(login);
        // Each pair is a question and its answer view; a first click shows the answer and a second
        // hides it again.
        for (int[] qa : new int[][]{{R.id.help_1, R.id.help_1_1}, {R.id.help_2, R.id.help_2_2}, {R.id.help_3, R.id.help_3_3}}) {
            help.findViewById(qa[0]).performClick();
            assertEquals(View.VISIBLE, help.findViewById(qa[1]).getVisibility());
            help.findViewById(qa[0]).performClick();
            assertEquals(View.GONE, help.findViewById(qa[1]).getVisibility());
        }
        login.findViewById(R.id.user_protocol).performClick();
        PrivacyClauseActivity privacy = TestServer.next(login);
        // The privacy clause loads a page bundled in the app's assets, not a remote one.
        assertEquals("file:///android_asset/web/PrivacyPolicy.html",
                shadowOf((WebView) privacy.findViewById(R.id.web_act_privacy_clause)).getLastLoadedUrl());
    }

    @Test
    public void moreHelpOpensFromTheMeTab() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        ((RadioButton) main.findViewById(R.id.rbt_main_me)).setChecked(true);
        // Checking the tab swaps in its fragment through the main looper; idling runs that before
        // its views are looked up.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.setting_help_layout).performClick();
        assertEquals(MoreHelpActivity.class, TestServer.next(main).getClass());
    }
}
