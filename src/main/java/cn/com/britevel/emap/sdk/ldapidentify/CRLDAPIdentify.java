/*
 * Sends LDAP login checks through CRAPIAgent and caches the outcome in the CR_EMAP_CONFIG
 * SharedPreferences, with both keys and values Base64-encoded. checkLDAP validates the timeout
 * and, by reflection, that the parameter's fields are non-null, stores the user name, then posts
 * the request. Its wrapper callback runs updateUsertoken on the reply, which decodes returnData
 * and saves userToken, validTime and userid before passing the response on. The context and
 * parameters of the last call stay in static fields, so userTokenRefreshSchedule can repeat the
 * same check on a Handler at a fixed period. setUpParamsMap builds the same sys and biz fields as
 * plain maps.
 */
package cn.com.britevel.emap.sdk.ldapidentify;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.britevel.emap.sdk.sslsocketpost.callback.ResultCallback;
import cn.com.britevel.emap.sdk.sslsocketpost.callback.StringCallBack;
import cn.com.britevel.emap.sdk.utils.CRAPIAgent;

import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * LDAP认证管理类 - 登录验证需调用的认证类
 */
public class CRLDAPIdentify {

    private static final String REQUEST_TAG = CRLDAPIdentify.class.getSimpleName();
    /**
     * Context and parameters of the most recent checkLDAP call; the refresh runnable replays them
     * and updateUsertoken reads the user name from mParam.
     */
    private static Context mContext;
    /**
     * Created on the first checkLDAP call; updateUsertoken relies on it being set before a
     * response arrives.
     */
    private static SharedPreferences sp;
    private static CRLDAPIdentifyParam mParam;
    /**
     * Pending refresh task and the Handler it is posted on; both stay set after stopSchedule.
     */
    private static Runnable refreshRunnable;
    private static Handler handler;
    private static final String TAG = CRLDAPIdentify.class.getSimpleName();

    /**
     * Default apicode, used whenever the parameter's apicode is null or empty.
     */
    private static final String APICODE = "M0029000002";

    private CRLDAPIdentify() {}

    private static void checkLDAP(Context context, CRLDAPIdentifyParam param, ResultCallback callback) {
        // Fixed 10-second timeout; this is the overload the scheduled refresh uses.
        checkLDAP(context, param, 10000, TimeUnit.MILLISECONDS, callback);
    }

    /**
     * @param context  当前上下文对象
     * @param param    LDAP校验所需相关参数
     * @param callback 回调
     * @Title: checkLDAP
     * @Description: 向服务器发起LDAP校验认证请求
     */
    public static void checkLDAP(Context context, CRLDAPIdentifyParam param, long timeOut, TimeUnit unit, final ResultCallback callback) throws IllegalArgumentException {

        if (timeOut < 0L) {
            throw new IllegalArgumentException("timeout < 0");
        }
        if (unit == null) {
            throw new IllegalArgumentException("unit == null");
        }

        // Converted to milliseconds before the range checks, e.g. 3,000,000 SECONDS is
        // 3,000,000,000 ms and is rejected as too large, while 1 NANOSECONDS becomes 0 ms and is
        // rejected as too small; a timeOut of 0 passes.
        long connTimeOut = unit.toMillis(timeOut);

        if (connTimeOut > 2147483647L) {
            throw new IllegalArgumentException("Timeout too large.");
        }

        if (connTimeOut == 0L && timeOut > 0L) {
            throw new IllegalArgumentException("Timeout too small.");
        }

        // Saved for the scheduled refresh, which calls this method again with it.
        mContext = context;

        try {
            if (sp == null) {
                sp = context.getSharedPreferences("CR_EMAP_CONFIG", 0);
            }
            // Runs before mParam is replaced, so a rejected parameter object never becomes the one
            // the refresh replays.
            checkParam(param);
            //缓存当前的请求参数
            mParam = param;
            // 记录用户ID
            try {
                // The user name is saved under the encoded userid key before the request is sent,
                // so it is stored even if the login fails.
                sp.edit()
                        .putString(Base64.encodeToString("userid".getBytes("UTF-8"), Base64.NO_WRAP), Base64.encodeToString(param.userName.getBytes("utf-8"), Base64.NO_WRAP))
                        .apply();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Wraps the caller's callback: a successful reply first goes through updateUsertoken,
            // and any exception there, such as a missing returnData or a non-string value, turns
            // the success into onFailure.
            ResultCallback<String> resultCallback = new StringCallBack() {
                @Override
                public void onResponse(Request request, String response) {
                    DEBUG(response);
                    try {
                        response = updateUsertoken(response);
                        callback.onResponse(request, response);
                    } catch (Exception e) {
                        callback.onFailure(request, e);
                    }
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    callback.onFailure(request, e);
                }

                @Override
                public void onBefore(Request request) {
                    callback.onBefore(request);
                }

                @Override
                public void onAfter() {
                    callback.onAfter();
                }
            };

            // The request is marked encrypted, carries target, user name and password as biz
            // params, and receives the validated millisecond timeout through connTimeOut.
            CRAPIAgent.getInstance(context)
                    .postEMAPString()
                    .setSysApicode(TextUtils.isEmpty(param.getApicode()) ? APICODE : param.getApicode())
                    .setSysApiversion(param.apiversion)
                    .setSysAppcode(param.appcode)
                    .setSysIsencrypt(true)
                    .setSysToken(param.token)
                    .addBizParam("target", param.target)
                    .addBizParam("userName", param.userName)
                    .addBizParam("userPass", param.userPass)
                    .tag(REQUEST_TAG)
                    .build()
                    .connTimeOut(connTimeOut)
                    .execute(resultCallback);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException from checkParam is rethrown wrapped, with the original
            // as its cause; the timeout checks above throw directly.
            throw new IllegalArgumentException(e);
        }
    }


    /**
     * 构造要提交的post参数列表
     *
     * @param param
     * @return
     */
    public static Map<String, Map<String, String>> setUpParamsMap(CRLDAPIdentifyParam param) {
        // Mirrors the fields checkLDAP sends, with isencrypt fixed to true and the same apicode
        // fallback; unlike checkLDAP, null fields are not rejected.
        Map<String, String> sysMap = new HashMap<>();
        Map<String, String> bizMap = new HashMap<>();
        sysMap.put("appcode", param.getAppcode());
        sysMap.put("apiversion", param.getApiversion());
        sysMap.put("token", param.getToken());
        sysMap.put("apicode", TextUtils.isEmpty(param.getApicode()) ? APICODE : param.getApicode());
        sysMap.put("isencrypt", "true");

        bizMap.put("target", param.getTarget());
        bizMap.put("userName", param.getUserName());
        bizMap.put("userPass", param.getUserPass());

        Map<String, Map<String, String>> map = new HashMap();
        map.put("bizMap", bizMap);
        map.put("sysMap", sysMap);
        return map;
    }


    /**
     * 解析LDAP取得的用户信息
     *
     * @param response
     * @return
     */
    private static String updateUsertoken(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            DEBUG(jsonObject.toString());
            // A missing returnData key throws JSONException, rethrown below as RuntimeException;
            // an empty value returns the reply unchanged and stores nothing.
            String returnDataEncode = (String) jsonObject.get("returnData");
            if (TextUtils.isEmpty(returnDataEncode)) {
                return response;
            }
            // returnData is Base64 text whose decoded UTF-8 bytes must themselves form a JSON
            // object.
            String returnDataDecode = new String(Base64.decode(returnDataEncode.getBytes(), Base64.NO_WRAP), "utf-8");
            JSONObject returnDataJson = new JSONObject(returnDataDecode);
            SharedPreferences.Editor edit = sp.edit();

            if (returnDataJson.has("userToken")) {
                String userToken = returnDataJson.getString("userToken");
                DEBUG("userToken:" + userToken);
                // Token and validTime are each stored only when present in the decoded data, so an
                // earlier value survives a reply without them.
                edit.putString(Base64.encodeToString("usertoken".getBytes("UTF-8"), Base64.NO_WRAP), Base64.encodeToString(userToken.getBytes(), Base64.NO_WRAP));
            }
            if (returnDataJson.has("validTime")) {
                String validTime = returnDataJson.getString("validTime");
                DEBUG("validTime:" + validTime);
                edit.putString(Base64.encodeToString("validTime".getBytes("UTF-8"), Base64.NO_WRAP), Base64.encodeToString(validTime.getBytes(), Base64.NO_WRAP));
            }
            // Reads mParam, which by then belongs to the latest checkLDAP call, not necessarily
            // the one that made this request.
            if (!TextUtils.isEmpty(mParam.getUserName())) {
                edit.putString(Base64.encodeToString("userid".getBytes("UTF-8"), Base64.NO_WRAP), Base64.encodeToString(mParam.getUserName().getBytes(), Base64.NO_WRAP));
            }
            edit.apply();
            // Returns the outer reply re-serialized, with returnData still encoded, not the
            // decoded object.
            return jsonObject.toString();
        } catch (JSONException | UnsupportedEncodingException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }


    /**
     * 验证传入参数是否完整
     *
     * @param param
     * @throws IllegalArgumentException
     */
    private static void checkParam(CRLDAPIdentifyParam param) throws IllegalArgumentException {
        // Uses the fields declared on the runtime class, so fields added by a subclass are checked
        // and inherited ones are not.
        Field[] fields = param.getClass().getDeclaredFields();
        for (Field field : fields) {
            String name = "";
            Object value = "";
            try {
                field.setAccessible(true);
                name = field.getName();
                // apicode may be null because checkLDAP falls back to APICODE; names starting with
                // $ are skipped as well.
                if (TextUtils.equals(name, "apicode") || name.startsWith("$")) {
                    continue;
                }
                value = field.get(param);
            } catch (Exception e) {
                // If reading a field fails, value stays an empty string and the field passes.
                e.printStackTrace();
            }
            if (value == null) {
                throw new IllegalArgumentException("CRLDAPIdentify:必须参数\"" + name + "\"未设置，请检查！");
            }
        }
    }

    /**
     * Has an empty body, so DEBUG calls produce no output.
     */
    private static void DEBUG(String info) {
    }

    /**
     * 设置统一鉴权标示自动刷新
     *
     * @param isStart
     * @param period  时间周期
     */
    public static void userTokenRefreshSchedule(boolean isStart, long period) {
        DEBUG("设置自动刷新：" + isStart + "---" + period);
        // Starting with a period of 0 or less acts as a stop; period is in milliseconds, as handed
        // to postDelayed.
        if (isStart) {
            if (period <= 0) {
                stopSchedule();
                return;
            }
            startSchedule(period);
        } else {
            stopSchedule();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so the first call must come from a
     * thread that has one. Each call replaces any pending runnable with a new one that re-posts
     * at the given period; stopSchedule removes it.
     */
    private static void startSchedule(final long period) {
        if (handler == null) {
            handler = new Handler();
        }
        if (refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
        refreshRunnable = new Runnable() {
            @Override
            public void run() {
                DEBUG("执行LDAP自动刷新！");
                // Does nothing until checkLDAP has run once; the replay uses the 10-second
                // overload and hands the result to DEFAULT_CALLBACK, while updateUsertoken still
                // refreshes the stored token.
                if (mContext != null && mParam != null) {
                    CRLDAPIdentify.checkLDAP(mContext, mParam,  ResultCallback.DEFAULT_CALLBACK);
                }
                // Re-posts itself after each run, so checks repeat every period until removed.
                handler.postDelayed(this, period);
            }
        };
        handler.postDelayed(refreshRunnable, period);
    }

    private static void stopSchedule() {
        // Removes the pending task but keeps handler and refreshRunnable, so a later start reuses
        // the same Handler.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }


    /**
     * crLDAPIdentify接口入参JavaBean
     */
    public static class CRLDAPIdentifyParam {
        /**
         * 开放的API编码（LDAP校验接口编码为M0029000002）
         */
        private String apicode;

        /**
         * 接口版本号
         */
        private String apiversion;

        /**
         * 应用程序代码
         */
        private String appcode;

        /**
         * 认证方代码
         */
        private String target;

        /**
         * 令牌code码
         */
        private String token;

        /**
         * 用户名
         */
        private String userName;

        /**
         * 用户密码
         */
        private String userPass;

        /**
         * Getters and setters do no checks; null values are caught only when checkLDAP runs
         * checkParam.
         */
        public String getApiversion() {
            return apiversion;
        }

        public void setApiversion(String apiversion) {
            this.apiversion = apiversion;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAppcode() {
            return appcode;
        }

        public void setAppcode(String appcode) {
            this.appcode = appcode;
        }

        public String getTarget() {
            return target;
        }

        public void setTarget(String target) {
            this.target = target;
        }


        public String getUserPass() {
            return userPass;
        }

        public void setUserPass(String userPass) {
            this.userPass = userPass;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getApicode() {
            return apicode;
        }

        public void setApicode(String apicode) {
            this.apicode = apicode;
        }
    }
}
