/*
 * Reads the library's configured access URL first and serves the EMAP handler on that URL's own
 * port and path, so the library's requests reach the local server without any URL being changed.
 * Each asynchronous library call is followed by TestServer.await on a one-element array, which its
 * callback fills, so every printed line shows the result of its own step. The refresh step moves
 * Robolectric's main-looper clock forward instead of waiting 60 real seconds.
 */
package cn.com.britevel.emap.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import cn.com.britevel.emap.sdk.exceptionhandler.CRExceptionHandler;
import cn.com.britevel.emap.sdk.ldapidentify.CRLDAPIdentify;
import cn.com.britevel.emap.sdk.sslsocketpost.CRRequestParameter;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.StringCallBack;

import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.utils.APPBuildInfoUtils;
import com.squareup.okhttp.Request;

import confserver.ConferenceServer;
import confserver.EmapHandler;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The EMAP helper library's example, with Robolectric giving it the app's Context: starts the
 * conference-server stand-in with the EMAP stand-in at the url of assets/crc_emap_sdk.properties
 * (its users are the server's seed users), then runs the library's three jobs
 * (LDAP sign-in, request parameters, crash and error upload) and prints their results. The crash
 * handler ends the process, so it runs last. Run with `mvn -q test-compile exec:exec@emap`.
 */
@RunWith(RobolectricTestRunner.class)
public class EmapExample {

    /**
     * One Context goes to every library call, so the token stored by a sign-in is the one later
     * request parameters read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        URL url = new URL(new CRRequestParameter(context).getAccessURL());
        ConferenceServer server = new ConferenceServer(url.getPort());
        // server::checkPassword hands the handler the server's own password check, so the server's
        // seed users are the accounts it accepts.
        server.addContext(url.getPath(), new EmapHandler(server::checkPassword));
        server.start();

        System.out.println("1. LDAP sign-in at " + url);
        // The wrong password shows the failure callback; the null password then throws at once, so
        // it is caught here and never reaches a callback.
        signIn(TestServer.USER, "wrong");
        try {
            signIn(TestServer.USER, null);
        } catch (IllegalArgumentException e) {
            System.out.println("   " + TestServer.USER + " without a password: " + e.getMessage());
        }
        signIn(TestServer.USER, TestServer.PASSWORD);
        // Captured before the refresh is scheduled, so the wait below can tell when a refreshed
        // sign-in has replaced it.
        String token = EmapSdkTest.sentUserToken();
        CRLDAPIdentify.userTokenRefreshSchedule(true, 60000);
        // This advances the main looper's clock by 60 s and runs what fell due, which fires the
        // 60000 ms refresh; its reply still comes on another thread, which is why the await
        // follows.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        TestServer.await(() -> !token.equals(EmapSdkTest.sentUserToken()));
        System.out.println("   refresh every 60 s: after 60 s the user token is " + EmapSdkTest.sentUserToken());
        // Stopping the refresh here keeps it from firing again during the later steps.
        CRLDAPIdentify.userTokenRefreshSchedule(false, 0);
        System.out.println("   refresh stopped");

        System.out.println("2. Request parameters");
        CRRequestParameter parameter = EmapSdkTest.requestParameter();
        System.out.println("   getRequestParams: " + parameter.getRequestParams());
        System.out.println("   getRequestParamsWithURLEncoder: " + parameter.getRequestParamsWithURLEncoder());
        System.out.println("   getAccessURL: " + parameter.getAccessURL());

        System.out.println("3. Crash and error upload");
        String[] answer = {null};
        // The error is reported with the token the library sends now; the callback fills answer,
        // and the await below holds the crash step back until the upload has finished.
        CRExceptionHandler.upLoadExceptionInfo(context, new IllegalStateException("conference list is empty"), TestServer.USER,
                CRExceptionHandler.EXCEPTION_TYPE_BUSIERROR, EmapSdkTest.sentUserToken(), APPBuildInfoUtils.API_VERSION, APPBuildInfoUtils.APP_CODE,
                false, new StringCallBack() {
                    @Override
                    public void onResponse(Request request, String response) {
                        answer[0] = "answered " + response;
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        answer[0] = "failed " + e;
                    }
                });
        TestServer.await(() -> answer[0] != null);
        System.out.println("   upLoadExceptionInfo: " + answer[0]);
        // The crash handler is installed only after the upload has finished, because its crash
        // path ends the process.
        CRExceptionHandler.initCrashExceptionHandler(context, TestServer.USER, EmapSdkTest.sentUserToken(), APPBuildInfoUtils.API_VERSION, APPBuildInfoUtils.APP_CODE);
        System.out.println("   crash handler installed; thread \"worker\" crashes, the handler reports it and ends the process");
        HandlerThread worker = new HandlerThread("worker");
        worker.start();
        // The exception is uncaught on the worker thread, so it goes to the crash handler just
        // installed.
        new Handler(worker.getLooper()).post(() -> {
            throw new IllegalStateException("example crash");
        });
        // A condition that never holds keeps the test thread waiting while the crash handler
        // reports the crash and ends the process.
        TestServer.await(() -> false);
    }

    /**
     * Builds the LDAP parameter from the build-info codes and blocks until one of the two
     * callbacks has filled result.
     */
    private void signIn(String user, String password) {
        CRLDAPIdentify.CRLDAPIdentifyParam param = new CRLDAPIdentify.CRLDAPIdentifyParam();
        param.setApiversion(APPBuildInfoUtils.API_VERSION);
        param.setAppcode(APPBuildInfoUtils.APP_CODE);
        param.setTarget("LDAP");
        param.setToken(APPBuildInfoUtils.TOKEN);
        param.setUserName(user);
        param.setUserPass(password);
        String[] result = {null};
        CRLDAPIdentify.checkLDAP(context, param, 10, TimeUnit.SECONDS, new StringCallBack() {
            @Override
            public void onResponse(Request request, String response) {
                result[0] = "success " + response;
            }

            @Override
            public void onFailure(Request request, Exception e) {
                result[0] = "failure " + e;
            }
        });
        TestServer.await(() -> result[0] != null);
        System.out.println("   " + user + "/" + password + ": " + result[0] + "; user token sent from now on: \"" + EmapSdkTest.sentUserToken() + "\"");
    }
}
