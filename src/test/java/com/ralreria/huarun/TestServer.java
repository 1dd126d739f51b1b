package com.ralreria.huarun;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralreria.huarun.act.IndexActivity;
import com.ralreria.huarun.act.LoginActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.net.NetDataMethod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import confserver.ConferenceServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: runs the conference-server stand-in (stubs/server) in-process on a free loopback
 * port for each test, and points the app at it through the preference that SetTheIpActivity
 * writes. Use it as a rule: {@code @Rule public TestServer server = new TestServer();}
 */
public class TestServer extends ExternalResource {
    /** A type-2 user with SIP fields, and a user of type 1 without SIP, from the seed data. */
    public static final String USER = "zhangwei", PASSWORD = "123456", USER_NO_SIP = "lina", PASSWORD_NO_SIP = "654321";

    private ConferenceServer server;

    @Override
    protected void before() throws Exception {
        // The app's singletons outlive one test's application; let them take this test's.
        for (Class<?> singleton : new Class<?>[]{KvListPreference.class, ManagerData.class}) {
            java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        server = new ConferenceServer(0);
        server.start();
        KvListPreference.getInstance(RuntimeEnvironment.getApplication()).setIp(address());
    }

    /** Lets the app's requests still queued get their replies before the server stops, so none lands in the next test. */
    @Override
    protected void after() {
        try {
            java.lang.reflect.Field field = NetDataMethod.class.getDeclaredField("netThreads");
            field.setAccessible(true);
            for (int round = 0; round < 3; round++) {
                ((ExecutorService) field.get(NetDataMethod.getInstance())).submit(() -> { }).get(10, TimeUnit.SECONDS);
                ShadowLooper.idleMainLooper();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        } finally {
            server.stop();
        }
    }

    /** The server, to read its state (records, conference, logs) or to change it. */
    public ConferenceServer state() {
        return server;
    }

    public String address() {
        return "http://127.0.0.1:" + server.port();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Waits for the next app screen started (system screens are passed over), then creates and
     * resumes it. Robolectric keeps one queue of started screens for the whole app, so take them in order.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        final Intent[] next = new Intent[1];
        await(() -> {
            Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
            next[0] = intent != null && intent.getComponent() != null ? intent : null;
            return next[0] != null;
        });
        try {
            Class<? extends Activity> cls = Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
            return (T) Robolectric.buildActivity(cls, next[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits for the next screen of class {@code cls} the app starts and returns its intent; screens started
     * before it (such as the main screen again after the calling SDK's registration) are passed over.
     */
    public static Intent waitForStart(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        await(() -> {
            Intent next;
            while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the next screen of class {@code cls} the app starts (others passed over), then creates and resumes it. */
    public static <T extends Activity> T next(Class<T> cls) {
        return Robolectric.buildActivity(cls, waitForStart(cls)).setup().get();
    }

    /** The app's start: IndexActivity, then the login screen it opens. */
    public static LoginActivity loginScreen() {
        return next(Robolectric.buildActivity(IndexActivity.class).setup().get());
    }

    /** Types the account and password on the login screen, ticks the privacy box and taps login. */
    public static void typeAndLogin(LoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(account);
        ((EditText) login.findViewById(R.id.accident_conan)).setText(password);
        ((CheckBox) login.findViewById(R.id.remember_protocol)).setChecked(true);
        login.findViewById(R.id.accident_btn_commit).performClick();
    }

    /** Logs in from the app's start and returns the main screen. */
    public static MainActivity login(String account, String password) {
        LoginActivity login = loginScreen();
        typeAndLogin(login, account, password);
        return next(login);
    }
}
