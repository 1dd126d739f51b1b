package com.ralreria.huarun.act;

import static org.junit.Assert.assertEquals;

import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.data.KvListPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void passwordLoginOpensTheMainScreenAsThatUser() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        assertEquals("zhangwei", KvListPreference.getInstance(main).getLoginResponse().userName);
    }
}
