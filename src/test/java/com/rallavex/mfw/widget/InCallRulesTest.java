/*
 * Tests VideoGroupView on its own in a bare activity, laid out at 1024x768, by calling its refresh
 * methods directly in place of the SDK. It checks which stream and name the remote cell takes in
 * each channel round, where content is placed and when it goes, what a held call leaves shown, and
 * how SetSpeakerVolume scales onto the audio streams.
 */
package com.rallavex.mfw.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.View;

import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.apps.mfwRemoteView;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the in-call screen rests on: the grid's cells for channels and content, the volume scaling. */
@RunWith(RobolectricTestRunner.class)
public class InCallRulesTest {
    private Activity activity;
    private VideoGroupView grid;

    @Before
    public void grid() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new VideoGroupView(activity);
        grid.layout(0, 0, 1024, 768);
    }

    @Test
    public void eachChannelRoundMapsItsStreamOntoTheRemoteCellAndDropsExpiredOnes() {
        VideoCell remote = (VideoCell) grid.findViewById(1);
        mfwRemoteView player = (mfwRemoteView) remote.getPlayer();
        grid.onRefreshChannalCount(1, 17);
        grid.addChannal(17, "bob");
        assertEquals("bob", remote.getDisplayName());
        assertEquals(17, player.getStreamId());
        assertEquals(View.VISIBLE, remote.getVisibility());
        assertEquals(2, grid.getCurrentLayoutMode());
        assertEquals(0xFFFF6347, ((ColorDrawable) remote.getBackground()).getColor());
        grid.onRefreshRemoteResolution(17, new PLCM_MFW_WndSize(1280, 720));
        assertEquals(1280, player.getSurfaceSize().getWidth());
        assertTrue(player.isResolutionSet);

        // Round two announces only 33: stream 0 is ignored, 33 replaces 17 with the default name
        // Remote for an empty one, the surface goes back to 320 wide and the flag clears, and a
        // name for the expired 17 is ignored.
        grid.onRefreshChannalCount(1, 33);
        grid.addChannal(0, "nobody");
        assertEquals(17, player.getStreamId());
        grid.addChannal(33, "");
        assertEquals(33, player.getStreamId());
        assertEquals("Remote", remote.getDisplayName());
        assertEquals(320, player.getSurfaceSize().getWidth());
        assertFalse(player.isResolutionSet);
        grid.onRefreshDispalyName(17, "bob");
        assertEquals("Remote", remote.getDisplayName());

        // In round three addChannal does not rename a stream already shown; only
        // onRefreshDispalyName sets carol.
        grid.onRefreshChannalCount(1, 33);
        grid.addChannal(33, "carol");
        assertEquals("Remote", remote.getDisplayName());
        grid.onRefreshDispalyName(33, "carol");
        assertEquals("carol", remote.getDisplayName());
    }

    @Test
    public void contentTakesTheLastSlotUntilItClosesAndAHeldCallKeepsOnlyTheLocalCell() {
        VideoCell remote = (VideoCell) grid.findViewById(1);
        VideoCell content = (VideoCell) grid.findViewById(2);
        grid.onRefreshChannalCount(1, 17);
        grid.addChannal(17, "bob");
        grid.onContentIncoming(1280, 720);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals("Content", content.getDisplayName());
        assertEquals(1280, content.getPlayer().getSurfaceSize().getWidth());
        grid.reLayout(0, 0, 1024, 768);
        // three slots (local, remote, content), the content in the last: {0.25, 0, 0.75, 0.5}
        assertEquals(256, content.getLeft());
        assertEquals(768, content.getRight());
        assertEquals(384, content.getBottom());

        // Closing content hides its cell and leaves the remote cell shown.
        grid.onContentClose();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, remote.getVisibility());

        grid.onContentIncoming(1280, 720);
        // Holding while content is shown hides both content and remote, leaving the local cell in
        // layout mode 1 with no channels.
        grid.onCallHeld();
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, remote.getVisibility());
        assertEquals(View.VISIBLE, grid.getLocalVideo().getVisibility());
        assertEquals(1, grid.getCurrentLayoutMode());
        assertEquals(0, grid.getTotalChanNum());
    }

    @Test
    public void speakerVolumeIsScaledFromTheSdkRangeOntoEachAudioStream() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int[] streams = {AudioManager.STREAM_VOICE_CALL, AudioManager.STREAM_MUSIC, AudioManager.STREAM_SYSTEM};
        for (int volume : new int[]{255, 128, 0}) {
            mfwApplication.instance().SetSpeakerVolume(activity, volume);
            for (int stream : streams) {
                int max = audio.getStreamMaxVolume(stream);
                assertEquals(volume == 255 ? max : volume == 0 ? 0 : max * 128 / 255, audio.getStreamVolume(stream));
            }
        }
    }
}
