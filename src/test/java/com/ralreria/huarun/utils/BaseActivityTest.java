/*
 * Checks BaseActivity.updateApp against the login reply stored in KvListPreference. It returns the
 * download url only when the stored versioncode, spaces trimmed, is an integer greater than the
 * app's own versionCode and the url is not empty; in every other tested case it returns "".
 */
package com.ralreria.huarun.utils;

import static org.junit.Assert.assertEquals;

import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.data.KvListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void updateOfferedOnlyForAGreaterIntegerVersionCode() throws Exception {
        // Resets the preference singleton so it binds to this test's application.
        SoftInputUtilTest.resetPreference();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).create().get();
        int current = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        String url = "http://conference.example/app.apk";

        assertEquals("", activity.updateApp()); // nothing stored yet
        // With the app at versionCode c, " c+1 " with spaces still counts as newer, so the url
        // comes back.
        assertEquals(url, updateFor(activity, " " + (current + 1) + " ", url));
        // An equal version and a "v" prefix both give "", and so does an empty url even when the
        // version is newer.
        assertEquals("", updateFor(activity, String.valueOf(current), url));
        assertEquals("", updateFor(activity, "v" + (current + 1), url));
        assertEquals("", updateFor(activity, String.valueOf(current + 1), ""));
    }

    private static String updateFor(BaseActivity activity, String versioncode, String androidUrl) {
        LoginResponse response = new LoginResponse();
        response.versioncode = versioncode;
        response.androidUrl = androidUrl;
        // Stores the reply and reads the result back at once, so each call replaces the one
        // before.
        KvListPreference.getInstance(activity).setLogInResponse(response);
        return activity.updateApp();
    }
}
