/*
 * Each test gets its own TestServer from the rule; pointUrlAtServer mounts an EmapHandler at /emap
 * on it and points the library at that address through a system property, which clearUrl removes
 * afterwards. Tests start asynchronous library calls and block on TestServer.await until a
 * callback fills a one-element array. The crash test relies on the shadowed Process.killProcess,
 * registered through @Config, so that the crash handler's end of the process does not end the test
 * run.
 */
package cn.com.britevel.emap.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Base64;

import cn.com.britevel.emap.sdk.exceptionhandler.CRExceptionHandler;
import cn.com.britevel.emap.sdk.ldapidentify.CRLDAPIdentify;
import cn.com.britevel.emap.sdk.sslsocketpost.CRRequestParameter;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.StringCallBack;
import cn.com.britevel.emap.sdk.utils.CRAPIAgent;

import com.google.gson.JsonObject;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.utils.APPBuildInfoUtils;
import com.squareup.okhttp.Request;

import confserver.EmapHandler;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

/**
 * The EMAP helper library's jobs against the EMAP stand-in: LDAP sign-in, request parameters,
 * crash upload. Process.killProcess stops the calling thread here instead of letting the crash
 * handler's System.exit end the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EmapSdkTest.ShadowEndingProcess.class)
public class EmapSdkTest {

    /**
     * As a JUnit rule it gives every test a new server, so handlers and reports never carry over
     * between tests.
     */
    @Rule
    public TestServer server = new TestServer();
    /**
     * Kept in a field so the crash test can read the reports this handler received.
     */
    private EmapHandler service;
    private final Application context = RuntimeEnvironment.getApplication();
    private String url;

    @Before
    public void pointUrlAtServer() throws Exception {
        // A device has one application per process, Robolectric one per test: drop the library's cached one.
        forget(CRAPIAgent.class, "instance");
        // The static field sp is cleared the same way as instance.
        forget(CRLDAPIdentify.class, "sp");
        service = new EmapHandler(server.state()::checkPassword);
        server.state().addContext("/emap", service);
        url = server.address() + "/emap";
        // The library takes its access URL from this property; requestParametersCarrySysAndBiz
        // checks that getAccessURL returns it.
        System.setProperty("crc_emap_sdk.properties.url", url);
    }

    @After
    public void clearUrl() {
        // Cleared so that a later test or the example does not inherit this test's port.
        System.clearProperty("crc_emap_sdk.properties.url");
    }

    @Test
    public void signInStoresTheUserTokenAndValidTime() {
        assertEquals("success", signIn(TestServer.PASSWORD));
        assertNotEquals("", sentUserToken());
        // The library stores its keys Base64-encoded with NO_WRAP, so the test encodes "validTime"
        // the same way before looking it up in CR_EMAP_CONFIG.
        assertTrue(context.getSharedPreferences("CR_EMAP_CONFIG", 0)
                .contains(Base64.encodeToString("validTime".getBytes(), Base64.NO_WRAP)));
    }

    @Test
    public void wrongPasswordFailsAndMissingParameterThrows() {
        // The server's rejection reaches onFailure, and signIn returns the exception's message,
        // which names the 401 status.
        assertTrue(signIn("wrong").contains("HTTP 401"));
        try {
            // The callback is null because the missing userPass must throw before any callback
            // could be used.
            CRLDAPIdentify.checkLDAP(context, param(TestServer.USER, null), 10, TimeUnit.SECONDS, null);
            fail("no exception for a missing userPass");
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("userPass"));
        }
    }

    @Test
    public void tokenRefreshSignsInEachPeriodUntilStopped() {
        signIn(TestServer.PASSWORD);
        String first = sentUserToken();
        CRLDAPIdentify.userTokenRefreshSchedule(true, 60000);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // The first refresh is a new sign-in, so the stored token changes and the wait ends.
        TestServer.await(() -> !first.equals(sentUserToken()));
        CRLDAPIdentify.userTokenRefreshSchedule(false, 0);
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        // After the stop, another 60 s of looper time must leave nothing scheduled;
        // getNextScheduledTaskTime gives Duration.ZERO when the queue is empty.
        assertEquals(Duration.ZERO, Shadows.shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void requestParametersCarrySysAndBiz() throws Exception {
        CRRequestParameter parameter = requestParameter();
        JSONObject request = new JSONObject(parameter.getRequestParams());
        JSONObject sys = request.getJSONObject("sys");
        assertEquals("YOUR_EMAP_KEYCODE", sys.getString("keycode"));
        // The pattern requires "M", the app code, 14 digits, 32 uppercase hex characters and 6
        // digits, in that order.
        assertTrue(sys.getString("emapsn").matches("M" + APPBuildInfoUtils.APP_CODE + "\\d{14}[0-9A-F]{32}\\d{6}"));
        assertEquals("Android", sys.getString("devicetype"));
        assertEquals(APPBuildInfoUtils.API_CODE, sys.getString("apicode"));
        assertTrue(sys.getString("networktype").contains("-"));
        assertEquals(TestServer.USER, request.getJSONObject("biz").getJSONObject("reqdata").getString("userName"));
        // reqdata1 was never set, and the library sends a single space for it.
        assertEquals(" ", request.getJSONObject("biz").getString("reqdata1"));
        // Decoding the URL-encoded form must give back the same JSON text as getRequestParams.
        assertEquals(request.toString(), URLDecoder.decode(parameter.getRequestParamsWithURLEncoder(), "UTF-8"));
        assertEquals(url, parameter.getAccessURL());
        parameter.addSysStringExtend("channel", "app");
        assertEquals("app", parameter.getSysStringExtendValue("channel"));
    }

    @Test
    public void crashIsReportedThenTheProcessEnds() throws Exception {
        // The previous default handler is restored in finally, so the library's crash handler does
        // not outlive this test.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        try {
            CRExceptionHandler.initCrashExceptionHandler(context, TestServer.USER, "token", APPBuildInfoUtils.API_VERSION, APPBuildInfoUtils.APP_CODE);
            HandlerThread worker = new HandlerThread("worker");
            worker.start();
            new Handler(worker.getLooper()).post(() -> {
                throw new IllegalStateException("crash in test");
            });
            try {
                // Only a ThreadDeath ends this wait; when one arrives, the shadow must have
                // recorded the kill for this process id.
                TestServer.await(() -> false);
            } catch (ThreadDeath ended) {
                assertTrue(ShadowProcess.wasKilled(Process.myPid()));
            }
            // The first report received must carry the crash type and the user, and its Base64
            // info decodes in UTF-8 to text that starts with the exception's class and message.
            JsonObject report = service.reports().get(0);
            assertEquals(CRExceptionHandler.EXCEPTION_TYPE_CRASH, report.get("errorType").getAsString());
            assertEquals(TestServer.USER, report.get("username").getAsString());
            assertTrue(new String(java.util.Base64.getDecoder().decode(report.get("info").getAsString()), "UTF-8")
                    .startsWith("java.lang.IllegalStateException: crash in test"));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /**
     * A null password is passed on unchanged so that the library's own argument check is
     * exercised.
     */
    private CRLDAPIdentify.CRLDAPIdentifyParam param(String user, String password) {
        CRLDAPIdentify.CRLDAPIdentifyParam param = new CRLDAPIdentify.CRLDAPIdentifyParam();
        param.setApiversion(APPBuildInfoUtils.API_VERSION);
        param.setAppcode(APPBuildInfoUtils.APP_CODE);
        param.setTarget("LDAP");
        param.setToken(APPBuildInfoUtils.TOKEN);
        param.setUserName(user);
        param.setUserPass(password);
        return param;
    }

    /** Signs the seed user in; returns "success" or the failure's message. */
    private String signIn(String password) {
        String[] result = {null};
        CRLDAPIdentify.checkLDAP(context, param(TestServer.USER, password), 10, TimeUnit.SECONDS, new StringCallBack() {
            @Override
            public void onResponse(Request request, String response) {
                result[0] = "success";
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // String.valueOf turns a null message into "null", so result is still filled and
                // the await below can end.
                result[0] = String.valueOf(e.getMessage());
            }
        });
        TestServer.await(() -> result[0] != null);
        return result[0];
    }

    /**
     * Static and package-visible so EmapExample can reuse it; each call builds a new parameter,
     * which picks up the token stored at that moment.
     */
    static CRRequestParameter requestParameter() throws Exception {
        CRRequestParameter parameter = new CRRequestParameter(RuntimeEnvironment.getApplication());
        parameter.setSYSApicode(APPBuildInfoUtils.API_CODE);
        parameter.setSYSApiversion(APPBuildInfoUtils.API_VERSION);
        parameter.setSYSAppcode(APPBuildInfoUtils.APP_CODE);
        parameter.setSYSToken(APPBuildInfoUtils.TOKEN);
        parameter.addBizReqData(new JSONObject().put("userName", TestServer.USER));
        return parameter;
    }

    /** The user token that the library's requests now carry in sys (stored by the last sign-in). */
    static String sentUserToken() {
        try {
            // optString gives "" when sys has no usertoken, which is what callers see before any
            // successful sign-in.
            return new JSONObject(requestParameter().getRequestParams()).getJSONObject("sys").optString("usertoken");
        } catch (Exception e) {
            // Checked exceptions are wrapped so that this can be called inside await lambdas.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sets a static field to null by reflection; set(null, ...) works only because both fields
     * cleared are static.
     */
    private static void forget(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Records the kill as Robolectric does, then stops the calling thread instead of reaching System.exit. */
    @Implements(Process.class)
    public static class ShadowEndingProcess extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            // The parent implementation records the pid, which is what ShadowProcess.wasKilled
            // checks.
            ShadowProcess.killProcess(pid);
            // Throwing ThreadDeath unwinds only the calling thread, so System.exit is never
            // reached.
            throw new ThreadDeath();
        }
    }
}
