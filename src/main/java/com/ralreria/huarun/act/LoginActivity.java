package com.ralreria.huarun.act;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralreria.huarun.R;
import com.ralreria.huarun.bean.LoginRequest;
import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.bean.LoginSipInfo;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.bean.OnlyRequest;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.encryption.AESC128;
import com.ralreria.huarun.iamhelper.CacheUtil;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.utils.BaseActivity;
import com.ralreria.huarun.utils.MessageEvent;
import com.ralreria.huarun.utils.SendErrorInfoToService;
import com.ralreria.huarun.utils.SoftInputUtil;
import com.ralreria.huarun.view.HintDialog;
import com.rallavex.mfw.activity.CMadOrientationEventListener;
import com.rallavex.mfw.adapter.AdapterHelper;
import com.rallavex.mfw.apps.CalllistMan;
import com.rallavex.mfw.apps.Community;
import com.rallavex.mfw.apps.ConnectActivity;
import com.rallavex.mfw.apps.SampleAppEvent;
import com.rallavex.mfw.apps.mfwApplication;
import com.rallavex.mfw.apps.mfwMediaQoE;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Capability;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_KVList;
import com.rallavex.mfw.sdk.PLCM_MFW_Key;
import com.rallavex.mfw.utils.SettingUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener,
        mfwApplication.OnMfwEventListener {
    @ViewInject(R.id.username)
    private EditText name;
    @ViewInject(R.id.accident_conan)
    private EditText pass;
    @ViewInject(R.id.remember_pwd)
    private CheckBox remember_pwd;
    @ViewInject(R.id.remember_protocol)
    private CheckBox remember_protocol;
    private KvListPreference pref;
    private String login_name = "";
    private String login_pass = "";
    private String userID = "";
    private String userToken = "";
    private boolean isDan = false;
    @ViewInject(R.id.act_login_version_tv)
    private TextView versionTv;
    @ViewInject(R.id.no_shw)
    private RelativeLayout no_shw;
    @ViewInject(R.id.act_login_help_iv)
    private ImageView helpIv;
    @ViewInject(R.id.user_protocol)
    private TextView user_protocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_accident);

        ViewUtils.inject(this);
        EventBus.getDefault().register(this);
        Intent intentIndex = getIntent();
        try {
            userID = intentIndex.getStringExtra("userID");
            userToken = intentIndex.getStringExtra("userToken");
            if (userID != null && !userID.equals("")) {
                isDan = true;
            } else {
                isDan = false;
            }
        } catch (Exception e) {
            userID = "";
        }
        String versionName = getVersionName();
        if (!TextUtils.isEmpty(versionName)) {
            versionTv.setText("V." + versionName);
        } else {
            versionTv.setVisibility(View.GONE);
        }

        pref = KvListPreference.getInstance(this);
        pref.setCFIndex("0");
        pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        helpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, HelpActivity.class));
            }
        });
        setStatusBar();

        if (isDan) {
            Log.e("---单登录--", pref.getRemeberAccount());
            try {
                long sysTime = System.currentTimeMillis();//获取系统时间
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//时间格式
                String sysTimeStr = dateFormat.format(new Date(sysTime));//时间显示格式
                pref.setLoginTime(sysTimeStr);
                login_type = 1;//第三方登录
                OnlyOneLogin();
            } catch (Exception e) {

            }

        } else {
            try {
                long sysTime = System.currentTimeMillis();//获取系统时间
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//时间格式
                String sysTimeStr = dateFormat.format(new Date(sysTime));//时间显示格式
                pref.setLoginTime(sysTimeStr);
                Log.e("---自动登录--", pref.getRemeberAccount());
                login_type = 2;//账号密码自动登录
                AutomaticLogins();
            } catch (Exception e) {

            }

        }
        onDaq();

    }

    public void permissionAuthority() {
        String[] permissions = new String[]{
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WAKE_LOCK

        };
        ArrayList<String> toApplyList = new ArrayList<String>();
        for (String perm : permissions) {
            boolean settingsPermission;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                settingsPermission = PermissionChecker.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
                settingsPermission = ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
            } else {
                settingsPermission = true;
            }
            if (!settingsPermission) {
                Log.e("权限", "已拒绝");
                toApplyList.add(perm);
            } else {
                Log.e("权限", "已同意");
            }
        }
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("权限", "同意");
                } else if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Log.e("权限", "拒绝");
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }

                break;
            default:
                break;
        }
    }

    private void onDaq() {

    }

    private void OnlyOneLogin() {
        if (remember_protocol.isChecked()) {
            name.setText("");
            pass.setText("");
            pref.setLoginUsername("");
            pref.setLoginPassword("");
            OnlyRequest requests = new OnlyRequest();
            requests.setUserid(userID);
            requests.setUsertoken(userToken);
            showProgressDialog();
            ManagerData instance = ManagerData.getInstance(LoginActivity.this);
            instance.setActivity(this);
            Log.e("--发送--", "" + requests.toString());
            instance.loginOnly(LoginActivity.this, requests, new OnFectchListener() {
                @Override
                public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                    dismissDialog();
                    if (isSuccess) {
                        LoginResponse response = (LoginResponse) errorMsg;
                        LoginSipInfo sipInfo = new LoginSipInfo();
                        sipInfo.token = response.token;
                        sipInfo.userType = response.userType;
                        sipInfo.frameName = response.frameName;
                        sipInfo.departName = response.departName;
                        sipInfo.sex = response.sex;
                        sipInfo.userName = response.userName;
                        sipInfo.rprmUser = response.rprmUser;
                        sipInfo.sipAuthenticationUser = response.sipAuthenticationUser;
                        sipInfo.sipAuthenticationPsw = response.sipAuthenticationPsw;
                        sipInfo.displayName = response.displayName;
                        sipInfo.sipName = response.sipName;
                        sipInfo.termId = response.termId;
                        sipInfo.canSip = response.canSip;
                        sipInfo.canApprove = response.canApprove;
                        sipInfo.videoTime = response.videoTime;
                        sipInfo.versioncode = response.versioncode;
                        sipInfo.rprmAddr = response.rprmAddr;
                        sipInfo.rprmPass = response.rprmPass;
                        sipInfo.protocol = response.protocol;
                        sipInfo.domain = response.domain;
                        sipInfo.WLANSpeed = response.WLANSpeed;
                        sipInfo.mobileSpeed = response.mobileSpeed;
                        sipInfo.androidUrl = response.androidUrl;
                        sipInfo.forwardtTime = response.forwardtTime;
                        pref.setWifiRate(sipInfo.WLANSpeed);
                        int userType = response.userType;
                        if (userType == 0) {
                            pref.setLogInResponse(response);
                            pref.setLoginOnlyRequest(requests);
                        } else if (userType != 0) {
                            response.userType = 1;
                            pref.setLogInResponse(response);
                            pref.setLoginOnlyRequest(requests);
                        }
                        pref.setLogInResponse(response);
                        pref.setLoginOnlyRequest(requests);
                            try {
                                long sysTime = System.currentTimeMillis();//获取系统时间
                                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//时间格式
                                String sysTimeStr = dateFormat.format(new Date(sysTime));//时间显示格式
                                pref.setLoginDateTime(sysTimeStr);
                                pref.setLogUserName(response.userName);
                            } catch (Exception e) {

                            }
                        if (SoftInputUtil.getCanSip(LoginActivity.this)) {
                            Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(loginIntent);
                        } else {
                            Log.e("---获取的后台版本---", "" +response.androidUrl);
                            pref.setAppVersionName(response.androidUrl);
                             if (response.userName == null | response.rprmUser == null | response.sipAuthenticationUser == null
                                    | response.sipAuthenticationPsw == null |
                                    TextUtils.isEmpty(response.userName) | TextUtils.isEmpty(response.rprmUser)
                                    | TextUtils.isEmpty(response.sipAuthenticationUser)
                                    | TextUtils.isEmpty(response.sipAuthenticationPsw)) {
                                LoginActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog();
                                        Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
                                        startActivity(loginIntent);
                                    }
                                });
                            } else {
                                registerSip();
                            }
                        }
                    } else {

                        dismissDialog();
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String login_way = "";
                                    switch (login_type) {
                                        case 1:
                                            //第三方登录
                                            login_way = "第三方登录";
                                            break;
                                        case 2:
                                            //账号密码自动登录
                                            login_way = "账号密码自动登录";
                                            break;
                                        case 3:
                                            //账号密码手动登录
                                            login_way = "账号密码手动登录";
                                            break;
                                    }
                                    Toast.makeText(LoginActivity.this, "" + String.valueOf(errorMsg), Toast.LENGTH_SHORT).show();
                                    //报错日志搜集并发送service
                                    long sysTime = System.currentTimeMillis();//获取系统时间
                                    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//时间格式
                                    String sysTimeStr = dateFormat.format(new Date(sysTime));//时间显示格式
                                    String login_log = "点击登录按钮时间:" + pref.getLoginTime() + ";\n" + "获取登录数据失败时间:"
                                            + sysTimeStr + ";\n" + "登录失败UserID:" + userID + ";\n" + "登陆失败UserToken:"
                                            + userToken + ";\n" + "登录方式:" + login_way + ";\n" + "登录失败提示信息:" + String.valueOf(errorMsg);
                                    SendErrorInfoToService.Send_info(LoginActivity.this, login_log);
                                } catch (Exception e) {

                                }

                            }
                        });

                    }

                }
            });
        } else {
            Toast.makeText(this, getString(R.string.check_hint), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.w("qwq", "onDestroy execute");
        EventBus.getDefault().unregister(this);

    }

    /**
     * description: 自动登录
     */
    private void AutomaticLogins() {
        login_name = pref.getLoginUsername();
        login_pass = pref.getLoginPassword();
        if (login_name.equals("") || login_name.isEmpty()) {
            name.setText("");
            pass.setText("");
            pref.setLoginUsername("");
            pref.setLoginPassword("");
            return;
        } else {
            name.setText(login_name);
        }
        if (login_pass.equals("") || login_pass.isEmpty()) {
            remember_pwd.setChecked(false);
            pass.setText("");
            return;
        } else {
            remember_pwd.setChecked(true);
            pass.setText(login_pass);
            //自动登录
            if (!pref.getRemeberAccount().equals("0")) {
                login(true, null);
            }

        }

    }

    /**
     * description: 状态栏透明
     */
    @Override
    public void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //如果记录了token，自动进行登录
        Log.e("--打开显示--", "LoginActivity");
        dataIntent();
        permissionAuthority();
    }

    /**
     * description: 是否自动登录
     */
    private void isLoginShow() {

        String username = CacheUtil.getString(this, "username", null);

        if (!TextUtils.isEmpty(username)) {
            // 通过ticket直接进行登录
            // 单点登录
            LoginRequest request = new LoginRequest();
            request.setUserType(1);
            request.setTicket(username);
            loginWork(request);
        } else {
            // 正常次数登录
            return;
        }
    }

    /**
     * description: 单点数据获取
     */
    private void dataIntent() {
        Intent intent = getIntent();
        String action = intent.getAction();
        if (action == null) {
            isLoginShow();
            return;
        }
        if (action.equals(Intent.ACTION_VIEW)) {
            Uri data = intent.getData();
            String host = data.getHost();
            int port = data.getPort();
            String ticket = data.getQueryParameter("ddssotoken");
            setDDToken(ticket);
        }
    }

    /**
     * description: 单点登录
     */
    private void setDDToken(String token) {
        login(false, token);
    }

    /**
     * description: 点击按钮
     */
    @OnClick({R.id.remember_pwd})
    public void onCheck(View v) {
        if (remember_pwd.isChecked()) {
            if (name == null || name.getText().toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.login_submit_pwd_name_null), Toast.LENGTH_SHORT).show();
                remember_pwd.setChecked(false);
                return;
            }
            if (pass == null || pass.getText().toString().isEmpty()) {
                Toast.makeText(this, getString(R.string.login_submit_pwd_name_null), Toast.LENGTH_SHORT).show();
                remember_pwd.setChecked(false);
                return;
            }
            String password = pass.getText().toString();
            pref.setLoginPassword(password);
        } else {
            pref.setLoginPassword("");
        }
    }

    @OnClick(R.id.act_login_set_ip_tv)
    public void onSetIp(View v) {
        startActivity(new Intent(this, SetTheIpActivity.class));
    }

    /**
     * description: 点击跳转隐私条款
     */
    @OnClick(R.id.user_protocol)
    public void onJumpPro(View v) {
        Intent intent = new Intent(this, PrivacyClauseActivity.class);
        startActivity(intent);
    }

    /**
     * description: 登录
     */
    @OnClick(R.id.accident_btn_commit)
    public void onLogin(View v) {
        try {
            login_type = 3;
            long sysTime = System.currentTimeMillis();//获取系统时间
            DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//时间格式
            String sysTimeStr = dateFormat.format(new Date(sysTime));//时间显示格式
            pref.setLoginTime(sysTimeStr);
            login(true, null);
        } catch (Exception e) {

        }

    }

    private int login_type = 0;

    /**
     * description: 登录
     *
     * @param flag  是否校验账号密码
     * @param token 单点Token
     */
    private void login(boolean flag, String token) {
        if (remember_protocol.isChecked()) {
            if (flag) {
                if (name == null || name.getText().toString().isEmpty()) {
                    pref.setRemeberAccount("0");
                    Toast.makeText(this, getString(R.string.login_submit_pwd_name_null), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (pass == null || pass.getText().toString().isEmpty()) {
                    pref.setRemeberAccount("0");
                    Toast.makeText(this, getString(R.string.login_submit_pwd_name_null), Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            String account = name.getText().toString().replace(" ", "");
            String password = pass.getText().toString();
            if (remember_pwd.isChecked()) {
                pref.setLoginUsername(account);
                pref.setLoginPassword(password);
            } else {
                pref.setLoginUsername(account);
                pref.setLoginPassword("");
            }

            LoginRequest request = new LoginRequest();
            request.setUserName(account);
            String aec128_Password = AESC128.doEncryption(password);
            request.setPassword(aec128_Password);
            request.setUserType(1);
            request.setIsAes("1");
            request.setDdToken(token);
            loginWork(request);
        } else {
            Toast.makeText(this, getString(R.string.check_hint), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * description: 请求登录接口
     */
    private void loginWork(LoginRequest request) {
        String ip = pref.getIp();
        showProgressDialog();
        Log.e("--发送--", "" + request.toString());
        Log.e("--发送--", "" + ip);
        ManagerData instance = ManagerData.getInstance(LoginActivity.this);
        instance.setActivity(this);
        instance.loginIn(request, new OnFectchListener() {
            @Override
            public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                dismissDialog();
                Log.e("-本地-errorMsg--", "" + errorMsg);
                if (isSuccess) {
                    LoginResponse response = (LoginResponse) errorMsg;
                    Log.e("-登录返回数据--", response.toString());
                    LoginSipInfo sipInfo = new LoginSipInfo();
                    sipInfo.token = response.token;
                    sipInfo.userType = response.userType;
                    sipInfo.frameName = response.frameName;
                    sipInfo.departName = response.departName;
                    sipInfo.sex = response.sex;
                    sipInfo.userName = response.userName;
                    sipInfo.rprmUser = response.rprmUser;
                    sipInfo.sipAuthenticationUser = response.sipAuthenticationUser;
                    sipInfo.sipAuthenticationPsw = response.sipAuthenticationPsw;
                    sipInfo.displayName = response.displayName;
                    sipInfo.termId = response.termId;
                    sipInfo.canSip = response.canSip;
                    sipInfo.canApprove = response.canApprove;
                    sipInfo.videoTime = response.videoTime;
                    sipInfo.versioncode = response.versioncode;
                    sipInfo.rprmAddr = response.rprmAddr;
                    sipInfo.rprmPass = response.rprmPass;
                    sipInfo.protocol = response.protocol;
                    sipInfo.domain = response.domain;
                    sipInfo.WLANSpeed = response.WLANSpeed;
                    sipInfo.mobileSpeed = response.mobileSpeed;
                    sipInfo.androidUrl = response.androidUrl;
                    sipInfo.forwardtTime = response.forwardtTime;
                    sipInfo.sipName = response.sipName;
                    pref.setWifiRate(sipInfo.WLANSpeed);
                    try {
                        long sysTime = System.currentTimeMillis();//获取系统时间
                        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//时间格式
                        String sysTimeStr = dateFormat.format(new Date(sysTime));//时间显示格式
                        pref.setLoginDateTime(sysTimeStr);
                        pref.setLogUserName(response.userName);
                    } catch (Exception e) {

                    }
                    pref.setRemeberAccount("1");
                    int userType = response.userType;
                    if (userType == 0) {
                        pref.setLogInResponse(response);
                        pref.setLoginRequest(request);
                    } else if (userType != 0) {
                        response.userType = 1;
                        pref.setLogInResponse(response);
                        pref.setLoginRequest(request);
                    }
                    if (SoftInputUtil.getCanSip(LoginActivity.this)) {
                        Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(loginIntent);
                    } else {
                        pref.setAppVersionName(response.androidUrl);
                        if (response.userName == null | response.sipName == null | response.sipAuthenticationUser == null
                                | response.sipAuthenticationPsw == null | response.rprmAddr == null | response.rprmPass == null
                                | response.rprmUser == null | response.displayName == null | response.domain == null | response.protocol == null
                                | response.WLANSpeed == null | response.mobileSpeed == null | TextUtils.isEmpty(response.userName)
                                | TextUtils.isEmpty(response.sipName) | TextUtils.isEmpty(response.rprmAddr) | TextUtils.isEmpty(response.rprmUser)
                                | TextUtils.isEmpty(response.sipAuthenticationUser) | TextUtils.isEmpty(response.sipAuthenticationPsw)
                                | TextUtils.isEmpty(response.rprmPass) | TextUtils.isEmpty(response.displayName) | TextUtils.isEmpty(response.domain)
                                | TextUtils.isEmpty(response.protocol) | TextUtils.isEmpty(response.WLANSpeed) | TextUtils.isEmpty(response.mobileSpeed)) {
                            LoginActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                    Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(loginIntent);
                                }
                            });
                            return;
                        }
                        if (!response.protocol.isEmpty() || !response.protocol.equals("")){
                            pref.setTCP_TLS(response.protocol + "");
                            pref.setSIP_Info(response.rprmPass);
                            pref.setAcountName_Info(response.userName);
                        }
                        registerSip();
                    }
                } else {
                    dismissDialog();
                    LoginActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String login_way = "";
                                switch (login_type) {
                                    case 1:
                                        //第三方登录
                                        login_way = "第三方登录";
                                        break;
                                    case 2:
                                        //账号密码自动登录
                                        login_way = "账号密码自动登录";
                                        break;
                                    case 3:
                                        //账号密码手动登录
                                        login_way = "账号密码手动登录";
                                        break;
                                }
                                Toast.makeText(LoginActivity.this, "" + String.valueOf(errorMsg), Toast.LENGTH_SHORT).show();
                                //报错日志搜集并发送service
                                long sysTime = System.currentTimeMillis();//获取系统时间
                                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//时间格式
                                String sysTimeStr = dateFormat.format(new Date(sysTime));//时间显示格式
                                String login_log = "点击登录按钮时间:" + pref.getLoginTime() + ";\n" + "获取登录数据失败时间:"
                                        + sysTimeStr + ";\n" + "登录失败账户:" + name.getText().toString() + ";\n" + "登录方式:" + login_way + ";\n"
                                        + "登录失败提示信息:" + String.valueOf(errorMsg);
                                SendErrorInfoToService.Send_info(LoginActivity.this, login_log);
                            } catch (Exception e) {

                            }

                        }
                    });

                }

            }
        });

    }

    /**
     * description: 进入主页面
     */
    private void registerSip() {
        Intent login_btn = new Intent();
        login_btn.setClass(this, MainActivity.class);
        startActivity(login_btn);
        finish();
    }

    /**
     * description: 提示弹窗
     */
    private void cannerConf(final int flag, String hintStr) {
        HintDialog dialog = new HintDialog(this, flag, hintStr);
        dialog.show();
        dialog.setOkListener(new HintDialog.HintDialogOkListener() {

            @Override
            public void clickOk() {
                switch (flag) {
                    case 1:
                        break;

                    default:
                        break;
                }
            }
        });
        dialog.setNoListener(new HintDialog.HintDialogNoListener() {
            @Override
            public void clickNo() {
                switch (flag) {
                    case 1:

                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)// ThreadMode：在哪个线程执行这个方法
    public void XXX(MessageEvent messageEvent) {
        dismissDialog();
        if (messageEvent.getMessage().equals("PLCM_MFW_SIP_REGISTER_SUCCESS")) {
            Log.e("--PLC--", "PLCM_MFW_SIP_REGISTER_SUCCESS");
            Message message = new Message();
            message.what = 9;
            handler.sendMessage(message);
        } else if (messageEvent.getMessage().equals("PLCM_MFW_SIP_REGISTER_FAILURE")) {
            Log.e("--PLC--", "PLCM_MFW_SIP_REGISTER_FAILURE");
            Message message = new Message();
            message.what = 10;
            handler.sendMessage(message);
        } else if (messageEvent.getMessage().equals("PLCM_MFW_SIP_REGISTER_UNREGISTERED")) {
            Log.e("--PLC--", "PLCM_MFW_SIP_REGISTER_UNREGISTERED");
            Message message = new Message();
            message.what = 11;
            handler.sendMessage(message);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9:
                    Intent login_btn = new Intent();
                    login_btn.setClass(LoginActivity.this, MainActivity.class);
                    startActivity(login_btn);
                    finish();
                    break;
                case 10:
                    cannerConf(1, "SIP注册失败，请联系管理员！");
                    break;
                case 11:
                    cannerConf(1, "SIP初始化失败，请联系管理员！");
                    break;
                case 12:
                    onRegister();
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void onSetInfo(String ProxyServer, String UserName, String Domain, String DISPLAY_NAME, String AuthorizationName, String Password, String ADDR, String USER, String PASS, String SULV) {
        String regId = Community.formatRegId(ProxyServer, UserName);

        SharedPreferences communitySettings = getSharedPreferences(regId, Context.MODE_PRIVATE);
        SharedPreferences.Editor communityEditor = communitySettings.edit();
        setCommunityPreferencesWithDefaultSettings(regId, communityEditor);

        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer], ProxyServer);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName], USER);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain], Domain);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_DISPLAY_NAME], DISPLAY_NAME);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Password], Password);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName], AuthorizationName);
        communityEditor.putString(SettingUtil.StringKey[65], ADDR);
        communityEditor.putString(SettingUtil.StringKey[66], USER);
        communityEditor.putString(SettingUtil.StringKey[67], PASS);
        communityEditor.putString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_NetworkCallRate], SULV);

        communityEditor.commit();

        PLCM_MFW_KVList kv = PLCM_MFW_CoreHandle.CreateKVList();
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain, Domain);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_DISPLAY_NAME, DISPLAY_NAME);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer, ProxyServer);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName, USER);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Password, Password);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName, AuthorizationName);
        kv.SetValue(65, ADDR);
        kv.SetValue(66, USER);
        kv.SetValue(67, PASS);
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
        Log.e("定位", "3？");
        SharedPreferences defaultSettings = getSharedPreferences("defaultSipRegId", Context.MODE_PRIVATE);
        Map<String, ?> defaultMap = defaultSettings.getAll();

        for (Map.Entry<String, ?> entry : defaultMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                communityEditor.putBoolean(key, (Boolean) value);
            } else if (value instanceof String) {
                communityEditor.putString(key, (String) value);
            }
        }

        SharedPreferences.Editor defaultPreEditor = defaultSettings.edit();
        defaultPreEditor.putString("ActiveCommunityID", regId);
        defaultPreEditor.commit();
    }

    protected void setCameraDisplayDegree() {
        Log.e("定位", "8");
        if (mOrientationEventListener == null) {
            mOrientationEventListener = new CMadOrientationEventListener(this, null);
        }

        int videoAngle = CMadOrientationEventListener.getCameraVideoOrientationDegree(this);

        PLCM_MFW_CoreHandle sdk = mfwApplication.instance();
        sdk.SetVideoRotationAngle(videoAngle);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Log.e("定位", "9");
        String value = "";

        try {
            value = sharedPreferences.getString(key, "");
        } catch (Exception e) {
        }

        Log.v("修改监听", "[tabletActivity] onSharedPreferenceChanged" + key + ", value:" + value);
    }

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

    public void onDestroySDK() {
        Log.e("定位", "11");
        List<String> regIdList = Community.getAllRegId(this);
        if (!regIdList.isEmpty()) {
            for (int i = 0; i < regIdList.size(); i++) {
                String regId = regIdList.get(i);
                Community.udpateRegStatus(this, regId, 0);
            }
        }
    }

    public void onRegister() {
        Log.e("定位", "12");
        if (Community.getCurrentRegId().equals("defaultSipRegId")) {
            return;
        }

        PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
        if (mSdk == null) {
            Log.e("MainActivity", "#####===> MainActivity.onRegister(), mSdk == null <===#####");
            return;
        }

        PLCM_MFW_KVList kv = PLCM_MFW_CoreHandle.CreateKVList();

        ((mfwApplication) getApplication()).setParameters(kv);
        kv.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, Community.getCurrentRegId());

        int ret = mSdk.UpdateConfig(kv);
        if (ret != 0) {
            ((mfwApplication) getApplication()).showNotification(R.drawable.rallavex_gray, "Update configuration failed with error code " + ret + ".");
        }
        setCodecPref();

        ret = mSdk.RegisterClient(kv);

        if (ret != 0) {
            ((mfwApplication) getApplication()).showNotification(R.drawable.rallavex_gray, "注册SIP服务器失败 " + ret + ".");
            Log.e("注册SIP服务器失败", "错误码:" + ret);
        }

        kv.Destroy();
    }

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
    }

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
    }

    @Override
    public void onMfwEvent(SampleAppEvent userAppEvent) {
        Log.e("定位", "15");
        PLCM_MFW_Event event = userAppEvent.getEvent();
        Log.d("mfwsample", "[MainActivity] enter onMfwEvent\n");
        switch (event.GetEventType()) {
            case 4: {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ConnectActivity.class);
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
                String preStatus = CalllistMan.getPreStatus(holdCall);
                if (preStatus != null && preStatus.equals("DoubleHold")) {
                    startConversationActivity(event.GetPeerName(), holdCall);
                }

                userAppEvent.setDirty();
                break;
            }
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
            case 26:
                userAppEvent.setDirty();
                break;
            default:
                break;
        }

        Log.d("mfwsample", "[MainActivity] leave onMfwEvent\n");
    }

    static final int REQ_SETTING = 1;

    static String mPeerName = "";
    static PLCM_MFW_CallHandle mCallInst = null;

    public static boolean m_bSpeaperMuted = false;
    public static boolean hasChanged = false;
    public static boolean mbReInitSDK = false;
    public static boolean mbDefaultCameraChanged = false;

    protected CMadOrientationEventListener mOrientationEventListener = null;

    public static String[] videoPreferredCodec = {
            "H264-SVC",
            "H264",
            "H263",
            "H264High",
            "H264Base",
    };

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

    public static mfwMediaQoE mMediaQoE = new mfwMediaQoE();

    public static Community mCommunity = new Community();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("定位", "2？");
        if ((REQ_SETTING != requestCode) && (resultCode != RESULT_OK)) {
            return;
        }

        SharedPreferences settings = getSharedPreferences(mfwApplication.getActivePreferenceName(), 0);

        /*
         * 判断SDK是否为空
         */
        PLCM_MFW_CoreHandle Sdk = mfwApplication.instance();
        if ((Sdk == null) || (mbReInitSDK == true)) {
            mfwApplication.destroySDK();
            initSDK();

            Sdk = mfwApplication.instance();
        }

        /*
         * 判断SDK状态
         */
        if (Sdk == null) {
            Log.d("mfwApplication", "[MainActivity] onActivityResult(), SDK is null! ");
            return;
        }

        if (mbDefaultCameraChanged == true) {
            mfwApplication.setupCameraDevice();
        }

        setCodecPref();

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

        if (hasChanged && !Community.getCurrentRegId().equals("defaultSipRegId")) {
            onUnregister();
            onRegister();
        }
    }

    void setCodecPref() {
        Log.e("定位", "1？");
        String activePreferenceName = mfwApplication.getActivePreferenceName();
        SharedPreferences settings = getSharedPreferences(activePreferenceName, 0);

        PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
        PLCM_MFW_Capability preferredCaps = new PLCM_MFW_Capability();

        // Audio Codec List
        for (int i = 0; i < audioPreferredCodec.length; i++) {
            String key = "audio_preferred_codec_list_" + i;
            String defaultValue = audioPreferredCodec[i];
            String value = settings.getString(key, defaultValue);

            key = "audio_preferred_codec_list_enable_" + value;
            String enable = settings.getString(key, "enable");
            if (enable.equals("enable")) {
                preferredCaps.getAudioCodecList().add(value);
            }
        }

        // Video Codec List
        for (int i = 0; i < videoPreferredCodec.length; i++) {
            String key = "video_preferred_codec_list_" + i;
            String defaultValue = videoPreferredCodec[i];
            String value = settings.getString(key, defaultValue);

            key = "video_preferred_codec_list_enable_" + value;
            String enable = settings.getString(key, "enable");
            if (enable.equals("enable")) {
                preferredCaps.getVideoCodecList().add(value);
            }
        }


        mSdk.SetPreferencesCapabilities(Community.getCurrentRegId(), preferredCaps);
    }

    /**
     * description: 打开有来电的页面
     */
    public void startConversationActivity(String name, PLCM_MFW_CallHandle callInst) {
        mPeerName = name;
        mCallInst = callInst;
        Log.e("定位", "16");
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, AdapterHelper.instance().getConversationActivity());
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
        Log.d("mfwsample", "[MainActivity] enter onOutcomecall\n");
        Log.e("定位", "17");
        String mCallUri = protocal + dialUri;

        PLCM_MFW_CoreHandle mSdk = mfwApplication.instance();
        if (mSdk == null) {
            return;
        }

        PLCM_MFW_KVList kvCall = PLCM_MFW_CoreHandle.CreateKVList();
        //regid is needed when place call.
        String regId = Community.getCurrentRegId();
        kvCall.SetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID, regId);
        Integer mferrno = new Integer(0);
        PLCM_MFW_CallHandle outCall = PLCM_MFW_CallHandle.PlaceCall(mSdk, mCallUri, callmode, kvCall, mferrno);
        int result = mferrno;

        kvCall.Destroy();

        if (result != 0) {
            System.out.print("PlaceCall " + mCallUri + ", result= " + result + "\n");
            switch (result) {
                case -22:
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("ERROR")
                            .setMessage("No connction, please make sure the connection can be used!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                case -20:
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("ERROR")
                            .setMessage("Registering, please wait and try again!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                case -21:
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("ERROR")
                            .setMessage("The dial n!umber format is invalid, please make sure to use the correct format")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                case -19:
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("ERROR")
                            .setMessage("The max line number has reached, you can not call again except hang up an existing call!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                case -18:
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("ERROR")
                            .setMessage("Encryption config error, please check the encryption config!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                case -24:
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("ERROR")
                            .setMessage("Place call failed. Call with the far site already exist!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
                default:
                    new AlertDialog.Builder(LoginActivity.this)
                            .setTitle("ERROR")
                            .setMessage("The host name is unknown with error code " + result + ", please try again!")
                            .setIcon(R.drawable.icon_warning)
                            .setNeutralButton("OK", null)
                            .show();
                    break;
            }
            return;
        }

        CalllistMan.addItem(dialUri, "Active", outCall);
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, ConnectActivity.class);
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
