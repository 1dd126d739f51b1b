/*
 * Signs a user in by one of several routes and, on success, opens MainActivity. In onCreate, a
 * non-empty "userID" extra sends userID and userToken through OnlyOneLogin; otherwise
 * AutomaticLogins reuses the stored username and password. In onResume, dataIntent runs once and
 * can add a single sign-on ticket login, and the login button calls login directly. Every request
 * goes through ManagerData with an OnFectchListener callback that saves the LoginResponse into
 * KvListPreference and starts MainActivity, or shows a toast and sends a failure log. The shared
 * field login_type must be set before a request so that the failure log can name the route, and
 * EventBus delivers SIP register results to XXX, which passes them to the Handler.
 */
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

/**
 * The activity registers itself as the EventBus subscriber and also implements the
 * shared-preference listener, whose callback here only logs the key and value.
 */
public class LoginActivity extends BaseActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * These view fields are filled by ViewUtils.inject in onCreate and are null before that call.
     */
    @ViewInject(R.id.username)
    private EditText name;
    @ViewInject(R.id.accident_conan)
    private EditText pass;
    @ViewInject(R.id.remember_pwd)
    private CheckBox remember_pwd;
    @ViewInject(R.id.remember_protocol)
    private CheckBox remember_protocol;
    /**
     * The preference store is set in onCreate and then read and written by every login path: saved
     * credentials, the remember flag, the login times and the stored response.
     */
    private KvListPreference pref;
    /**
     * Set only by AutomaticLogins from the stored username; the empty string is its starting
     * value.
     */
    private String login_name = "";
    private String login_pass = "";
    /**
     * Holds the "userID" extra, which is null when the extra is absent, and is also written into
     * the failure log of OnlyOneLogin.
     */
    private String userID = "";
    private String userToken = "";
    /**
     * True only when the launching Intent carried a non-null, non-empty userID; it makes onCreate
     * choose OnlyOneLogin instead of AutomaticLogins.
     */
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

        // Injection must come before any use of name, pass, the checkboxes or versionTv, or those
        // calls would throw on null fields.
        ViewUtils.inject(this);
        // Registration lets XXX receive SIP register events on the main thread; onDestroy undoes
        // it so this instance no longer receives events.
        EventBus.getDefault().register(this);
        Intent intentIndex = getIntent();
        try {
            userID = intentIndex.getStringExtra("userID");
            userToken = intentIndex.getStringExtra("userToken");
            // A null extra and an empty extra both lead to the stored-credential path.
            if (userID != null && !userID.equals("")) {
                isDan = true;
            } else {
                isDan = false;
            }
        } catch (Exception e) {
            userID = "";
        }
        String versionName = getVersionName();
        // An empty version name hides the label entirely rather than showing a bare "V." prefix.
        if (!TextUtils.isEmpty(versionName)) {
            versionTv.setText("V." + versionName);
        } else {
            versionTv.setVisibility(View.GONE);
        }

        pref = KvListPreference.getInstance(this);
        // The index is reset to "0" every time the activity is created, before any login request
        // is built.
        pref.setCFIndex("0");
        // Combining the text class with the password variation makes the field mask its input.
        pass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        helpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, HelpActivity.class));
            }
        });
        setStatusBar();

        // The two branches differ only in the login_type value and the login method they call;
        // both first store the current time as the login time that the failure log reports.
        if (isDan) {
            Log.e("---单登录--", pref.getRemeberAccount());
            try {
                long sysTime = System.currentTimeMillis();//获取系统时间
                // The pattern gives a 24-hour clock with zero-padded fields, so every stored time
                // string has the same fixed width.
                DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//时间格式
                String sysTimeStr = dateFormat.format(new Date(sysTime));//时间显示格式
                pref.setLoginTime(sysTimeStr);
                // Setting 1 before the request is what lets a later failure in OnlyOneLogin label
                // the route as the third-party login.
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
                // An exception anywhere in this block, including inside AutomaticLogins, is
                // swallowed, so the screen simply stays open for a manual login.
                AutomaticLogins();
            } catch (Exception e) {

            }

        }
        // onDaq has an empty body, so this call has no effect.
        onDaq();

    }

    /**
     * Runs on every onResume; it collects the listed permissions that are not yet granted and asks
     * for them together under request code 1.
     */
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
            // On Android M and later, an app that targets an older SDK is granted permissions at
            // install, so PermissionChecker is used because it also reflects app-op state; an app
            // that targets M or later uses the runtime check; below M every permission counts as
            // granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                settingsPermission = PermissionChecker.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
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
        // The request is made only when something is missing. Install-time permissions such as
        // network state, Wi-Fi state, wake lock and audio settings come back granted on M and
        // later, so usually only the dangerous ones reach the list.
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

    /**
     * Requires the protocol checkbox to be ticked. It clears both fields and the stored username
     * and password, so a later AutomaticLogins finds an empty name and returns without logging in,
     * and it then sends the userID and userToken pair.
     */
    private void OnlyOneLogin() {
        if (remember_protocol.isChecked()) {
            name.setText("");
            pass.setText("");
            pref.setLoginUsername("");
            pref.setLoginPassword("");
            OnlyRequest requests = new OnlyRequest();
            requests.setUserid(userID);
            requests.setUsertoken(userToken);
            // The progress dialog shown here is dismissed first thing in the callback, whatever
            // the outcome.
            showProgressDialog();
            ManagerData instance = ManagerData.getInstance(LoginActivity.this);
            instance.setActivity(this);
            Log.e("--发送--", "" + requests.toString());
            instance.loginOnly(LoginActivity.this, requests, new OnFectchListener() {
                @Override
                public void onFetchFinish(boolean isSuccess, Object errorMsg) {
                    dismissDialog();
                    if (isSuccess) {
                        // On success the callback's Object argument is the LoginResponse; on
                        // failure the same argument carries the message that is shown and logged.
                        LoginResponse response = (LoginResponse) errorMsg;
                        // The response is copied field by field into a LoginSipInfo, but in this
                        // method only its WLANSpeed is used afterwards, as the stored Wi-Fi rate.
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
                        // Any non-zero user type is stored as 1; a response with userType 3, for
                        // example, is saved with userType 1, while 0 is kept.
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
                                // The login date and user name are recorded only on success; a
                                // formatting error skips both without stopping the login.
                                pref.setLoginDateTime(sysTimeStr);
                                pref.setLogUserName(response.userName);
                            } catch (Exception e) {

                            }
                        // When getCanSip is true, MainActivity starts at once and this activity is
                        // not finished.
                        if (SoftInputUtil.getCanSip(LoginActivity.this)) {
                            Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(loginIntent);
                        } else {
                            Log.e("---获取的后台版本---", "" +response.androidUrl);
                            pref.setAppVersionName(response.androidUrl);
                             // The non-short-circuit operators evaluate every operand;
                             // TextUtils.isEmpty covers null and "", so if any of the four fields
                             // is missing, for example an empty sipAuthenticationPsw, MainActivity
                             // opens without finishing; otherwise registerSip opens it and
                             // finishes this screen.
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

                        // On failure the dialog is dismissed and the toast and log are built on
                        // the UI thread.
                        dismissDialog();
                        LoginActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String login_way = "";
                                    // login_type picks the label: 1 for third-party login, 2 for
                                    // automatic and 3 for manual; any other value, such as the
                                    // initial 0, leaves the label empty.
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
                                    // The log joins the stored click time, the failure time, the
                                    // userID and userToken, the route label and the error text,
                                    // each ending with ";\n", and SendErrorInfoToService then
                                    // sends it.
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
            // Without the protocol checkbox ticked, no request is sent and only the check_hint
            // toast appears.
            Toast.makeText(this, getString(R.string.check_hint), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.w("qwq", "onDestroy execute");
        // This pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);

    }

    /**
     * description: 自动登录
     */
    private void AutomaticLogins() {
        // Fills the form from the stored credentials. An empty username clears everything and
        // stops; a username without a password leaves remember unticked and stops; with both
        // present it ticks remember and may log in.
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
        // setStatusBarColor needs API 21, so older devices keep the default status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // Clearing the translucent flags, laying content out behind the status bar and drawing
            // bar backgrounds with a transparent color lets the layout show through the status
            // bar.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Makes dataIntent run once per activity instance; without it every return to this screen
     * would send the ticket or cached-name login again.
     */
    private boolean intentHandled = false;

    @Override
    protected void onResume() {
        super.onResume();
        //如果记录了token，自动进行登录
        Log.e("--打开显示--", "LoginActivity");
        // This runs after onCreate has already started its own login path, so a launch can issue a
        // second request here.
        if (!intentHandled) {
            intentHandled = true;
            dataIntent();
        }
        // Permissions are checked again on every resume, so a denial leads to a new request the
        // next time the screen appears.
        permissionAuthority();
    }

    /**
     * description: 是否自动登录
     */
    private void isLoginShow() {

        // The null default makes a missing cache entry count as empty, and then no request is
        // made.
        String username = CacheUtil.getString(this, "username", null);

        if (!TextUtils.isEmpty(username)) {
            // 通过ticket直接进行登录
            // 单点登录
            LoginRequest request = new LoginRequest();
            // The cached username is sent as the ticket with user type 1, and login_type is not
            // changed, so a failure is labelled with whatever route set it last.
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
        // A null action goes to the cached-ticket check, ACTION_VIEW reads a token from the
        // Intent's URI, and any other action, including the launcher's ACTION_MAIN, does nothing.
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
            // getQueryParameter returns null when "ddssotoken" is absent, and that null is passed
            // on as the token.
            String ticket = data.getQueryParameter("ddssotoken");
            setDDToken(ticket);
        }
    }

    /**
     * description: 单点登录
     */
    private void setDDToken(String token) {
        // Passing false skips the empty-field checks in login, so the token request goes out with
        // whatever the name and password fields hold.
        login(false, token);
    }

    /**
     * description: 点击按钮
     */
    @OnClick({R.id.remember_pwd})
    public void onCheck(View v) {
        // Ticking remember requires both fields to be filled, otherwise the box is unticked again;
        // once ticked, the current password is stored. Unticking clears only the stored password
        // and keeps the username.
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
        // Opens the server address screen; loginWork later reads that address from pref.getIp().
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
            // The value 3 must be set before login so that a failure is labelled as a manual
            // login.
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
        // Every path that reaches loginWork through this method needs the protocol checkbox; when
        // flag is true, an empty name or password also stores "0" as the remember flag, which
        // turns off automatic login.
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

            // Spaces are removed only from the account, so "ab c" is sent as "abc", while the
            // password is used as typed.
            String account = name.getText().toString().replace(" ", "");
            String password = pass.getText().toString();
            // The username is always stored; the password is stored only while remember is ticked,
            // which is what AutomaticLogins relies on for the next launch.
            if (remember_pwd.isChecked()) {
                pref.setLoginUsername(account);
                pref.setLoginPassword(password);
            } else {
                pref.setLoginUsername(account);
                pref.setLoginPassword("");
            }

            LoginRequest request = new LoginRequest();
            request.setUserName(account);
            // The password is sent in the form that doEncryption returns, with IsAes set to "1";
            // the stored copy above is the text as entered.
            String aec128_Password = AESC128.doEncryption(password);
            request.setPassword(aec128_Password);
            request.setUserType(1);
            request.setIsAes("1");
            // The token is null for manual and automatic logins and carries the ticket only when
            // called from setDDToken.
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
        // The address is read only so that it can be logged next to the request.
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
                    // The same success and failure contract as in OnlyOneLogin applies: the Object
                    // argument is either the LoginResponse or the error message.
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
                    // A successful login stores "1", which lets AutomaticLogins sign in by itself
                    // on the next launch.
                    pref.setRemeberAccount("1");
                    int userType = response.userType;
                    // As in OnlyOneLogin, any non-zero user type is saved as 1, and the request is
                    // stored next to the response.
                    if (userType == 0) {
                        pref.setLogInResponse(response);
                        pref.setLoginRequest(request);
                    } else if (userType != 0) {
                        response.userType = 1;
                        pref.setLogInResponse(response);
                        pref.setLoginRequest(request);
                    }
                    // When getCanSip is true, MainActivity opens without finishing this screen and
                    // none of the SIP preferences below are written.
                    if (SoftInputUtil.getCanSip(LoginActivity.this)) {
                        Intent loginIntent = new Intent(LoginActivity.this, MainActivity.class);
                        startActivity(loginIntent);
                    } else {
                        pref.setAppVersionName(response.androidUrl);
                        // This route checks twelve fields for null or empty, more than
                        // OnlyOneLogin checks. If any is missing, for example an empty domain,
                        // MainActivity opens without finishing and the SIP preferences are not
                        // saved.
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
                            // The return skips the protocol preferences and registerSip.
                            return;
                        }
                        // The protocol, rprmPass and userName are saved for later SIP use before
                        // registerSip runs.
                        if (!response.protocol.isEmpty() || !response.protocol.equals("")){
                            pref.setTCP_TLS(response.protocol + "");
                            pref.setSIP_Info(response.rprmPass);
                            pref.setAcountName_Info(response.userName);
                        }
                        // registerSip opens MainActivity and finishes this activity, so the back
                        // button does not return to the login form.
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
                                // Unlike the OnlyOneLogin log, this one names the account from the
                                // username field as it is at the time of failure.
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
        // Despite its name, this method only opens MainActivity and finishes this screen; no SIP
        // call is made here.
        Intent login_btn = new Intent();
        login_btn.setClass(this, MainActivity.class);
        startActivity(login_btn);
        finish();
    }

    /**
     * description: 提示弹窗
     */
    private void cannerConf(final int flag, String hintStr) {
        // Shows a HintDialog with the given flag and text; the OK and No listeners switch on the
        // flag but take no action for any value.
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

    /**
     * Runs on the main thread. Every event first dismisses the progress dialog, then the three SIP
     * register results become Handler codes 9 for success, 10 for failure and 11 for unregistered;
     * other messages do nothing further.
     */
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

    /**
     * A Handler created without a Looper binds to the thread that builds the activity, which is
     * the main thread, so its cases can start activities and show dialogs. Code 9 opens
     * MainActivity and finishes this screen, while 10 and 11 show a hint dialog with the matching
     * error text.
     */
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
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The orientation listener is created once and reused; the camera video angle is computed from
     * this activity and passed to the SDK core instance from mfwApplication.
     */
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
        // getString throws ClassCastException when the stored value is not a string; the catch
        // leaves value as "" so that the log line is still written.
        Log.e("定位", "9");
        String value = "";

        try {
            value = sharedPreferences.getString(key, "");
        } catch (Exception e) {
        }

        Log.v("修改监听", "[tabletActivity] onSharedPreferenceChanged" + key + ", value:" + value);
    }


    /**
     * Sets the status of every stored registration id to 0 through Community; an empty list leaves
     * nothing to update.
     */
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

    /**
     * These static fields are shared by all instances of the activity and are created once, when
     * the class loads.
     */
    public static boolean m_bSpeaperMuted = false;

    /**
     * Starts as null and is created on the first call to setCameraDisplayDegree.
     */
    protected CMadOrientationEventListener mOrientationEventListener = null;

    public static mfwMediaQoE mMediaQoE = new mfwMediaQoE();

    public static Community mCommunity = new Community();

}
