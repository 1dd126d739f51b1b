/*
 * Exercises logins that skip typing: a deep link handed over by another app, an SSO token, and a
 * ticket already cached on the device. handOff resolves the deep link through the manifest the way
 * the system would, then builds the matching activity, and TestServer.next follows the screens it
 * starts. Each test checks the resulting screen and the user name stored in the saved login
 * response.
 */
package com.ralreria.huarun.act;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.iamhelper.CacheUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logins handed over by another app or cached, from the app's start against the conference-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HandOffLoginTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * The user name of the login response the app saved after its last successful login.
     */
    private static String loggedInAs() {
        return KvListPreference.getInstance(RuntimeEnvironment.getApplication()).getLoginResponse().userName;
    }

    private static void awaitToast(String text) {
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A hand-off from another app, resolved through the manifest and started. */
    private static Activity handOff(String uri) throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // resolveActivity returns null when no manifest entry matches the URI, so the lookup below
        // would fail with a NullPointerException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The resolved class is loaded by name and built with the same Intent, so whichever
        // activity the manifest names receives the URI.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void thirdPartyLoginThroughTheStartScreen() throws Exception {
        // The handed-over user ID and token pass through the login screen, which then opens the
        // main screen.
        Activity login = TestServer.next(handOff("ralreria://login?userID=zhangwei&userToken=ut-zhangwei"));
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals(MainActivity.class, TestServer.next(login).getClass());
        assertEquals(TestServer.USER, loggedInAs());
    }

    @Test
    public void thirdPartyLoginWithAnUnknownTokenShowsTheServersMessage() throws Exception {
        TestServer.next(handOff("ralreria://login?userID=zhangwei&userToken=stale"));
        // An unknown token makes the login fail, and the server's message is shown as a toast.
        awaitToast("用户令牌无效，请重新登录");
    }

    @Test
    public void ssoTokenLogsIn() throws Exception {
        assertEquals(MainActivity.class, TestServer.next(handOff("ralreria://sso?ddssotoken=sso-lina")).getClass());
        assertEquals(TestServer.USER_NO_SIP, loggedInAs());
    }

    @Test
    public void cachedTicketLogsInOnResume() {
        // A cached user name lets the login screen log in by itself when it resumes, without any
        // typing.
        CacheUtil.putString(RuntimeEnvironment.getApplication(), "username", TestServer.USER);
        assertEquals(MainActivity.class, TestServer.next(TestServer.loginScreen()).getClass());
        assertEquals(TestServer.USER, loggedInAs());
    }
}
