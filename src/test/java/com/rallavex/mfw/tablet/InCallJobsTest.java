/*
 * Runs the in-call screen on a connected call and checks each button's effect through the SDK's
 * media statistics, the call list, the grid's cells and toasts. Before each test the static
 * listener set and lists are cleared, the user logs in through TestServer, the main screen calls
 * PEER, and ConnectActivity and then ConversationActivity are built from the intents the app
 * started. Setup then reports surfaces for the grid's video views and waits until PEER has a cell
 * and the remote player has its resolution. The call handle is read once in setup, and every test
 * acts on it.
 */
package com.rallavex.mfw.tablet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.act.MainActivity;
import com.rallavex.mfw.apps.CalllistMan;
import com.rallavex.mfw.apps.Community;
import com.rallavex.mfw.apps.ConnectActivity;
import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.apps.mfwRemoteView;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_MediaStatistics;
import com.rallavex.mfw.standin.FarEnd;
import com.rallavex.mfw.widget.StatisticView;
import com.rallavex.mfw.widget.VideoCell;
import com.rallavex.mfw.widget.VideoGroupView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * The in-call screen's jobs on a call dialled from the app's start (log-in on the conference
 * server stand-in, registration and call on the native SDK stand-in, whose far end sends its
 * video channel once the call connects).
 */
@RunWith(RobolectricTestRunner.class)
public class InCallJobsTest {
    /**
     * The number dialled and the name the grid keys the far end's cell by; it also appears in the
     * drawn statistics and the hang-up toast.
     */
    private static final String PEER = "3002";

    @Rule
    public TestServer server = new TestServer();

    private ConversationActivity screen;
    private VideoGroupView grid;
    private PLCM_MFW_CallHandle call;

    @Before
    public void callConnects() {
        forgetListeners();
        CalllistMan.mCallList.clear();
        Community.mCommunityList.clear();
        MainActivity main = TestServer.login(TestServer.USER, TestServer.PASSWORD);
        // Starts the call to PEER from the main screen; waitForStart then takes ConnectActivity
        // and ConversationActivity from the started queue in that order, passing over the other
        // screens started in between.
        main.onAgenRegister(PEER);
        Robolectric.buildActivity(ConnectActivity.class, TestServer.waitForStart(ConnectActivity.class)).setup();
        screen = Robolectric.buildActivity(ConversationActivity.class, TestServer.waitForStart(ConversationActivity.class)).setup().get();
        grid = (VideoGroupView) screen.findViewById(R.id.conv_video_group);
        // Read after the screen is up, once the call is the app's active one.
        call = mfwApplication.getActiveCallHandle();
        // Surfaces are reported before the wait, which needs both PEER's cell and the remote
        // player's isResolutionSet flag.
        showSurfaces(grid);
        await(() -> grid.getVideoCell(PEER) != null && ((mfwRemoteView) remote().getPlayer()).isResolutionSet);
    }

    @After
    public void leave() {
        forgetListeners();
    }

    @Test
    public void gridShowsLocalAndFarEndAndTappingTheFarEndAsksForItsFullStream() {
        // The local cell is visible and named Local; the remote cell is visible with its
        // background colour and a 640-wide surface, receiving 30 frames per second.
        assertEquals(View.VISIBLE, grid.getLocalVideo().getVisibility());
        assertEquals("Local", grid.getLocalVideo().getDisplayName());
        assertEquals(View.VISIBLE, remote().getVisibility());
        assertEquals(0xFFFF6347, ((ColorDrawable) remote().getBackground()).getColor());
        mfwRemoteView player = (mfwRemoteView) remote().getPlayer();
        assertEquals(640, player.getSurfaceSize().getWidth());
        assertEquals("30", value(stat("Video RX"), "videoFrameRate"));

        // Tapping the remote cell must raise the far end's stream to 1280x720, seen both on the
        // surface and in the received video format.
        remote().performClick();
        await(() -> player.getSurfaceSize().getWidth() == 1280);
        assertEquals(720, player.getSurfaceSize().getHeight());
        assertEquals("1280x720", value(stat("Video RX"), "videoFormat"));
    }

    @Test
    public void muteSpeakerVideoCameraAndVolumeReachTheSdk() {
        ((AudioManager) screen.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_VOICE_CALL, 1, 0);
        // Mute, speaker and video off drop the sent audio, received audio and sent video rates to
        // 0; unmuting and video on bring back 64 and 30.
        click(R.id.conv_mute_btn);
        click(R.id.conv_speaker_btn);
        click(R.id.conv_video_btn);
        assertEquals("Unmute", text(R.id.conv_mute_btn));
        assertEquals("0", value(stat("Audio TX"), "audioRate"));
        assertEquals("0", value(stat("Audio RX"), "audioRate"));
        assertEquals("0", value(stat("Video TX"), "videoFrameRate"));
        click(R.id.conv_mute_btn);
        click(R.id.conv_video_btn);
        assertEquals("64", value(stat("Audio TX"), "audioRate"));
        assertEquals("30", value(stat("Video TX"), "videoFrameRate"));

        // Registers camera id 0 as back-facing and id 1 as front-facing (the facing constants are
        // used as ids), so setupCameraDevice picks 1 and the camera button switches to 0.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        mfwApplication.setupCameraDevice();
        assertEquals(1, mfwApplication.getCurCameraHandle());
        click(R.id.conv_camera_btn);
        assertEquals(0, mfwApplication.getCurCameraHandle());

        ((SeekBar) screen.findViewById(R.id.conv_volume_bar)).setProgress(255);
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), audio.getStreamVolume(AudioManager.STREAM_VOICE_CALL));
    }

    @Test
    public void statisticsShowTheCallsFiguresAndRefresh() throws InterruptedException {
        StatisticView statistics = (StatisticView) screen.findViewById(R.id.conv_statistic_view);
        // The stat button shows the view; what it draws must hold the received video channel and
        // PEER.
        click(R.id.conv_stat_btn);
        assertEquals(View.VISIBLE, statistics.getVisibility());
        List<String> first = drawn(statistics);
        assertTrue(first.contains("Video RX") && first.contains(PEER));
        // Real time (1.1 s) and the main looper's clock (3 s) both move on, so the call time grows
        // whichever clock it is counted on, and the view's refresh gets to run.
        Thread.sleep(1100);
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        List<String> later = drawn(statistics);
        // A drawn value follows its label, so the entry after the label is the call time.
        int at = first.indexOf("Time In Last Call:") + 1;
        assertTrue(Integer.parseInt(later.get(at)) > Integer.parseInt(first.get(at)));
    }

    @Test
    public void holdResumeAndHangUpFromTheScreen() {
        // Hold turns the button to Resume, the call's list status to Hold and hides the remote
        // cell; a second tap brings back the button text and PEER's cell.
        click(R.id.conv_hold_btn);
        await(() -> "Resume".equals(text(R.id.conv_hold_btn)));
        assertEquals("Hold", CalllistMan.getStatus(call));
        assertEquals(View.GONE, remote().getVisibility());
        click(R.id.conv_hold_btn);
        await(() -> "Hold".equals(text(R.id.conv_hold_btn)) && grid.getVideoCell(PEER) != null);
        assertEquals(View.VISIBLE, remote().getVisibility());

        // Ending the call finishes the screen at once; the call list empties later, and a toast
        // names PEER.
        click(R.id.conv_endcall_btn);
        assertTrue(screen.isFinishing());
        await(() -> CalllistMan.getDataSize() == 0);
        assertEquals(PEER + "视频已断开", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void farEndContentOpensAndClosesAndAPdfIsRefusedByTheUnlicensedLibrary() throws Exception {
        // View id 2 is the content cell: it shows while the far end shares content and hides when
        // sharing stops.
        VideoCell content = (VideoCell) grid.findViewById(2);
        FarEnd.shareContent(PEER, true);
        await(() -> content.getVisibility() == View.VISIBLE);
        assertEquals("Content", content.getDisplayName());
        FarEnd.shareContent(PEER, false);
        await(() -> content.getVisibility() == View.GONE);

        // The content button is pressed only once the call list marks content as enabled.
        await(() -> CalllistMan.isContentEnabled(call));
        click(R.id.conv_content_btn);
        assertEquals("No PDF file in /sdcard/rallavex/", ShadowToast.getTextOfLatestToast());
        // A minimal PDF in a temp file is offered directly; the app shows that it could not open
        // it, keeps the sending cell hidden and leaves the button at Send Content.
        File pdf = File.createTempFile("slides", ".pdf");
        Files.write(pdf.toPath(), "%PDF-1.4\n%%EOF\n".getBytes("US-ASCII"));
        screen.startSendContent(pdf.getPath());
        assertEquals("Could not open " + pdf.getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, grid.getSendContentCell().getVisibility());
        assertEquals("Send Content", text(R.id.conv_content_btn));
        pdf.delete();
    }

    private VideoCell remote() {
        // View id 1 is the far end's cell in the grid.
        return (VideoCell) grid.findViewById(1);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((Button) screen.findViewById(id)).getText().toString();
    }

    /** The device creates the surfaces of the grid's video views. */
    private static void showSurfaces(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SurfaceView) {
                // Reports a 640x480 surface (format 0) for each SurfaceView; nested groups are
                // searched, since video views sit inside cells.
                shadowOf((SurfaceView) child).getFakeSurfaceHolder().emitSurfaceChanged(0, 640, 480);
            } else if (child instanceof ViewGroup) {
                showSurfaces((ViewGroup) child);
            }
        }
    }

    private PLCM_MFW_MediaStatistics stat(String channel) {
        PLCM_MFW_MediaStatistics[] stats = new PLCM_MFW_MediaStatistics[10];
        // Fills up to ten entries and returns how many it filled; column 0 of each entry is the
        // channel's name, and a missing channel fails the test.
        int n = call.GetMediaStatistics(stats);
        for (int i = 0; i < n; i++) {
            if (stats[i].getValue(0).equals(channel)) {
                return stats[i];
            }
        }
        throw new AssertionError("no " + channel);
    }

    private static String value(PLCM_MFW_MediaStatistics stat, String name) {
        // Finds the field's column by name in the static name table, then reads that column from
        // the given entry.
        for (int i = 0; i < PLCM_MFW_MediaStatistics.getCount(); i++) {
            if (PLCM_MFW_MediaStatistics.getName(i).equals(name)) {
                return stat.getValue(i);
            }
        }
        throw new AssertionError("no " + name);
    }

    /** The texts the view draws, in order. */
    private static List<String> drawn(View view) {
        List<String> texts = new ArrayList<>();
        // The 800x600 bitmap only backs the canvas; drawText is overridden to record each text
        // instead of painting it.
        view.draw(new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** Drops the listeners earlier tests left (the set is static), under the event thread's lock. */
    private static void forgetListeners() {
        synchronized (mfwApplication.mfwEvListenerSet) {
            mfwApplication.mfwEvListenerSet.clear();
        }
    }

    private static void await(BooleanSupplier condition) {
        // Uses TestServer's loop, which idles the main looper and fails after 10 s.
        TestServer.await(condition);
    }
}
