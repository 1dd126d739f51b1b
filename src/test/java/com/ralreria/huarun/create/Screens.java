package com.ralreria.huarun.create;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.LoginActivity;
import com.ralreria.huarun.act.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the screens of the conference-creating jobs: tap a text, a list row, a picker. */
final class Screens {
    private Screens() {
    }

    /** Logs in from the app's start as the seed's user; the main screen's controller lets a test pause and resume it. */
    static ActivityController<MainActivity> mainScreen() {
        LoginActivity login = TestServer.loginScreen();
        TestServer.typeAndLogin(login, TestServer.USER, TestServer.PASSWORD);
        TestServer.await(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, Shadows.shadowOf(login).getNextStartedActivity()).setup();
    }

    /** The views of a type under root, in layout order. */
    static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Taps the shown view whose text is {@code text}. */
    static void tap(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown() && text.contentEquals(view.getText())) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no \"" + text + "\" shown");
    }

    /** The row of the list that shows {@code name}, or -1. */
    static int rowOf(ListView list, String name) {
        try {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                for (TextView text : all(list.getAdapter().getView(i, null, list), TextView.class)) {
                    if (name.contentEquals(text.getText())) {
                        return i;
                    }
                }
            }
        } catch (IndexOutOfBoundsException loading) {
            // the list is being refilled from the server's answer
        }
        return -1;
    }

    /** Waits until the list shows a row named {@code name}, then taps that row. */
    static void tapRow(ListView list, String name) {
        TestServer.await(() -> rowOf(list, name) >= 0);
        int row = rowOf(list, name);
        list.getOnItemClickListener().onItemClick(list, list.getAdapter().getView(row, null, list), row, row);
    }

    /** Presses a button of an alert dialog; its listener runs from the main looper. */
    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a shown dialog that holds the view {@code id} and returns that view. */
    static View inDialog(int id) {
        final View[] found = new View[1];
        TestServer.await(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog.findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    /** In the time picker opened under {@code tag}, moves the year on by one and confirms. */
    static void pickNextYear(FragmentActivity host, String tag, String sure) {
        host.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = ((DialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
        NumberPicker year = all(dialog.getWindow().getDecorView(), NumberPicker.class).get(0);
        year.setValue(year.getValue() + 1);
        tap(dialog.getWindow().getDecorView(), sure);
    }

    /**
     * Hands the result that {@code child} finished with back to {@code parent}, which started it for a result;
     * as between two screens, the result's extras arrive as copies.
     */
    static void returnResult(Activity parent, Activity child) {
        Parcel parcel = Parcel.obtain();
        Shadows.shadowOf(child).getResultIntent().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent result = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Shadows.shadowOf(parent).receiveResult(child.getIntent(), Shadows.shadowOf(child).getResultCode(), result);
    }
}
