/*
 * Main screen that swaps five tab fragments in one container and drives SIP registration and calls
 * through the mfw SDK. onCreate applies the saved language, restores or creates the fragments and
 * registers three listeners that onDestroy removes: the refresh broadcast, EventBus and SDK
 * events. onAgenRegister saves SIP settings, registers and keeps the number to dial; when the
 * register result arrives on EventBus, onSipRegister dials it once. onActivityResult reapplies SDK
 * settings after the settings screen and re-registers when flagged. SDK events open
 * ConnectActivity or the conversation screen.
 */
package com.ralreria.huarun.act;

import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.frag.ConfrenceFragment;
import com.ralreria.huarun.frag.ContactChangeFragment;
import com.ralreria.huarun.frag.KeyBoardFragment;
import com.ralreria.huarun.frag.MeFragment;
import com.ralreria.huarun.frag.QuickMeettingFragment;
import com.ralreria.huarun.utils.BaseActivity;
import com.ralreria.huarun.utils.MessageEvent;
import com.ralreria.huarun.utils.SoftInputUtil;
import com.ralreria.huarun.view.HintDialog;
import com.rallavex.mfw.adapter.AdapterHelper;
import com.rallavex.mfw.apps.CalllistMan;
import com.rallavex.mfw.apps.Community;
import com.rallavex.mfw.apps.ConnectActivity;
import com.rallavex.mfw.apps.SampleAppEvent;
import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Capability;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_KVList;
import com.rallavex.mfw.sdk.PLCM_MFW_Key;
import com.rallavex.mfw.utils.SettingUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;
import java.util.Map;

/**
 * 主界面：底部标签切换会议、预约、通讯录、拨号、我的五个页面；负责坐席(SIP)注册、呼叫与来电。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        mfwApplication.OnMfwEventListener {
    // 会议列表刷新广播及其参数
    public static final String MAIN_RECEVIER_ACTION = "com.ralreria.huarun.MAIN_RECEVIER_ACTION";
    /**
     * Extra key carrying the tab the conference list should show; the receiver reads it with
     * default 0.
     */
    public static final String MAIN_CONFERCE_CODE = "main_conferce_code";
    /**
     * Values sent under MAIN_CONFERCE_CODE; the receiver copies the value into isAlready
     * unchanged.
     */
    public static final int MAIN_CONFERCE_CURRENT_TAG = 1;
    public static final int MAIN_CINFERCE_ORDER_TAG = 2;
    // 广播要求会议列表显示的页签，ConfrenceFragment 读取后置 0
    public static int isAlready = 0;

    /**
     * Radio button ids in tab order; index i here matches fragments[i] and the fragment tag
     * "tab"+i.
     */
    private static final int[] TAB_IDS = {R.id.rbt_main_conference, R.id.rbt_main_quick,
            R.id.rbt_main_contact, R.id.rbt_main_keyboard, R.id.rbt_main_me};
    /**
     * One fragment per tab, filled in onCreate from restored instances or new ones.
     */
    private Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup rgBottom;
    /**
     * Login data store; onAgenRegister and getUserType read the LoginResponse from it.
     */
    private KvListPreference pref;
    // 等待 SIP 注册成功后拨打的号码
    private String agenNumber;

    /**
     * Registered in onCreate for MAIN_RECEVIER_ACTION and unregistered in onDestroy, so broadcasts
     * are only handled while the activity exists.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Store the requested tab before switching, so the conference fragment can read it
            // once it is shown.
            isAlready = intent.getIntExtra(MAIN_CONFERCE_CODE, 0);
            onJumpApp();
        }
    };

    /**
     * Order matters: applyLocale runs before super.onCreate and setContentView so the layout is
     * inflated with the saved language.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set first because getUserType and onAgenRegister need it for the whole life of the
        // activity.
        pref = KvListPreference.getInstance(this);
        applyLocale();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        setStatusBar();
        AdapterHelper.Initialize(this);

        // 重建时沿用 FragmentManager 恢复的页面
        FragmentManager fm = getSupportFragmentManager();
        // New instances are built every time but only used for tabs with no restored fragment.
        Fragment[] created = {new ConfrenceFragment(), new QuickMeettingFragment(), new ContactChangeFragment(),
                new KeyBoardFragment(), new MeFragment()};
        for (int i = 0; i < fragments.length; i++) {
            // The tag must match the one given in onCheckedChanged's add(), otherwise a recreated
            // activity would add a second copy over the restored one.
            Fragment restored = fm.findFragmentByTag("tab" + i);
            fragments[i] = restored != null ? restored : created[i];
        }

        rgBottom = (RadioGroup) findViewById(R.id.rg_main_bottom);
        rgBottom.setOnCheckedChangeListener(this);
        // Checking the first tab fires onCheckedChanged, which adds and shows the conference
        // fragment on start.
        rgBottom.check(TAB_IDS[0]);

        // The broadcast can switch tabs, so the receiver goes live only after rgBottom has been
        // set up.
        registerReceiver(receiver, new IntentFilter(MAIN_RECEVIER_ACTION));
        EventBus.getDefault().register(this);
        mfwApplication.addMfwEventListener(this);
    }

    /**
     * Removes the same three listeners onCreate added, so this activity gets no events after it is
     * gone.
     */
    @Override
    protected void onDestroy() {
        mfwApplication.removeMfwEventListener(this);
        EventBus.getDefault().unregister(this);
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    /**
     * 使用“我的”页面保存的语言
     */
    private void applyLocale() {
        // Reads the language code saved under "Language_set"; an empty value leaves the system
        // locale unchanged.
        SharedPreferences sp = getSharedPreferences("Language_params", Context.MODE_PRIVATE);
        String lang = sp.getString("Language_set", "");
        if (!TextUtils.isEmpty(lang)) {
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            // Only the language is set; for example "en" gives new Locale("en") with no country.
            conf.locale = new Locale(lang);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    /**
     * Recolours every tab button, adds the checked fragment the first time it is chosen, shows it
     * and hides every other added fragment, all in one transaction.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Stays 0 if checkedId matches no tab id, so the first fragment then gets the visibility
        // hint.
        int index = 0;
        for (int i = 0; i < TAB_IDS.length; i++) {
            RadioButton rb = (RadioButton) findViewById(TAB_IDS[i]);
            rb.setTextColor(ContextCompat.getColor(this, TAB_IDS[i] == checkedId ? R.color.colorPrimary : R.color.gray));
            if (TAB_IDS[i] == checkedId) {
                index = i;
                // Only adds once; adding an already added fragment again would fail, and a
                // restored fragment is already added.
                if (!fragments[i].isAdded()) {
                    ft.add(R.id.fl_main_content, fragments[i], "tab" + i);
                }
                ft.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        // Committed now rather than later so getView below sees the newly added fragment's view;
        // allowing state loss lets the switch run even after state was saved.
        ft.commitNowAllowingStateLoss();
        // 页面作为标签显示时按 ViewPager 的方式告知可见（通讯录据此刷新）
        if (fragments[index].getView() != null) {
            // Skipped on the first add when the fragment has no view yet.
            fragments[index].setUserVisibleHint(true);
        }
    }

    /**
     * 回到主页（会议列表）
     */
    public void setRgBottom() {
        // Checking the already checked button triggers no change event, so this only switches when
        // another tab is selected.
        rgBottom.check(TAB_IDS[0]);
    }

    /**
     * 跳转到会议列表页面
     */
    public void onJumpApp() {
        setRgBottom();
    }

    /** 会议列表底部“异常会议”（frag_confer 的 android:onClick） */
    public void onAbnormalConfer(android.view.View v) {
        startActivity(new Intent(this, ErrorConferActivity.class));
    }

    /**
     * Reads userType from the LoginResponse stored in pref each time it is called.
     */
    public int getUserType() {
        return pref.getLoginResponse().userType;
    }

    /**
     * Settings screen result: after passing fragment results on, it rebuilds the SDK if needed and
     * reapplies camera, codec and stream settings, then re-registers if flagged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预约会议页面由 QuickMeettingFragment 经本 Activity 启动，结果交回给它
        if ((requestCode >> 16) == 0 && fragments[1].isAdded()) {
            // Only requests whose upper 16 bits are zero are forwarded; the support library puts a
            // fragment index in those bits for requests a fragment started itself and routes them
            // on its own.
            fragments[1].onActivityResult(requestCode, resultCode, data);
        }
        Log.e("定位", "2？");
        // Continues when requestCode is REQ_SETTING whatever the result, or for any other request
        // that ended RESULT_OK; for example requestCode 5 with RESULT_CANCELED returns here.
        if ((REQ_SETTING != requestCode) && (resultCode != RESULT_OK)) {
            return;
        }

        // Settings come from the preference file of the currently active community.
        SharedPreferences settings = getSharedPreferences(mfwApplication.getActivePreferenceName(), 0);

        /*
         * 判断SDK是否为空
         */
        PLCM_MFW_CoreHandle Sdk = mfwApplication.instance();
        // The SDK is torn down and built again when it is missing or when mbReInitSDK is set.
        if ((Sdk == null) || (mbReInitSDK == true)) {
            mfwApplication.destroySDK();
            initSDK();

            // Re-read because initSDK may have created a new instance; it can still be null, which
            // the next check handles.
            Sdk = mfwApplication.instance();
        }

        /*
         * 判断SDK状态
         */
        if (Sdk == null) {
            Log.d("mfwApplication", "[MainActivity] onActivityResult(), SDK is null! ");
            return;
        }

        // Set up the camera again only when mbDefaultCameraChanged is set.
        if (mbDefaultCameraChanged == true) {
            mfwApplication.setupCameraDevice();
        }

        setCodecPref();

        // "1" to "4" map to SetRemoteVideoStreamNumber(1, n), for example "3" gives (1, 3); "AUTO"
        // or any other value gives (0, 4).
        String streamMode = settings.getString("max_stream_num", "AUTO");
        if (streamMode.equals("1")) {
            Sdk.SetRemoteVideoStreamNumber(1, 1);
        } else if (streamMode.equals("2")) {
            Sdk.SetRemoteVideoStreamNumber(1, 2);
        } else if (streamMode.equals("3")) {
            Sdk.SetRemoteVideoStreamNumber(1, 3);
        } else if (streamMode.equals("4")) {
            Sdk.SetRemoteVideoStreamNumber(1, 4);
        } else {
            Sdk.SetRemoteVideoStreamNumber(0, 4);
        }

        // Unregister then register again, so the changed settings take effect, unless the current
        // id is the default one that onRegister and onUnregister skip.
        if (hasChanged && !Community.getCurrentRegId().equals("defaultSipRegId")) {
            onUnregister();
            onRegister();
        }
    }

    /**
     * 坐席注册：用登录返回的 SIP 信息注册，注册成功后呼叫 number
     */
    public void onAgenRegister(String number) {
        // When SoftInputUtil.getCanSip is true, only the hint dialog is shown and nothing is
        // registered or dialled.
        if (SoftInputUtil.getCanSip(this)) {
            new com.ralreria.huarun.utils.HintDialog(this).show();
            return;
        }
        // The SIP address and user from login are both required; either one empty, or no SDK, ends
        // here with an error dialog.
        LoginResponse r = pref.getLoginResponse();
        if (mfwApplication.instance() == null || TextUtils.isEmpty(r.rprmAddr) || TextUtils.isEmpty(r.rprmUser)) {
            new HintDialog(this, 1, "SIP初始化失败，请联系管理员！").show();
            return;
        }
        // Kept until a register result arrives on EventBus; onSipRegister then dials it once.
        agenNumber = number;
        showProgressDialog();
        // The registration id comes from the address and user, so the community added here and the
        // one onSetInfo writes are the same.
        Community.addCommunity(this, Community.formatRegId(r.rprmAddr, r.rprmUser));
        // Settings are saved and passed to the SDK before onRegister, which reads them back
        // through setParameters.
        onSetInfo(r.rprmAddr, r.rprmUser, r.domain, r.displayName, r.sipAuthenticationUser, r.sipAuthenticationPsw,
                r.rprmAddr, r.rprmUser, r.rprmPass, pref.getWifiRate());
        // The result comes later as a MessageEvent handled by onSipRegister.
        onRegister();
    }

    /**
     * Runs on the main thread and reacts only to SIP register messages sent while a number is
     * waiting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSipRegister(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        // Ignores every event when no number is waiting, so register results not started by
        // onAgenRegister do nothing here.
        if (agenNumber == null || !message.startsWith("PLCM_MFW_SIP_REGISTER_")) {
            return;
        }
        String number = agenNumber;
        // Cleared before acting, so a second register message for the same attempt does not dial
        // again.
        agenNumber = null;
        dismissDialog();
        if (message.equals("PLCM_MFW_SIP_REGISTER_SUCCESS")) {
            // The number is dialled as a SIP call with call mode 0; for example "8001" becomes the
            // URI "sip: 8001".
            onOutcomecall(0, "sip: ", number);
        } else if (message.equals("PLCM_MFW_SIP_REGISTER_FAILURE")) {
            new HintDialog(this, 1, "SIP注册失败，请联系管理员！").show();
        } else {
            // Any other PLCM_MFW_SIP_REGISTER_ message gets the initialisation failure text.
            new HintDialog(this, 1, "SIP初始化失败，请联系管理员！").show();
        }
    }

    /**
     * Request code for the settings screen; onActivityResult goes on for it even when the result
     * is not RESULT_OK.
     */
    static final int REQ_SETTING = 1;

    /**
     * Last peer name and call handle passed to startConversationActivity, kept in static fields.
     */
    static String mPeerName = "";
    static PLCM_MFW_CallHandle mCallInst = null;

    /**
     * Public flags read by onActivityResult: hasChanged forces a new registration, mbReInitSDK a
     * rebuild of the SDK, mbDefaultCameraChanged a camera setup.
     */
    public static boolean hasChanged = false;
    public static boolean mbReInitSDK = false;
    public static boolean mbDefaultCameraChanged = false;

    /**
     * Default video codec for each slot of the preference list; setCodecPref uses entry i when
     * slot i has no saved value.
     */
    public static String[] videoPreferredCodec = {
            "H264-SVC",
            "H264",
            "H263",
            "H264High",
            "H264Base",
    };

    /**
     * Default audio codec for each slot, in the same scheme as the video list.
     */
    public static String[] audioPreferredCodec = {
            "SAC",
            "Siren-LPR",
            "G722.1C",
            "G.729",
            "iLBC",
            "G7221-32000",
            "G7221-24000",
            "G7221-16000",
            "G.711",
    };

    /**
     * Writes the SIP account to the community's preference file and builds a full SDK parameter
     * list from the same values plus fixed call settings.
     */
    private void onSetInfo(String ProxyServer, String UserName, String Domain, String DISPLAY_NAME, String AuthorizationName, String Password, String ADDR, String USER, String PASS, String SULV) {
        // The community preference file is named by this id, so the same address and user always
        // reach the same file.
        String regId = Community.formatRegId(ProxyServer, UserName);

        SharedPreferences communitySettings = getSharedPreferences(regId, Context.MODE_PRIVATE);
        SharedPreferences.Editor communityEditor = communitySettings.edit();
        // Default values are copied first so the account keys written below replace them.
        setCommunityPreferencesWithDefaultSettings(regId, communityEditor);

        // The SIP user name key is written from USER; UserName is only used to build regId.
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer], ProxyServer);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName], USER);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain], Domain);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_DISPLAY_NAME], DISPLAY_NAME);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Password], Password);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName], AuthorizationName);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_ADDR], ADDR);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_USER], USER);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_PASS], PASS);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_NetworkCallRate], SULV);

        // Committed before setParameters so the saved values are already stored when the SDK
        // parameters are applied.
        communityEditor.commit();

        PLCM_MFW_KVList kv = PLCM_MFW_CoreHandle.CreateKVList();
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain, Domain);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_DISPLAY_NAME, DISPLAY_NAME);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer, ProxyServer);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName, USER);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Password, Password);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName, AuthorizationName);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_ADDR, ADDR);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_USER, USER);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_PASS, PASS);
        // The values from here on are fixed and the same for every account; only the fields above
        // and the call rate come from the arguments.
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_MaxCallNum, "2");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningPort, "5060");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningTLSPort, "5061");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Transport, "TCP");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Register_Expires_Interval, "300");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_User_Agent, "PLCM_MFW");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_EnableSVC, ((Boolean) true).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_SUPPORT_PORTRAIT_MODE, ((Boolean) true).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_BFCP_CONTENT_Enable, ((Boolean) true).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_Enable, ((Boolean) false).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_DBA_Enable, ((Boolean) false).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_LPR_Enable, ((Boolean) true).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_FECC_Enable, ((Boolean) true).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_Comfortable_Noise_Enable, ((Boolean) true).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_CERT_CHECKFQDN, ((Boolean) false).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_AutoZoom_Enable, ((Boolean) false).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_Header_Compact_Enable, ((Boolean) false).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_Symmetrical_Layout_Enable, ((Boolean) false).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_CERT_PATH, "/sdcard/rallavex/");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioStartPort, "3230");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioEndPort, "3550");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoStartPort, "3230");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoEndPort, "3550");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_PRODUCT, "PLCM_MFW_STANDARD");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_LogLevel, "DEBUG");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_NetworkCallRate, SULV);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_AesEcription, "off");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ServerType, "standard");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_RTPMode, "RTP/AVP");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_iLBCFrame, "30");
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_HttpConnect_Enable, ((Boolean) false).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_HttpTunnel_Enable, ((Boolean) false).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_TCPBFCPForced, ((Boolean) false).toString());
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_G729B_Enable, ((Boolean) false).toString());
        if (kv.GetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Transport).equals("TCP")) {
            kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Enable, "false");
            if (kv.GetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Enable).equals("true")) {
                kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Host, "");
                kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Port, "");
            }
        }

        ((mfwApplication) getApplication()).setParameters(kv);
    }

    /*
     * Set the default settings to Community
     */
    private void setCommunityPreferencesWithDefaultSettings(String regId, SharedPreferences.Editor communityEditor) {
        // Copies every Boolean and String value of the "defaultSipRegId" file into the community
        // editor and marks regId as the active community; values of other types are skipped.
        Log.e("定位", "3？");
        SharedPreferences defaultSettings = getSharedPreferences("defaultSipRegId", Context.MODE_PRIVATE);
        Map<String, ?> defaultMap = defaultSettings.getAll();

        for (Map.Entry<String, ?> entry : defaultMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // Only Boolean and String values are copied, so int, long, float or string set values
            // in the default file are not carried over.
            if (value instanceof Boolean) {
                communityEditor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                communityEditor.putString(key, (String) value);
            }
        }

        // The community editor is committed by the caller, while the active id is committed here
        // at once.
        SharedPreferences.Editor defaultPreEditor = defaultSettings.edit();
        defaultPreEditor.putString("ActiveCommunityID", regId);
        defaultPreEditor.commit();
    }

    /**
     * Asks the application to initialise the SDK, only when no instance exists and the application
     * is an mfwApplication.
     */
    public void initSDK() {
        Log.e("定位", "10");
        PLCM_MFW_CoreHandle sdk = mfwApplication.instance();
        if (sdk == null) {
            Application App = getApplication();
            if (App instanceof mfwApplication) {
                ((mfwApplication) App).initiallize(true);
            }
        }
    }

    /**
     * Registers the current community with the SIP server: config update, codec preferences, then
     * the register call, all with the same parameter list.
     */
    public void onRegister() {
        Log.e("定位", "12");
        // The default id stands for no account, so nothing is registered for it.
        if (Community.getCurrentRegId().equals("defaultSipRegId")) {
            return;
        }

        PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
        if (mSdk == null) {
            Log.e("MainActivity", "#####===> MainActivity.onRegister(), mSdk == null <===#####");
            return;
        }

        // The list is filled by setParameters, then gets the registration id so the SDK knows
        // which account it is for.
        PLCM_MFW_KVList kv = PLCM_MFW_CoreHandle.CreateKVList();

        ((mfwApplication) getApplication()).setParameters(kv);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, Community.getCurrentRegId());

        // A failed update is only reported; registration is still attempted after it.
        int ret = mSdk.UpdateConfig(kv);
        if (ret != 0) {
            ((mfwApplication) getApplication()).showNotification(R.drawable.rallavex_gray, "Update configuration failed with error code " + ret + ".");
        }
        // Codec preferences are applied after the config update and before registering.
        setCodecPref();

        // A nonzero return shows a notification and is logged; success is not reported here.
        ret = mSdk.RegisterClient(kv);

        if (ret != 0) {
            ((mfwApplication) getApplication()).showNotification(R.drawable.rallavex_gray, "注册SIP服务器失败 " + ret + ".");
            Log.e("注册SIP服务器失败", "错误码:" + ret);
        }

        // Destroyed on every path past the null check, after both SDK calls have used it.
        kv.Destroy();
    }

    /**
     * Unregisters the current community; the default id and a missing SDK end it quietly.
     */
    public void onUnregister() {
        Log.e("定位", "13");
        Log.e("定位", "注册SIP服务器失败？");
        if (Community.getCurrentRegId().equals("defaultSipRegId")) {
            return;
        }

        PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
        if (mSdk == null) {
            return;
        }

        PLCM_MFW_KVList kv = PLCM_MFW_CoreHandle.CreateKVList();
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, Community.getCurrentRegId());
        mSdk.UnRegisterClient(kv);
        kv.Destroy();
    }

    /**
     * Unlike the instance method, unregisters the id given and does not skip the default id.
     */
    public static void onUnregister(String regId) {
        Log.e("定位", "14");
        Log.e("定位", "注册SIP服务器失败!错误码:" + regId);

        PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
        if (mSdk == null) {
            return;
        }

        PLCM_MFW_KVList kv = PLCM_MFW_CoreHandle.CreateKVList();
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, regId);
        mSdk.UnRegisterClient(kv);
        kv.Destroy();
    }

    /**
     * Only event types 4, 10, 12, 13 and 26 are handled; they are marked with setDirty after
     * handling, while other types are left untouched.
     */
    @Override
    public void onMfwEvent(SampleAppEvent userAppEvent) {
        Log.e("定位", "15");
        PLCM_MFW_Event event = userAppEvent.getEvent();
        Log.d("mfwsample", "[MainActivity] enter onMfwEvent\n");
        switch (event.GetEventType()) {
            // Opens ConnectActivity with IsOutcomeCall false and the peer name, call handle and
            // call mode of the event; NO_HISTORY keeps it out of the back stack.
            case 4: {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, ConnectActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                Bundle bundle = new Bundle();
                bundle.putBoolean("IsOutcomeCall", false);
                bundle.putString("callName", event.GetPeerName());
                bundle.putSerializable("callInstance", event.GetCallHandle());
                bundle.putInt("callMode", event.GetCallMode());
                intent.putExtras(bundle);
                startActivity(intent);
                userAppEvent.setDirty();
                break;
            }
            // Opens the conversation screen only when the call's previous status in CalllistMan is
            // "DoubleHold".
            case 10: {
                PLCM_MFW_CallHandle holdCall = event.GetCallHandle();
                String preStatus = CalllistMan.getPreStatus(holdCall);
                if (preStatus != null && preStatus.equals("DoubleHold")) {
                    startConversationActivity(event.GetPeerName(), holdCall);
                }

                userAppEvent.setDirty();
                break;
            }
            // Opens the conversation screen when the previous status is known and is not "Held";
            // an unknown call does nothing.
            case 12:
            case 13: {
                PLCM_MFW_CallHandle holdCall2 = event.GetCallHandle();
                String preStatus3 = CalllistMan.getPreStatus(holdCall2);
                if (preStatus3 != null && !preStatus3.equals("Held")) {
                    startConversationActivity(event.GetPeerName(), holdCall2);
                }

                userAppEvent.setDirty();
                break;
            }
            // Only marked with setDirty; nothing is opened.
            case 26:
                userAppEvent.setDirty();
                break;
            default:
                break;
        }

        Log.d("mfwsample", "[MainActivity] leave onMfwEvent\n");
    }

    /**
     * Builds the audio and video codec lists from the active preference file and sets them for the
     * current registration id.
     */
    void setCodecPref() {
        Log.e("定位", "1？");
        String activePreferenceName = mfwApplication.getActivePreferenceName();
        SharedPreferences settings = getSharedPreferences(activePreferenceName, 0);

        // Used without a null check, so callers call this only after the SDK exists.
        PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
        PLCM_MFW_Capability preferredCaps = new PLCM_MFW_Capability();

        // Audio Codec List
        for (int i = 0; i < audioPreferredCodec.length; i++) {
            // Slot i holds a codec name; with no saved value the default list entry is used, for
            // example slot 0 gives "SAC".
            String key = "audio_preferred_codec_list_" + i;
            String defaultValue = audioPreferredCodec[i];
            String value = settings.getString(key, defaultValue);

            // The enabled flag is keyed by codec name, not slot, and counts as enabled when
            // missing; so "audio_preferred_codec_list_enable_SAC" absent means SAC is added.
            key = "audio_preferred_codec_list_enable_" + value;
            String enable = settings.getString(key, "enable");
            // Codecs are added in slot order, which sets their preference order; a name saved in
            // two slots is added twice when enabled.
            if (enable.equals("enable")) {
                preferredCaps.getAudioCodecList().add(value);
            }
        }

        // Video Codec List
        for (int i = 0; i < videoPreferredCodec.length; i++) {
            // Same lookup as the audio loop with video keys and the video defaults.
            String key = "video_preferred_codec_list_" + i;
            String defaultValue = videoPreferredCodec[i];
            String value = settings.getString(key, defaultValue);

            key = "video_preferred_codec_list_enable_" + value;
            String enable = settings.getString(key, "enable");
            if (enable.equals("enable")) {
                preferredCaps.getVideoCodecList().add(value);
            }
        }


        // Applies to the current registration id, so it must be called after the active community
        // is set.
        mSdk.SetPreferencesCapabilities(Community.getCurrentRegId(), preferredCaps);
    }

    /**
     * description: 打开有来电的页面
     */
    public void startConversationActivity(String name, PLCM_MFW_CallHandle callInst) {
        // Stores the call in the static fields, then launches the screen class given by
        // AdapterHelper with the handle and name.
        mPeerName = name;
        mCallInst = callInst;
        Log.e("定位", "16");
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, AdapterHelper.instance().getConversationActivity());
        Bundle bundle = new Bundle();
        bundle.putSerializable("callInstance", mCallInst);
        bundle.putString("callName", mPeerName);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * description: 打开去电的页面
     */
    public void onOutcomecall(int callmode, String protocal, String dialUri) {
        // Places a call to protocal + dialUri; on success it records the call as "Active" and
        // opens ConnectActivity, on error it shows a dialog and returns.
        Log.d("mfwsample", "[MainActivity] enter onOutcomecall\n");
        Log.e("定位", "17");
        // The prefix is joined without change, for example "sip: " and "8001" give "sip: 8001".
        String mCallUri = protocal + dialUri;

        PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
        // Without an SDK it returns with no message to the user.
        if (mSdk == null) {
            return;
        }

        PLCM_MFW_KVList kvCall = PLCM_MFW_CoreHandle.CreateKVList();
        //regid is needed when place call.
        String regId = Community.getCurrentRegId();
        // The call is placed from the currently active registration.
        kvCall.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, regId);
        Integer mferrno = new Integer(0);
        PLCM_MFW_CallHandle outCall = PLCM_MFW_CallHandle.PlaceCall(mSdk, mCallUri, callmode, kvCall, mferrno);
        // The error code is read from mferrno after PlaceCall; 0 means success.
        int result = mferrno;

        // Freed before the result is checked, so both the error and success paths have released
        // it.
        kvCall.Destroy();

        if (result != 0) {
            System.out.print("PlaceCall " + mCallUri + ", result= " + result + "\n");
            // Codes -18 to -22 and -24 each get their own message; any other nonzero code uses the
            // default message with the code in it.
            switch (result) {
                case -22:
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("ERROR")
                            .setMessage("No connction, please make sure the connection can be used!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                case -20:
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("ERROR")
                            .setMessage("Registering, please wait and try again!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                case -21:
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("ERROR")
                            .setMessage("The dial n!umber format is invalid, please make sure to use the correct format")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                case -19:
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("ERROR")
                            .setMessage("The max line number has reached, you can not call again except hang up an existing call!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                case -18:
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("ERROR")
                            .setMessage("Encryption config error, please check the encryption config!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                case -24:
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("ERROR")
                            .setMessage("Place call failed. Call with the far site already exist!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                default:
                    new AlertDialog.Builder(MainActivity.this)
                            .setTitle("ERROR")
                            .setMessage("The host name is unknown with error code " + result + ", please try again!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
            }
            // After an error the call is not added to CalllistMan and no screen is opened.
            return;
        }

        // Recorded as "Active" under the dialled number before ConnectActivity opens.
        CalllistMan.addItem(dialUri, "Active", outCall);
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, ConnectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        Bundle bundle = new Bundle();
        bundle.putBoolean("IsOutcomeCall", true);
        bundle.putString("callName", dialUri);
        bundle.putSerializable("callInstance", outCall);
        intent.putExtras(bundle);
        startActivity(intent);

        Log.d("mfwsample", "[MainActivity] leave onOutcomecall\n");
    }
}
