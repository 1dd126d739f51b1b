/*
 * Covers two services reached through the app. The update check on the me tab offers a download
 * that DownloadService runs, and the finished package is handed to the installer.
 * MeetingStartService notifies of a booked meeting that is about to start. Robolectric only
 * records service starts: nextService takes the recorded intent and the test builds and starts the
 * service from it. remindsOf calls the private reducedTime directly with one meeting to probe the
 * reminder window.
 */
package com.ralreria.huarun.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.LoginActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.bean.Conference;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The app update offered on the me tab (DownloadService) and the booked-meeting reminder (MeetingStartService). */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndReminderTest {
    /**
     * JUnit applies this rule around every test; server.state() below changes the records it
     * serves.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void aNewerVersionIsDownloadedWithItsProgressAndHandedToTheInstaller() throws Exception {
        // The package is written under external storage, so that storage is reported as mounted
        // before the check.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = openMeAndCheckForUpdate();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.update_app_new_version), title(offer));
        // Accepting the offer records a DownloadService start, which nextService picks out below.
        offer.findViewById(R.id.dialog_ok_btn).performClick();

        Intent download = nextService(DownloadService.class);
        // startCommand(0, 1) passes no flags and start id 1.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The download finishes asynchronously, so the test polls; peek leaves the intent queued
        // for getNextStartedActivity on the next line.
        TestServer.await(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(Environment.getExternalStorageDirectory(), "smartcloud/huarun-update.apk");
        // The saved file must hold exactly the bytes the server sent.
        assertEquals("update package, version 2\n", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        Notification progress = notifications().getNotification(BaseService.NOTIFICATION_ID_DOWNLOAD);
        // The progress notification ends on the completed text followed by 100%.
        assertEquals(main.getString(R.string.update_toast_completed) + "100%", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aCurrentAppIsToldSoAndNothingIsDownloaded() {
        // With the server's versioncode set to 1, the check finds nothing newer and shows the
        // title dialog, not the offer.
        server.state().records("server").get(0).put("versioncode", "1");
        MainActivity main = openMeAndCheckForUpdate();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.updata_app_title), title(dialog));
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        // Ok only closes the dialog, and no DownloadService start is recorded.
        assertTrue(!dialog.isShowing());
        assertNull(nextService(DownloadService.class));
    }

    @Test
    public void aBookedMeetingWithinFifteenMinutesIsNotifiedOnceLoggedIn() {
        // started at the app's start, before the login: its first look finds nothing
        LoginActivity login = TestServer.loginScreen();
        // The service is built from the start intent recorded at the app's start.
        Robolectric.buildService(MeetingStartService.class, nextService(MeetingStartService.class)).create().startCommand(0, 1);
        TestServer.typeAndLogin(login, TestServer.USER, TestServer.PASSWORD);
        TestServer.next(login);
        assertEquals(0, notifications().size());
        // it looks again every five minutes; booked meeting 1101 starts in ten
        ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
        TestServer.await(() -> notifications().size() == 1);
        Notification reminder = notifications().getAllNotifications().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.meeting_start_hint_text),
                reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the reminder opens MainActivity; the saved intent of its PendingIntent is
        // checked.
        assertEquals(MainActivity.class.getName(), Shadows.shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void onlyMeetingsStartingWithinTheNextFifteenMinutesAreNotified() {
        MeetingStartService service = Robolectric.buildService(MeetingStartService.class).create().get();
        // 15 minutes ahead falls inside the window, while 17 is past it and -2 has already
        // started.
        assertTrue(remindsOf(service, 15));
        assertTrue(!remindsOf(service, 17));
        assertTrue(!remindsOf(service, -2));
        // A day plus five minutes, and an hour plus five minutes (65), are both rejected, so the
        // date and the hour count, not only the minutes.
        assertTrue(!remindsOf(service, 24 * 60 + 5));
        assertTrue(!remindsOf(service, 65));
    }

    /** Whether the service notifies of a booked meeting that starts {@code minutes} from now. */
    private static boolean remindsOf(MeetingStartService service, int minutes) {
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Only startTime is set; no other field of the meeting is needed for the check.
        Conference booked = new Conference();
        // The time is formatted to the minute, so the seconds are dropped: 15 minutes ahead reads
        // as between 14 and 15 minutes away.
        booked.startTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + minutes * 60000L));
        ArrayList<Conference> list = new ArrayList<Conference>();
        list.add(booked);
        // reducedTime is private, so it is called by reflection, with the list passed as an
        // ArrayList, its declared parameter type.
        ReflectionHelpers.callInstanceMethod(service, "reducedTime", ClassParameter.from(ArrayList.class, list));
        return notifications().size() == 1;
    }

    private static MainActivity openMeAndCheckForUpdate() {
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        main.findViewById(R.id.rbt_main_me).performClick();
        main.findViewById(R.id.more_version_layout).performClick();
        return main;
    }

    /** The next started service of that class, the ones before it passed over; null if none. */
    private static Intent nextService(Class<?> cls) {
        Intent intent;
        do {
            intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(cls.getName()));
        return intent;
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.hint_dialog_title_tv)).getText().toString();
    }

    private static ShadowNotificationManager notifications() {
        return Shadows.shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
