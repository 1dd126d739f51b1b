package com.ralreria.huarun.act;

import android.app.AlertDialog;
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
import com.ralreria.huarun.view.HintDialog;
import com.rallavex.mfw.adapter.AdapterHelper;
import com.rallavex.mfw.apps.CalllistMan;
import com.rallavex.mfw.apps.Community;
import com.rallavex.mfw.apps.CommunityItem;
import com.rallavex.mfw.apps.ConnectActivity;
import com.rallavex.mfw.apps.SampleAppEvent;
import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_KVList;
import com.rallavex.mfw.sdk.PLCM_MFW_Key;
import com.rallavex.mfw.utils.SettingUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

/**
 * 主界面：底部标签切换会议、预约、通讯录、拨号、我的五个页面；负责坐席(SIP)注册、呼叫与来电。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,
        mfwApplication.OnMfwEventListener {
    // 会议列表刷新广播及其参数
    public static final String MAIN_RECEVIER_ACTION = "com.ralreria.huarun.MAIN_RECEVIER_ACTION";
    public static final String MAIN_CONFERCE_CODE = "main_conferce_code";
    public static final int MAIN_CONFERCE_CURRENT_TAG = 1;
    public static final int MAIN_CINFERCE_ORDER_TAG = 2;
    // 广播要求会议列表显示的页签，ConfrenceFragment 读取后置 0
    public static int isAlready = 0;

    private static final int[] TAB_IDS = {R.id.rbt_main_conference, R.id.rbt_main_quick,
            R.id.rbt_main_contact, R.id.rbt_main_keyboard, R.id.rbt_main_me};
    private Fragment[] fragments = new Fragment[TAB_IDS.length];
    private RadioGroup rgBottom;
    private KvListPreference pref;
    // 等待 SIP 注册成功后拨打的号码
    private String agenNumber;

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isAlready = intent.getIntExtra(MAIN_CONFERCE_CODE, 0);
            onJumpApp();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pref = KvListPreference.getInstance(this);
        applyLocale();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        setStatusBar();
        AdapterHelper.Initialize(this);

        // 重建时沿用 FragmentManager 恢复的页面
        FragmentManager fm = getSupportFragmentManager();
        Fragment[] created = {new ConfrenceFragment(), new QuickMeettingFragment(), new ContactChangeFragment(),
                new KeyBoardFragment(), new MeFragment()};
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = fm.findFragmentByTag("tab" + i);
            fragments[i] = restored != null ? restored : created[i];
        }

        rgBottom = (RadioGroup) findViewById(R.id.rg_main_bottom);
        rgBottom.setOnCheckedChangeListener(this);
        rgBottom.check(TAB_IDS[0]);

        registerReceiver(receiver, new IntentFilter(MAIN_RECEVIER_ACTION));
        EventBus.getDefault().register(this);
        mfwApplication.addMfwEventListener(this);
    }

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
        SharedPreferences sp = getSharedPreferences("Language_params", Context.MODE_PRIVATE);
        String lang = sp.getString("Language_set", "");
        if (!TextUtils.isEmpty(lang)) {
            Resources res = getResources();
            Configuration conf = res.getConfiguration();
            conf.locale = new Locale(lang);
            res.updateConfiguration(conf, res.getDisplayMetrics());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        int index = 0;
        for (int i = 0; i < TAB_IDS.length; i++) {
            RadioButton rb = (RadioButton) findViewById(TAB_IDS[i]);
            rb.setTextColor(ContextCompat.getColor(this, TAB_IDS[i] == checkedId ? R.color.colorPrimary : R.color.gray));
            if (TAB_IDS[i] == checkedId) {
                index = i;
                if (!fragments[i].isAdded()) {
                    ft.add(R.id.fl_main_content, fragments[i], "tab" + i);
                }
                ft.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitNowAllowingStateLoss();
        // 页面作为标签显示时按 ViewPager 的方式告知可见（通讯录据此刷新）
        if (fragments[index].getView() != null) {
            fragments[index].setUserVisibleHint(true);
        }
    }

    /**
     * 回到主页（会议列表）
     */
    public void setRgBottom() {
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

    public int getUserType() {
        return pref.getLoginResponse().userType;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 预约会议页面由 QuickMeettingFragment 经本 Activity 启动，结果交回给它
        if ((requestCode >> 16) == 0 && fragments[1].isAdded()) {
            fragments[1].onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 坐席注册：用登录返回的 SIP 信息注册，注册成功后呼叫 number
     */
    public void onAgenRegister(String number) {
        LoginResponse r = pref.getLoginResponse();
        String regId = Community.formatRegId(r.rprmAddr, r.sipName);
        PLCM_MFW_CoreHandle sdk = mfwApplication.instance();
        if (sdk == null || regId.equals("")) {
            new HintDialog(this, 1, "SIP初始化失败，请联系管理员！").show();
            return;
        }
        if (regId.equals(Community.getCurrentRegId()) && isRegistered(regId)) {
            onOutcomecall(0, "sip: ", number);
            return;
        }
        agenNumber = number;
        setSipInfo(regId, r);
        showProgressDialog();
        PLCM_MFW_KVList kv = PLCM_MFW_CoreHandle.CreateKVList();
        ((mfwApplication) getApplication()).setParameters(kv);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, regId);
        int ret = sdk.UpdateConfig(kv);
        if (ret == 0) {
            ret = sdk.RegisterClient(kv);
        }
        kv.Destroy();
        if (ret != 0) {
            agenNumber = null;
            dismissDialog();
            new HintDialog(this, 1, "SIP注册失败，请联系管理员！").show();
        }
    }

    private boolean isRegistered(String regId) {
        for (int i = 0; i < Community.getDataSize(); i++) {
            CommunityItem item = Community.getItem(i);
            if (item.mRegId.equals(regId)) {
                return item.mStatus == 1;
            }
        }
        return false;
    }

    /**
     * 把 SIP 账号写入该账号的配置，并设为当前账号（mfwApplication.setParameters 从中读取）
     */
    private void setSipInfo(String regId, LoginResponse r) {
        SharedPreferences.Editor editor = getSharedPreferences(regId, Context.MODE_PRIVATE).edit();
        editor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer], r.rprmAddr);
        editor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName], r.sipName);
        editor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain], r.domain);
        editor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_DISPLAY_NAME], r.displayName);
        editor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName], r.sipAuthenticationUser);
        editor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Password], r.sipAuthenticationPsw);
        editor.putString(SettingUtil.StringKey[65], r.rprmAddr);
        editor.putString(SettingUtil.StringKey[66], r.rprmUser);
        editor.putString(SettingUtil.StringKey[67], r.rprmPass);
        editor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_NetworkCallRate], pref.getWifiRate());
        editor.commit();
        getSharedPreferences("defaultSipRegId", Context.MODE_PRIVATE).edit().putString("ActiveCommunityID", regId).commit();
        Community.addCommunity(this, regId);
        Community.setCurrentRegId(regId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSipRegister(MessageEvent messageEvent) {
        String message = messageEvent.getMessage();
        if (agenNumber == null || !message.startsWith("PLCM_MFW_SIP_REGISTER_")) {
            return;
        }
        String number = agenNumber;
        agenNumber = null;
        dismissDialog();
        if (message.equals("PLCM_MFW_SIP_REGISTER_SUCCESS")) {
            onOutcomecall(0, "sip: ", number);
        } else if (message.equals("PLCM_MFW_SIP_REGISTER_FAILURE")) {
            new HintDialog(this, 1, "SIP注册失败，请联系管理员！").show();
        } else {
            new HintDialog(this, 1, "SIP初始化失败，请联系管理员！").show();
        }
    }

    /**
     * 呼叫 protocal + dialUri，成功后打开去电页面
     */
    public void onOutcomecall(int callmode, String protocal, String dialUri) {
        PLCM_MFW_CoreHandle sdk = mfwApplication.instance();
        if (sdk == null) {
            return;
        }
        PLCM_MFW_KVList kvCall = PLCM_MFW_CoreHandle.CreateKVList();
        kvCall.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, Community.getCurrentRegId());
        PLCM_MFW_CallHandle outCall = PLCM_MFW_CallHandle.PlaceCall(sdk, protocal + dialUri, callmode, kvCall, 0);
        kvCall.Destroy();
        if (outCall == null) {
            new AlertDialog.Builder(this)
                    .setTitle("ERROR")
                    .setMessage("Place call to " + dialUri + " failed, please try again!")
                    .setIcon(R.drawable.icon_warning)
                    .setNeutralButton("OK", null)
                    .show();
            return;
        }
        CalllistMan.addItem(dialUri, "Active", outCall);
        Intent intent = new Intent(this, ConnectActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsOutcomeCall", true);
        bundle.putString("callName", dialUri);
        bundle.putSerializable("callInstance", outCall);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 来电打开来电页面，接通后打开通话页面（在事件线程上调用）
     */
    @Override
    public void onMfwEvent(SampleAppEvent userAppEvent) {
        PLCM_MFW_Event event = userAppEvent.getEvent();
        switch (event.GetEventType()) {
            case 4: {
                Intent intent = new Intent(this, ConnectActivity.class);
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
            case 10: {
                PLCM_MFW_CallHandle holdCall = event.GetCallHandle();
                if ("DoubleHold".equals(CalllistMan.getPreStatus(holdCall))) {
                    startConversationActivity(event.GetPeerName(), holdCall);
                }
                userAppEvent.setDirty();
                break;
            }
            case 12:
            case 13: {
                PLCM_MFW_CallHandle call = event.GetCallHandle();
                String preStatus = CalllistMan.getPreStatus(call);
                if (preStatus != null && !preStatus.equals("Held")) {
                    startConversationActivity(event.GetPeerName(), call);
                }
                userAppEvent.setDirty();
                break;
            }
            default:
                break;
        }
    }

    private void startConversationActivity(String name, PLCM_MFW_CallHandle callInst) {
        Intent intent = new Intent(this, AdapterHelper.instance().getConversationActivity());
        Bundle bundle = new Bundle();
        bundle.putSerializable("callInstance", callInst);
        bundle.putString("callName", name);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
