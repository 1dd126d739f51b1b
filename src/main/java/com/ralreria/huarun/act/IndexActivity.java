/*
 * Serves as an entry screen that starts MeetingStartService, reads userID and userToken from the
 * query string of the launching URI, and hands off straight to LoginActivity. It passes both
 * values as extras only when neither is null or empty. Each time the activity resumes, it checks a
 * fixed set of runtime permissions and asks the system for any that are not yet granted, using
 * request code 1. The result callback only logs the outcome of the first permission in the reply.
 */
package com.ralreria.huarun.act;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import com.ralreria.huarun.R;
import com.ralreria.huarun.service.MeetingStartService;
import com.ralreria.huarun.utils.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录的切换界面
 */
public class IndexActivity extends BaseActivity {
    private Context context;
    // 用户的用户ID
    private String userID = "";
    // 用户的登录的用户令牌（login）
    private String userToken = "";
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_index);
        // 把启动会程的服务开启
        Intent startServic = new Intent(this, MeetingStartService.class);
        // The service is started with startService rather than bound, so its lifetime does not
        // depend on this activity, which getLocale finishes right after.
        startService(startServic);
        try {
            // 获取到其用户ID和用户令牌
            Uri uri = getIntent().getData();
            // Both fields are cleared before the lookup; getQueryParameter returns null for a
            // missing key, which getLocale treats the same as an empty string.
            userID = "";
            userToken = "";
            userID = uri.getQueryParameter("userID");
            userToken = uri.getQueryParameter("userToken");
        } catch (Exception e) {
            // Reached when the activity was launched without a data URI (getData returns null) or
            // with a non-hierarchical one; both credentials then fall back to empty, which sends
            // the user to a plain login.
            Log.e("--400--", "单点登录未进行");
            userID = "";
            userToken = "";
        }
        getLocale();
        setStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so permissions denied earlier are asked for again each time the
        // screen returns to the foreground.
        permissionAuthority();
    }

    /**
     * Left empty, so this screen applies none of BaseActivity's status bar handling.
     */
    @Override
    public void setStatusBar() {

    }

    /**
     * Opens LoginActivity without credentials and closes this screen, the same as getLocale's
     * first branch.
     */
    public void initJump() {
        Intent intent = new Intent();
        startActivity(intent.setClass(IndexActivity.this, LoginActivity.class));
        finish();
    }

    public void getLocale() {
        // Both ID and token must be present; for example, a URI with userID=7 but no userToken
        // still takes this branch and passes nothing.
        if (userID == null || userID.equals("") || userToken == null || userToken.equals("")) {
            Intent intent = new Intent();
            startActivity(intent.setClass(IndexActivity.this, LoginActivity.class));
            finish();
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // LoginActivity receives the credentials under the same keys they had in the URI
            // query.
            bundle.putString("userID", userID);
            bundle.putString("userToken", userToken);
            intent.putExtras(bundle);
            intent.setClass(IndexActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /***
     * 申请权限
     */
    public void permissionAuthority() {
        //版本判断。当手机系统大于 23 时，才有必要去判断权限是否获取
        //检查权限是否被授权 PERMISSION_GRANTED表示同意授权
        String[] permissionItems = new String[] {
                Manifest.permission.RECORD_AUDIO, 
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE, 
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, 
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WAKE_LOCK,
        };

        List<String> toApplyList = new ArrayList<>();
        
        for (String perm : permissionItems) {
            boolean granted = false;
            // On Android 6.0 or later with a target below 23, PermissionChecker is used because it
            // also reflects the app-op state that revocation sets for such legacy apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
                granted = (PermissionChecker.checkSelfPermission(this, perm) == PermissionChecker.PERMISSION_GRANTED);

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                granted = (ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED);
            } else {
                // Before Android 6.0, permissions are granted at install time, so each one counts
                // as granted and nothing is requested.
                granted = true;
            }
            if (granted) {
                Log.e("权限", "已同意");
            } else {
                Log.e("权限", "已拒绝");
                toApplyList.add(perm);
                // 进入到这里代表没有权限.
            }
        }
        // The array is sized exactly to the list, so toArray fills it in list order; for example,
        // if only CAMERA and RECORD_AUDIO are missing, it holds RECORD_AUDIO then CAMERA.
        String[] tmpList = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            // Request code 1 is the value onRequestPermissionsResult matches on.
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == 1) {
            // Only grantResults[0], the first permission in the request, is checked; an empty
            // array, as when the request is interrupted, logs nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission Granted
                Log.e("权限", "同意");
            } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                Log.e("权限", "拒绝");
            }
        }
    }
}
