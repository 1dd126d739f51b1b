package com.ralreria.huarun.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralreria.huarun.R;
import com.ralreria.huarun.TestServer;
import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.data.KvListPreference;
import com.rallavex.mfw.apps.CalllistMan;
import com.rallavex.mfw.apps.CalllogMan;
import com.rallavex.mfw.apps.Community;
import com.rallavex.mfw.apps.ConnectActivity;
import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.standin.FarEnd;
import com.rallavex.mfw.tablet.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The call jobs from the app's start (logged in against the conference-server stand-in), through
 * the app's own call code on the native SDK stand-in, whose events come from its own thread after
 * a short delay.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Kept so leave() can unregister the main screen from the process-wide default EventBus; only
     * logIn sets it.
     */
    private MainActivity main;

    @Before
    public void forgetEarlierCalls() {
        // The call and community lists are static, so a call left over from an earlier test in the
        // same JVM would shift the index-0 lookups the tests make.
        forgetListeners();
        CalllistMan.mCallList.clear();
        Community.mCommunityList.clear();
    }

    /** From the app's start: logs in and returns the main screen. */
    private MainActivity logIn(String account, String password) {
        LoginActivity login = TestServer.loginScreen();
        TestServer.typeAndLogin(login, account, password);
        // The login screen has started the main screen; next() builds it from that started Intent.
        main = TestServer.next(login);
        // finish() destroys the login screen on a device, which unregisters it; Robolectric keeps it
        EventBus.getDefault().unregister(login);
        return main;
    }

    @After
    public void leave() {
        // Without this the main screen of this test would stay subscribed and receive the events
        // of later tests.
        EventBus.getDefault().unregister(main);
        forgetListeners();
    }

    @Test
    public void dialFromTheDialPadRegistersRingsAndOpensTheInCallScreen() {
        logIn(TestServer.USER, TestServer.PASSWORD);
        // Switching to the keypad tab, tapping 1, 2 and 3, then pressing the call button dials
        // "123".
        main.findViewById(R.id.rbt_main_keyboard).performClick();
        for (int id : new int[]{R.id.frag_key_btn1, R.id.frag_key_btn2, R.id.frag_key_btn3}) {
            main.findViewById(id).performClick();
        }
        main.findViewById(R.id.iv_frag_keyBoard).performClick();

        // The ring screen is only requested as an Intent; building it from that Intent runs its
        // code, which goes on to open the in-call screen.
        Intent ring = TestServer.waitForStart(ConnectActivity.class);
        ConnectActivity connect = Robolectric.buildActivity(ConnectActivity.class, ring).setup().get();
        // Registration comes before the call: the first community entry shows 1 here, while the
        // other tests expect -1 after a failed registration and 0 once a call has ended.
        assertEquals(1, Community.mCommunityList.get(0).mStatus);
        assertEquals("zhangwei@localhost", Community.getCurrentRegId());
        assertTrue(text(connect, R.id.conn_mo_dial_to_text).endsWith("123"));
        // Before the far end answers, the newest call-log entry carries the no-response icon; once
        // connected it switches to the normal dialed icon.
        assertEquals(R.drawable.call_to_no_response, CalllogMan.mCallLogList.get(CalllogMan.getDataSize() - 1).mStatus);

        Intent inCall = TestServer.waitForStart(ConversationActivity.class);
        assertEquals("123", inCall.getStringExtra("callName"));
        waitFor(connect::isFinishing);
        assertEquals("Connected", CalllistMan.getItem(0).mStatus);
        assertEquals(R.drawable.dialed_call_normal, CalllogMan.mCallLogList.get(CalllogMan.getDataSize() - 1).mStatus);
    }

    @Test
    public void dialWithoutSipOrWithABadAccountOrNumberShowsItsMessage() {
        logIn(TestServer.USER_NO_SIP, TestServer.PASSWORD_NO_SIP);
        // This account has no SIP right, so dialing stops at the app's own hint dialog without
        // registering.
        main.onAgenRegister("123");
        assertEquals(main.getString(R.string.hint_dialog_no_sip), dialogText());

        KvListPreference pref = KvListPreference.getInstance(main);
        LoginResponse r = pref.getLoginResponse();
        // Giving the stored login response SIP rights with an unreachable proxy makes the next
        // dial try to register and fail.
        r.canSip = 1;
        r.rprmUser = "lina";
        r.rprmAddr = "no proxy";
        pref.setLogInResponse(r);
        main.onAgenRegister("123");
        // The failure is reported asynchronously, so the dialog text is polled until the
        // server-side message shows.
        waitFor(() -> "SIP注册失败，请联系管理员！".equals(dialogText()));
        assertEquals(-1, Community.mCommunityList.get(0).mStatus);

        // A number containing '#' is refused before any call is placed, which is why the call list
        // stays empty.
        main.onOutcomecall(0, "sip: ", "12#3");
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The dial n!umber format is invalid, please make sure to use the correct format",
                shadowOf(error).getMessage().toString());
        assertEquals(0, CalllistMan.getDataSize());
    }

    @Test
    public void joinAConferenceDialsItsNumber() {
        logIn(TestServer.USER, TestServer.PASSWORD);
        main.onAgenRegister("81001");
        Intent ring = TestServer.waitForStart(ConnectActivity.class);
        assertEquals("81001", ring.getStringExtra("callName"));
        Robolectric.buildActivity(ConnectActivity.class, ring).setup();
        assertEquals("81001", TestServer.waitForStart(ConversationActivity.class).getStringExtra("callName"));
    }

    @Test
    public void incomingCallIsAnsweredAndHoldsTheOtherLiveCall() {
        logIn(TestServer.USER, TestServer.PASSWORD);
        FarEnd.call("bob", 0);
        ConnectActivity first = Robolectric.buildActivity(ConnectActivity.class, TestServer.waitForStart(ConnectActivity.class)).setup().get();
        assertTrue(text(first, R.id.conn_mt_dial_from_text).endsWith("bob"));
        answer(first, "Accept Video");
        assertEquals("bob", TestServer.waitForStart(ConversationActivity.class).getStringExtra("callName"));
        // Bob's handle is kept because the active handle moves to carol's call once she is
        // answered.
        PLCM_MFW_CallHandle bob = CalllistMan.getItem(0).mCallInst;

        FarEnd.call("carol", 1);
        ConnectActivity second = Robolectric.buildActivity(ConnectActivity.class, TestServer.waitForStart(ConnectActivity.class)).setup().get();
        answer(second, "Accept Audio");
        assertEquals("carol", TestServer.waitForStart(ConversationActivity.class).getStringExtra("callName"));
        // Answering the second call puts the live one on hold, and carol's call becomes the
        // active, connected one.
        waitFor(() -> "Hold".equals(CalllistMan.getStatus(bob)));
        assertEquals("Connected", CalllistMan.getStatus(mfwApplication.getActiveCallHandle()));
    }

    @Test
    public void endingACallClosesItsScreenAndDropsIt() {
        logIn(TestServer.USER, TestServer.PASSWORD);
        main.onAgenRegister("123");
        ConnectActivity ringing = Robolectric.buildActivity(ConnectActivity.class, TestServer.waitForStart(ConnectActivity.class)).setup().get();
        // Back on the ringing screen hangs up the outgoing call before it is answered.
        ringing.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(() -> CalllistMan.getDataSize() == 0);
        assertEquals("123视频已断开", ShadowToast.getTextOfLatestToast());
        assertTrue(ringing.isFinishing());
        // An unanswered outgoing call keeps the no-response icon in the log even after it ends.
        assertEquals(R.drawable.call_to_no_response, CalllogMan.mCallLogList.get(CalllogMan.getDataSize() - 1).mStatus);
        // The community entry drops back to 0 only after the hang-up has been handled, hence the
        // wait.
        waitFor(() -> Community.getItem(0).mStatus == 0);

        FarEnd.call("bob", 0);
        answer(Robolectric.buildActivity(ConnectActivity.class, TestServer.waitForStart(ConnectActivity.class)).setup().get(), "Accept Video");
        TestServer.waitForStart(ConversationActivity.class);
        // Here the far end ends an answered call, and no call is left active afterwards.
        FarEnd.hangUp("bob");
        waitFor(() -> CalllistMan.getDataSize() == 0);
        assertEquals("bob视频已断开", ShadowToast.getTextOfLatestToast());
        assertNull(mfwApplication.getActiveCallHandle());
    }

    @Test
    public void cellularCallHoldsTheVideoCallWhichThenResumes() {
        logIn(TestServer.USER, TestServer.PASSWORD);
        main.onAgenRegister("123");
        Robolectric.buildActivity(ConnectActivity.class, TestServer.waitForStart(ConnectActivity.class)).setup();
        TestServer.waitForStart(ConversationActivity.class);
        PLCM_MFW_CallHandle call = mfwApplication.getActiveCallHandle();

        // The system broadcast for a cellular outgoing call makes the app hold its video call, so
        // no handle stays active while it is held.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
                .putExtra(Intent.EXTRA_PHONE_NUMBER, "10086"));
        waitFor(() -> "Hold".equals(CalllistMan.getStatus(call)));
        assertNull(mfwApplication.getActiveCallHandle());

        // Resuming through the handle brings the call back as the active one once the connected
        // status arrives.
        call.ResumeCall();
        waitFor(() -> "Connected".equals(CalllistMan.getStatus(call)));
        assertEquals(call, mfwApplication.getActiveCallHandle());
    }

    /**
     * Pressing answer opens a list dialog of answer modes; this clicks the item whose label equals
     * choice, and clicks nothing if none does.
     */
    private static void answer(ConnectActivity connect, String choice) {
        connect.findViewById(R.id.conn_mt_answer_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(dialog).getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(choice)) {
                shadowOf(dialog).clickOnItem(i);
            }
        }
    }

    /**
     * Reads a TextView's current text; throws if the view is missing or not a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the app's own hint view inside the latest dialog rather than an AlertDialog message;
     * null when no dialog is shown or it lacks that view.
     */
    private static String dialogText() {
        android.app.Dialog dialog = ShadowAlertDialog.getLatestDialog();
        TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.hint_content_tv);
        return text == null ? null : text.getText().toString();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, so about 5000 ms in all; each round first idles the
     * main looper so work posted from the SDK thread runs before the check.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Reaching here means the condition never held within the 250 rounds.
        throw new AssertionError("timed out");
    }

    /** Drops the listeners earlier tests left (the set is static), as the event thread does: under its lock. */
    private static void forgetListeners() {
        synchronized (mfwApplication.mfwEvListenerSet) {
            mfwApplication.mfwEvListenerSet.clear();
        }
    }
}
