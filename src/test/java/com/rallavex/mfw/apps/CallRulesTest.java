/*
 * Checks how mfwApplication dispatches SDK events and keeps its call and account lists, by driving
 * calls through the SDK and FarEnd and then polling for the state that should follow. The one
 * listener records the type of each call event and keeps the event object, so a test can later see
 * that the event was freed. The listener set, CalllistMan.mCallList and Community.mCommunityList
 * are static, so each is cleared before every test. waitFor idles the main looper between checks
 * so that updates posted there land before each check.
 */
package com.rallavex.mfw.apps;

import static org.junit.Assert.assertEquals;

import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_KVList;
import com.rallavex.mfw.sdk.PLCM_MFW_Key;
import com.rallavex.mfw.standin.FarEnd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The rules the call jobs rest on: which SDK events mfwApplication hands on to the listeners and
 * which it frees, the retry of events no listener handled, the call list's statuses, and the
 * registration status of each account in Community. The SDK is the native stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CallRulesTest {

    /**
     * Synchronized because the listener can be called off the test thread while the test reads the
     * list.
     */
    private final List<Integer> received = Collections.synchronizedList(new ArrayList<Integer>());
    /**
     * The event objects themselves: a kept event that later reads type 0 is how a test sees it has
     * been freed.
     */
    private final List<PLCM_MFW_Event> kept = Collections.synchronizedList(new ArrayList<PLCM_MFW_Event>());
    /**
     * When false, call events are never marked handled, so mfwApplication offers them again.
     */
    private boolean handles = true;
    private final mfwApplication.OnMfwEventListener listener = new mfwApplication.OnMfwEventListener() {
        @Override
        public void onMfwEvent(SampleAppEvent event) {
            // an event an earlier test left in the static queue was freed with that test's SDK
            // the far end's media of a connected call (channels, resolutions, content) is not a call event
            if (event.getEvent().GetEventType() == 0 || event.getEvent().GetEventType() > 13) {
                // Events outside types 1 to 13 are marked handled and not recorded, so they are
                // neither counted nor offered again.
                event.setDirty();
                return;
            }
            received.add(event.getEvent().GetEventType());
            kept.add(event.getEvent());
            // Marking the event dirty is what tells mfwApplication it was handled; without it the
            // event is offered again, six times in all.
            if (handles) {
                event.setDirty();
            }
        }
    };
    private PLCM_MFW_CoreHandle sdk;

    @Before
    public void listen() {
        // Cleared before adding, so only this test's listener is in the set, and the lists start
        // empty so that indexes start at 0.
        forgetListeners();
        CalllistMan.mCallList.clear();
        Community.mCommunityList.clear();
        mfwApplication.addMfwEventListener(listener);
        sdk = mfwApplication.instance();
    }

    @After
    public void stopListening() {
        forgetListeners();
    }

    /**
     * Registers, places an outgoing call and lists it as Active; the first hold then reaches the
     * listener as 9, and a second hold on the held call adds nothing.
     */
    @Test
    public void callEventsAreHandedOnAndFreedOnceHandledWhileOthersAreFreedAtOnce() {
        register("alice@sip.localhost", "sip.localhost", "alice");
        PLCM_MFW_CallHandle call = PLCM_MFW_CallHandle.PlaceCall(sdk, "sip: 123", 0, kvList(), new Integer(0));
        CalllistMan.addItem("123", "Active", call);
        waitFor(() -> received.contains(13));
        call.HoldCall();
        waitFor(() -> received.size() == 2);
        call.HoldCall();
        // A fixed wait, because the test checks that no third event arrives and has nothing to
        // poll for.
        sleep(300);
        ShadowLooper.idleMainLooper();
        // registration (1), trying (5) and ringing (6) never reach listeners; hold (9) only for a connected call
        assertEquals(Arrays.asList(13, 9), received);
        // The first kept event was marked handled, so it is freed and reads type 0.
        waitFor(() -> kept.get(0).GetEventType() == 0);
    }

    @Test
    public void anEventNoListenerHandlesIsOfferedSixTimesThenFreed() {
        // Nothing marks the incoming call's event (type 4) handled, so it is offered again and
        // again.
        handles = false;
        FarEnd.call("bob", 0);
        waitFor(() -> kept.size() == 1);
        // The longer timeout leaves room for all six offers before the event is freed.
        waitFor(() -> kept.get(0).GetEventType() == 0, 8000);
        assertEquals(Arrays.asList(4, 4, 4, 4, 4, 4), received);
    }

    /**
     * Incoming call: Active, then Connected and the active handle once answered; holding around
     * the second call puts the first on Hold with Connected as its previous status; resuming gives
     * Connected with Hold as previous; hanging up removes it, carol moves to index 0 and no active
     * handle is left.
     */
    @Test
    public void theCallListFollowsEachCallsEvents() {
        FarEnd.call("bob", 0);
        waitFor(() -> CalllistMan.getDataSize() == 1);
        CallItem bob = CalllistMan.getItem(0);
        assertEquals("Active", bob.mStatus);
        bob.mCallInst.AnswerCall(0, null);
        waitFor(() -> "Connected".equals(bob.mStatus));
        assertEquals(bob.mCallInst, mfwApplication.getActiveCallHandle());

        FarEnd.call("carol", 0);
        waitFor(() -> CalllistMan.getDataSize() == 2);
        CallItem carol = CalllistMan.getItem(1);
        mfwApplication.holdUnholdCalls(carol.mCallInst);
        waitFor(() -> "Hold".equals(bob.mStatus));
        assertEquals("Connected", bob.mPreStatus);
        assertEquals("Active", carol.mStatus);

        bob.mCallInst.ResumeCall();
        waitFor(() -> "Connected".equals(bob.mStatus));
        assertEquals("Hold", bob.mPreStatus);
        FarEnd.hangUp("bob");
        waitFor(() -> CalllistMan.getDataSize() == 1);
        assertEquals(carol, CalllistMan.getItem(0));
        assertEquals(null, mfwApplication.getActiveCallHandle());
    }

    @Test
    public void eachAccountKeepsItsOwnRegistrationStatus() {
        Community.addCommunity(RuntimeEnvironment.getApplication(), "alice@sip.localhost");
        Community.addCommunity(RuntimeEnvironment.getApplication(), "bob@sip.localhost");
        register("alice@sip.localhost", "sip.localhost", "alice");
        register("bob@sip.localhost", "", "bob");
        // register skips its own wait for an empty proxy, so the test waits here for bob's -1.
        waitFor(() -> Community.getItem(1).mStatus == -1);
        assertEquals(1, Community.getItem(0).mStatus);

        PLCM_MFW_KVList kv = kvList();
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, "alice@sip.localhost");
        sdk.UnRegisterClient(kv);
        waitFor(() -> Community.getItem(0).mStatus == 0);
        assertEquals(-1, Community.getItem(1).mStatus);
    }

    /**
     * Puts the reg id, proxy and user name in one KV list, applies it with UpdateConfig before
     * RegisterClient, and destroys it after both calls.
     */
    private void register(String regId, String proxy, String user) {
        PLCM_MFW_KVList kv = kvList();
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, regId);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer, proxy);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName, user);
        sdk.UpdateConfig(kv);
        sdk.RegisterClient(kv);
        kv.Destroy();
        if (!proxy.isEmpty()) {
            // Checks only the first Community entry, or passes at once when there is none, as in
            // the first test.
            waitFor(() -> Community.getDataSize() == 0 || Community.getItem(0).mStatus == 1);
        }
    }

    private static PLCM_MFW_KVList kvList() {
        return PLCM_MFW_CoreHandle.CreateKVList();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls for 5 s by default.
        waitFor(condition, 5000);
    }

    private static void waitFor(BooleanSupplier condition, long timeoutMs) {
        // Idles the main looper before each check; every 20 ms, so a 5000 ms timeout gives at most
        // 250 checks before the AssertionError.
        for (long waited = 0; waited < timeoutMs; waited += 20) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Drops the listeners earlier tests left (the set is static), as the event thread does: under its lock. */
    private static void forgetListeners() {
        synchronized (mfwApplication.mfwEvListenerSet) {
            mfwApplication.mfwEvListenerSet.clear();
        }
    }
}
