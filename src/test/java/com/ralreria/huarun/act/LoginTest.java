package com.ralreria.huarun.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.data.KvListPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The ways to log in, from the app's start against the conference-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public TestServer server = new TestServer();

    private static void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void passwordLoginOpensTheMainScreenAsThatUser() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        assertEquals(TestServer.USER, KvListPreference.getInstance(main).getLoginResponse().userName);
    }

    @Test
    public void loginChecksThePrivacyBoxAndTheFieldsBeforeAsking() {
        LoginActivity login = TestServer.loginScreen();
        ((CheckBox) login.findViewById(R.id.remember_protocol)).setChecked(false);
        // With the privacy box unchecked, pressing login only shows the check hint.
        login.findViewById(R.id.accident_btn_commit).performClick();
        assertEquals(login.getString(R.string.check_hint), ShadowToast.getTextOfLatestToast());
        // An empty password or an empty user name gives the same hint.
        TestServer.typeAndLogin(login, TestServer.USER, "");
        assertEquals(login.getString(R.string.login_submit_pwd_name_null), ShadowToast.getTextOfLatestToast());
        TestServer.typeAndLogin(login, "", TestServer.PASSWORD);
        assertEquals(login.getString(R.string.login_submit_pwd_name_null), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state().logs().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndUploadsTheErrorLog() {
        TestServer.typeAndLogin(TestServer.loginScreen(), TestServer.USER, "wrong");
        awaitToast("用户名和密码不匹配");
        // The error log is uploaded after the toast, on its own request, so it is waited for
        // separately.
        TestServer.await(() -> !server.state().logs().isEmpty());
        String log = server.state().logs().get(0);
        assertTrue(log, log.contains(TestServer.USER) && log.contains("用户名和密码不匹配"));
    }

    @Test
    public void rememberedPasswordLogsInByItselfAtTheNextStartUntilALogout() {
        LoginActivity login = TestServer.loginScreen();
        ((EditText) login.findViewById(R.id.username)).setText(TestServer.USER_NO_SIP);
        ((EditText) login.findViewById(R.id.accident_conan)).setText(TestServer.PASSWORD_NO_SIP);
        // Ticking remember-password before logging in stores the credentials for the next start.
        login.findViewById(R.id.remember_pwd).performClick();
        login.findViewById(R.id.accident_btn_commit).performClick();
        TestServer.next(login);

        LoginActivity again = TestServer.loginScreen();
        assertEquals(TestServer.USER_NO_SIP, ((EditText) again.findViewById(R.id.username)).getText().toString());
        assertEquals(TestServer.PASSWORD_NO_SIP, ((EditText) again.findViewById(R.id.accident_conan)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.remember_pwd)).isChecked());
        // At the next start the filled-in screen logs in by itself, so its next started screen is
        // the main one.
        MainActivity main = TestServer.next(again);

        // After a logout from the me tab the login screen fills the fields but waits for the user.
        ((RadioButton) main.findViewById(R.id.rbt_main_me)).setChecked(true);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.frag_myInfo_loginout).performClick();
        // The logout asks for confirmation; the OK button of that dialog completes it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        LoginActivity afterLogout = TestServer.next(main);
        assertEquals(TestServer.USER_NO_SIP, ((EditText) afterLogout.findViewById(R.id.username)).getText().toString());
        // About 400 ms (40 rounds of 10 ms) of idling gives any delayed automatic login time to
        // start its screen.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            SystemClock.sleep(10);
        }
        // Drains every activity the screen started; none of them may be the main screen.
        for (Intent started; (started = shadowOf(afterLogout).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }
}
