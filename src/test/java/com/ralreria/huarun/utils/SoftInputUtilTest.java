/*
 * Checks that SoftInputUtil.getCanSip reads canSip from the login reply stored in
 * KvListPreference: 0 gives true, and 1 gives false.
 */
package com.ralreria.huarun.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.data.KvListPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SoftInputUtilTest {

    private Context context;

    /** KvListPreference keeps the first Context it is given; give it this test's application. */
    static void resetPreference() throws Exception {
        // Clears the private static field by reflection, so the next getInstance builds a new
        // instance; BaseActivityTest calls this too.
        Field instance = KvListPreference.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before each test, since Robolectric gives each test a new application while a
        // static singleton would outlive it.
        resetPreference();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void canSipOfTheStoredLoginReplyIsReadBack() {
        LoginResponse response = new LoginResponse();
        response.canSip = 0;
        KvListPreference.getInstance(context).setLogInResponse(response);
        assertTrue(SoftInputUtil.getCanSip(context));

        // The same object is changed and stored again, so the read-back follows each
        // setLogInResponse call.
        response.canSip = 1;
        KvListPreference.getInstance(context).setLogInResponse(response);
        assertFalse(SoftInputUtil.getCanSip(context));
    }
}
