/*
 * Checks that launching from IndexActivity and following each started screen ends on the login
 * screen with its account and password fields, and that the calling SDK instance exists.
 */
package com.ralreria.huarun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.ralreria.huarun.act.IndexActivity;
import com.ralreria.huarun.act.LoginActivity;
import com.rallavex.mfw.apps.mfwApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInitialisesTheSdkAndReachesTheLoginScreen() {
        // launch follows every screen started from IndexActivity and returns the last one.
        Activity screen = AppStart.launch(Robolectric.buildActivity(IndexActivity.class).setup().get());
        assertEquals(LoginActivity.class, screen.getClass());
        assertNotNull(screen.findViewById(R.id.username));
        assertNotNull(screen.findViewById(R.id.accident_conan));
        assertNotNull(mfwApplication.instance());
    }
}
