package com.ralreria.huarun;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreria.huarun.act.IndexActivity;
import com.ralreria.huarun.act.LoginActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.iamhelper.CacheUtil;
import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start with Robolectric as its host: the application from the manifest is created (so
 * mfwApplication.onCreate runs), the launcher IndexActivity is launched, the activity it starts
 * is followed, and what that screen shows is printed. Run with `mvn -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Activity screen = launch(Robolectric.buildActivity(IndexActivity.class).setup().get());
        System.out.println("Calling SDK " + PLCM_MFW_CoreHandle.GetVersion()
                + (mfwApplication.instance() != null ? " initialised" : " NOT initialised"));
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
        if (!System.getProperty("server", "").isEmpty()) {
            screen = login((LoginActivity) screen);
            System.out.println("Screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView(), "  ");
        }
    }

    /**
     * Sets the server address (-Dserver=host:port) on the app's own screen, then logs in: with a
     * cached ticket (-Dticket), a hand-off URI (-Dhandoff) or else -Daccount and -Dpassword; prints
     * the toast if no main screen opens.
     */
    private static Activity login(LoginActivity login) {
        String server = System.getProperty("server"), ticket = System.getProperty("ticket", ""), handOff = System.getProperty("handoff", "");
        CacheUtil.putString(login, "username", ticket.isEmpty() ? null : ticket);
        login.findViewById(R.id.act_login_set_ip_tv).performClick();
        Activity screen = TestServer.next(login);
        ((EditText) screen.findViewById(R.id.set_ip_text)).setText(server.substring(0, server.lastIndexOf(':')));
        ((EditText) screen.findViewById(R.id.set_port_et)).setText(server.substring(server.lastIndexOf(':') + 1));
        screen.findViewById(R.id.set_ok_btn).performClick();
        screen = TestServer.next(screen);
        if (!handOff.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(handOff));
            try {
                screen = Robolectric.buildActivity(Class.forName(screen.getPackageManager().resolveActivity(intent, 0).activityInfo.name)
                        .asSubclass(Activity.class), intent).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        } else if (ticket.isEmpty()) {
            TestServer.typeAndLogin((LoginActivity) screen, System.getProperty("account"), System.getProperty("password"));
        }
        try {
            while (!(screen instanceof MainActivity)) {
                screen = TestServer.next(screen);
            }
        } catch (AssertionError noMainScreen) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        return screen;
    }

    /** Follows the activities started from {@code activity} and returns the last one. */
    public static Activity launch(Activity activity) {
        Intent next = nextScreen(activity);
        while (next != null) {
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            activity = Robolectric.buildActivity(cls, next).setup().get();
            next = nextScreen(activity);
        }
        return activity;
    }

    /** The next app screen that {@code activity} started; the system's (permission requests) are passed over. */
    private static Intent nextScreen(Activity activity) {
        ShadowLooper.idleMainLooper();
        Intent next;
        do {
            next = Shadows.shadowOf(activity).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                + (((TextView) view).getHint() != null ? " hint=\"" + ((TextView) view).getHint() + "\"" : "") : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
