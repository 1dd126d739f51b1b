package com.ralreria.huarun;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreria.huarun.act.IndexActivity;
import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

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
