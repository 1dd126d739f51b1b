/*
 * Builds the JSON body that an SDK request posts. The body has a "sys" object, filled by
 * reflection from a SYSParameter's fields plus optional string extensions, and a "biz" object
 * holding reqdata entries. The constructor loads the properties file into a static Properties
 * shared by every instance, then builds a SYSParameter from device, package, network and
 * stored-token data and the required keycode. Callers set token, appcode, apicode and apiversion,
 * add biz data, then call getRequestParams or its URL-encoded variant. Inside those calls,
 * checkRequestParams builds sysObj lazily and validates both parts. Operator and location caches
 * are static, and a SYSParameter constructor clears them after thirty minutes.
 */
package cn.com.britevel.emap.sdk.sslsocketpost;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.britevel.emap.sdk.utils.CRNetWorkUtils;
import cn.com.britevel.emap.sdk.utils.MD5Utils;
import cn.com.britevel.emap.sdk.utils.PropertiesUtils;
import cn.com.britevel.emap.sdk.utils.SysParamIgnore;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：SDK请求封装实体
 */

public class CRRequestParameter {

    private static final String TAG = CRRequestParameter.class.getSimpleName();

    /**
     * Static and shared: every constructor call reloads it, while SYSParameter loads it only if it
     * is still null. getAccessURL reads "url" from whichever load happened last.
     */
    private static Properties pro;

    public static final String POST_PARAM_NAME = "xmas-json";

    /**
     * Built once, either by setSysParam or lazily in checkRequestParams. Once it is non-null,
     * later setter calls on sysParameter are not reflected until setSysParam is called again.
     */
    private JSONObject sysObj;
    /**
     * Created on the first addBizParam call, so it stays null until some biz value is added.
     */
    private JSONObject bizObj;

    /**
     * Only stored and returned; which output method the caller picks decides whether URL encoding
     * happens.
     */
    private boolean needURLEncoder = true;

    /**
     * SYS参数部分
     */
    private SYSParameter sysParameter;
    /**
     * Merged into sysObj after the reflected fields, so an extension whose key equals a field name
     * replaces that field's value.
     */
    private Map<String, String> sysStringExtendMaps = null;

    public static final String CONFIG_NAME_PROPERTIES = "crc_emap_sdk.properties";

    /**
     * 运营商信息和坐标的缓存，超过半小时后在创建SYSParameter时清空
     */
    private static String mSimOperatorInfo;
    private static Double[] mLocations;
    /**
     * Set when the class loads; SYSParameter compares against it to decide when to clear the
     * caches.
     */
    private static long timeStamp = System.currentTimeMillis();

    private CRRequestParameter() {
    }

    /**
     * A missing keycode makes SYSParameter throw; that exception is wrapped and rethrown, so
     * construction fails.
     */
    public CRRequestParameter(Context mContext) throws RuntimeException {
        pro = PropertiesUtils.getProperties(mContext, CONFIG_NAME_PROPERTIES);
        try {
            sysParameter = new SYSParameter(mContext);
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    private static void DEBUG(String info) {
    }


    /*************************** BIZ参数 *****************************/

    private void addBizParam(String key, Object value) throws RuntimeException {
        if (bizObj == null) {
            bizObj = new JSONObject();
        }

        // An empty key is rejected. A null value is stored as JSONObject.NULL so the key stays
        // present.
        if (TextUtils.isEmpty(key)) {
            throw new RuntimeException("设置biz参数的key为空，请检查！");
        }
        if (value == null) {
            value = JSONObject.NULL;
        }

        try {
            // Android's JSONObject.put rejects NaN or infinite numbers; such a value is only
            // logged and never stored.
            bizObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void addBizReqData(Object value) {
        String key = "reqdata";
        addBizParam(key, value);
    }

    public void addBizReqData1(Object value) {
        String key = "reqdata1";
        addBizParam(key, value);
    }

    public void addBizReqData2(Object value) {
        String key = "reqdata2";
        addBizParam(key, value);
    }

    /**
     * Returns null for an empty key, an unknown key or no biz data. A key added with a null value
     * returns JSONObject.NULL.
     */
    public Object getBizParam(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        try {
            if (bizObj != null && bizObj.has(key)) {
                return bizObj.get(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the live object, or null before any biz value has been added.
     */
    public JSONObject getBizParam() {
        return bizObj;
    }


    /*************************** SYS参数 *****************************/

    /**
     * 设置系统参数
     */
    @Deprecated
    public void setSysParam(SYSParameter sysParam) throws RuntimeException {
        if (!judgeSys(sysParam)) {
            throw new RuntimeException("必要的sys参数未设置，请检查！");
        }
        sysParameter = sysParam;
        // Cleared first so entries from an earlier parameter object do not linger in the new sys
        // object.
        sysObj = null;
        // Static and private fields are included and read through setAccessible. The annotated key
        // constants and isBase64Encode are skipped, and every other field name becomes a JSON key.
        Field[] fields = sysParameter.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                String key = field.getName();
                if (field.isAnnotationPresent(SysParamIgnore.class)) {//如果变量标到了注解，则跳过
                    continue;
                }
                Object value = field.get(sysParameter);
                addSysParam(key, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Added after the reflected fields so extension values win on duplicate keys.
        if (sysStringExtendMaps != null && !sysStringExtendMaps.isEmpty()) {
            for (String key : sysStringExtendMaps.keySet()) {
                addSysParam(key, sysStringExtendMaps.get(key));
            }
        }
    }

    private void addSysParam(String key, Object value) {
        if (sysObj == null) {
            sysObj = new JSONObject();
        }

        try {
            // Android's JSONObject.put with a null value removes the key. A field that is still
            // null, such as usertoken with nothing stored, is therefore left out.
            sysObj.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 最终请求的有效getJSON串
     */
    public String getRequestParams() throws RuntimeException {
        // May throw on missing sys or reqdata, and may add the reqdata1 and reqdata2 placeholders
        // before serialising.
        checkRequestParams();
        try {
            String biz = bizObj.toString();
            JSONObject requestParams = new JSONObject();
            requestParams.put("sys", sysObj);
            requestParams.put("biz", biz);
            requestParams.put("biz", bizObj);

            // Serialises to the shape {"sys":{...},"biz":{...}}.
            String encString = requestParams.toString();
            return encString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when building or serialising the JSON fails; callers get null rather than
        // an exception.
        return null;
    }

    /**
     * 最终请求的有效getJSON串，会对有效串进行URLEncoder
     */

    public String getRequestParamsWithURLEncoder() throws RuntimeException {
        checkRequestParams();
        try {
            String biz = bizObj.toString();
            JSONObject requestParams = new JSONObject();
            requestParams.put("sys", sysObj);
            requestParams.put("biz", biz);
            requestParams.put("biz", bizObj);

            // Form encoding in UTF-8 turns spaces into '+'. For example, the placeholder " " of
            // reqdata1 appears as %22+%22.
            String urlEncoderString = URLEncoder.encode(requestParams.toString(), "utf-8");
            return urlEncoderString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 检查请求参数是否有效
     */
    private void checkRequestParams() {
        // Builds sys lazily, but only when all four required fields are set; otherwise the null
        // check below throws.
        if (sysObj == null && judgeSys(sysParameter)) {//允许使用已设置的sys参数
            setSysParam(sysParameter);
        }

        if (sysObj == null) {
            throw new RuntimeException("sys参数未设置，请检查！");
        }

        if (bizObj == null) {
            throw new RuntimeException("biz参数未设置，请检查！");
        }

        // isNull is true for an absent key and for JSONObject.NULL, so addBizReqData(null) also
        // fails here.
        if (bizObj.isNull("reqdata")) {
            throw new RuntimeException("reqdata为空，请通过addBizReqData()方法设置");
        }

        // A single-space placeholder ensures both optional keys always appear in the output.
        if (bizObj.isNull("reqdata1")) {//未设置时为空
            addBizReqData1(" ");
        }

        if (bizObj.isNull("reqdata2")) {//未设置时为空
            addBizReqData2(" ");
        }
    }


    /*************************** 其它参数 *****************************/

    /**
     * 获取post提交的url
     */
    public String getAccessURL() throws RuntimeException {
        String url = pro.getProperty("url");
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("未设置url参数，请检查设置！");
        }

        String accessURL = url;
        return accessURL;
    }


    /**
     * 判断sys必要字段值是否非空
     */
    private boolean judgeSys(SYSParameter mSysParameter) {
        // True only when apicode, apiversion, appcode and token are all non-empty; emapsn is not
        // checked here.
        return !(TextUtils.isEmpty(mSysParameter.getApicode()) || TextUtils.isEmpty(mSysParameter.getApiversion())
                || TextUtils.isEmpty(mSysParameter.getAppcode()) || TextUtils.isEmpty(mSysParameter.getToken()));

    }

    public boolean isNeedURLEncoder() {
        return needURLEncoder;
    }

    @Deprecated
    public void setNeedURLEncoder(boolean needURLEncoder) {
        this.needURLEncoder = needURLEncoder;
    }

    public String getSYSEmapsn() {
        // Null until setSYSAppcode has been called, because only setAppcode generates it.
        return sysParameter.getEmapsn();
    }

    public boolean isencrypt() {
        // Parses the string field, so any value other than "true" (case-insensitive) gives false.
        return sysParameter.isencrypt();
    }

    public void setSYSIsencrypt(boolean isencrypt) {
        // Stored as "true" or "false", the string form that the sys JSON carries.
        sysParameter.isencrypt = String.valueOf(isencrypt);
    }

    public void setSysBase64Encode(boolean isBase64Encode) {
        // Kept out of the sys JSON by its annotation; it is only exposed through
        // getSysBase64Encode.
        sysParameter.isBase64Encode = isBase64Encode;
    }

    public boolean getSysBase64Encode() {
        return sysParameter.isBase64Encode;
    }

    public String getSYSToken() {
        return sysParameter.getToken();
    }

    public void setSYSToken(@NonNull String token) {
        sysParameter.setToken(token);
    }

    public String getSYSAppcode() {
        return sysParameter.getAppcode();
    }

    public void setSYSAppcode(@NonNull String appcode) {
        sysParameter.setAppcode(appcode);
    }

    public String getSYSApicode() {
        return sysParameter.getApicode();
    }

    public void setSYSApicode(@NonNull String apicode) {
        sysParameter.setApicode(apicode);
    }

    public String getSYSApiversion() {
        return sysParameter.getApiversion();
    }

    public void setSYSApiversion(@NonNull String apiversion) {
        sysParameter.setApiversion(apiversion);
    }

    public void addSysStringExtend(String extendFieldName, String extendValue) throws RuntimeException {
        if (sysStringExtendMaps == null) {
            // Map is created on first use; adding the same name again replaces the earlier value.
            sysStringExtendMaps = new HashMap<>();
        }
        sysStringExtendMaps.put(extendFieldName, extendValue);
    }

    public void addSysStringExtends(Map<String, String> extendMaps) throws RuntimeException {
        if (sysStringExtendMaps == null) {
            sysStringExtendMaps = new HashMap<>();
        }
        // Adds every entry, replacing existing keys; the map is created first if this is its first
        // use.
        sysStringExtendMaps.putAll(extendMaps);
    }

    public String getSysStringExtendValue(String key) {
        if (sysStringExtendMaps == null) {
            return "";
        }

        // Linear scan with TextUtils.equals, which also matches a null key to a null-keyed entry.
        for (String keys : sysStringExtendMaps.keySet()) {
            if (TextUtils.equals(keys, key)) {
                return sysStringExtendMaps.get(keys);
            }
        }

        // Returns an empty string both for a missing key and when no map exists; a stored null is
        // returned as null.
        return "";
    }

    public Map<String, String> getAllSysStringExtendMap() {
        // Returns the live map, or null if no extension has ever been added.
        return sysStringExtendMaps;
    }

    /**
     * 描述：SYS参数内部类
     */

    public static class SYSParameter {
        /**
         * The annotation on each key-name constant makes setSysParam skip it, so only the instance
         * fields become sys entries.
         */
        @SysParamIgnore
        public static final String KEYCODE = "keycode";
        @SysParamIgnore
        public static final String TOKEN = "token";
        @SysParamIgnore
        public static final String EMAPSN = "emapsn";
        @SysParamIgnore
        public static final String APPCODE = "appcode";
        @SysParamIgnore
        public static final String APICODE = "apicode";
        @SysParamIgnore
        public static final String APIVERSION = "apiversion";
        @SysParamIgnore
        public static final String DEVICEID = "deviceid";
        @SysParamIgnore
        public static final String DEVICETYPE = "devicetype";
        @SysParamIgnore
        public static final String ISENCRYPT = "isencrypt";
        /**
         * Field names are used verbatim as JSON keys, so renaming a field changes the key sent in
         * the request.
         */
        private String keycode;//终端关联id(appid)
        private String token;//session
        private String emapsn;//定义一个唯一标识当前客户和用户的唯一串
        private String appcode;//渠道编号(由渠道分配)
        private String apicode;//api编号
        private String apiversion;//api版本(有变化就递增)
        private String deviceid;//手机轻应用唯一id (手机绑定)
        private String devicetype;//设备类型
        private String isencrypt;//是否加密(true/false)
        private String usertoken;//用户token
        private String networktype;//"运营商OperatorMNC-网络类型(GSM/CDMA/WCDMA/LTE)
        private String locationx;//基站经度
        private String locationy;//基站纬度
        private String appversion;//客户端的版本号

        @SysParamIgnore
        private boolean isBase64Encode = true;

        public SYSParameter(Context context) throws RuntimeException {
            // Fields filled here become sys entries, apart from the four required ones, which
            // callers set through the outer setters.
            deviceid = getDeviceId(context);
            devicetype = "Android";
            isencrypt = String.valueOf(false);
            String appversion = null;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appversion = packageInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (appversion != null) {
                this.appversion = appversion;
            }
            //判断半小时是否经过
            if ((System.currentTimeMillis() - timeStamp) > 1800 * 1000) {
                // Runs when more than 1800*1000 ms have passed since the last reset. For example,
                // 1,800,001 ms after it, both caches are cleared and the clock restarts.
                mSimOperatorInfo = null;
                mLocations = null;
                timeStamp = System.currentTimeMillis();
            }
            // Recomputed on every construction, not taken from the operator cache.
            networktype = getNetworktype(context);
            Double[] location = {0.0, 0.0};//不获取实际坐标，固定为0
            locationx = location[0].toString();
            locationy = location[1].toString();
            // The preference key is the Base64 form of "usertoken" without line wraps. The stored
            // value is Base64-decoded and read as UTF-8.
            SharedPreferences sp = context.getSharedPreferences("CR_EMAP_CONFIG", Context.MODE_PRIVATE);
            try {
                String utBase64 = sp.getString(Base64.encodeToString("usertoken".getBytes("UTF-8"), Base64.NO_WRAP), "");
                // With nothing stored, token becomes "" and judgeSys fails until setSYSToken is
                // called. With a stored value, only usertoken is filled.
                if (TextUtils.isEmpty(utBase64)) {
                    token = "";
                } else {
                    usertoken = new String(Base64.decode(utBase64.getBytes(), Base64.NO_WRAP), "utf-8");//session
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Covers a SYSParameter built before any outer constructor has loaded the properties.
            if (pro == null) {
                pro = PropertiesUtils.getProperties(context, CONFIG_NAME_PROPERTIES);
            }

            String key = pro.getProperty("keycode", null);
            // A missing or empty keycode aborts construction with an exception.
            if (TextUtils.isEmpty(key)) {
                throw new RuntimeException("未设置keycode参数，请检查设置！");
            }
            keycode = key;
        }

        private String getDeviceId(Context context) {
            String deviceId = null;
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // A null manager, a SecurityException or an empty id all lead to the fixed
                // fallback below.
                if (tm != null)
                    deviceId = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }

            if (TextUtils.isEmpty(deviceId))
                deviceId = "000000000000000";
            return deviceId;
        }

        /**
         * Produces "Android_OS" + SDK level + "_APPVersion" + versionName, for example
         * "Android_OS28_APPVersion1.2". The numeric SDK string is parsed with Integer.valueOf.
         */
        private String getDeviceType(Context context) {
            StringBuilder result = new StringBuilder();
            try {
                result.append("Android_OS");
                result.append(Integer.valueOf(Build.VERSION.SDK));
                result.append("_APPVersion");
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                result.append(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return result.toString();

        }

        public String getEmapsn() {
            return emapsn;
        }

        private void setEmapsn(String appcode) {
            emapsn = getRealEmapsn(appcode);
        }

        /**
         * Concatenates "M", the appcode, a 14-digit yyyyMMddHHmmss time, the MD5Utils output for
         * deviceid and six random digits, then uppercases all of it.
         */
        private String getRealEmapsn(String appcodes) {
            StringBuilder buffer = new StringBuilder();
            buffer.append("M");
            buffer.append(appcodes);
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
            String time = format.format(new Date());
            buffer.append(time);
            String deviceId = MD5Utils.encode(deviceid);
            buffer.append(deviceId);
            for (int i = 0; i < 6; i++) {
                // Each digit is drawn from 0 to 9, so the suffix is always six characters long.
                int nextInt = new Random().nextInt(10);
                buffer.append(nextInt);
            }
            return buffer.toString().toUpperCase();
        }

        public boolean isencrypt() {
            return Boolean.parseBoolean(isencrypt);
        }

        public void setIsencrypt(boolean isencrypt) {
            this.isencrypt = String.valueOf(isencrypt);
        }

        public String getToken() {
            return token;
        }

        public void setToken(@NonNull String token) {
            this.token = token;
        }

        public String getAppcode() {
            return appcode;
        }

        public void setAppcode(@NonNull String appcode) {
            // The emapsn is regenerated on every call, so its time and random parts change even
            // for the same appcode.
            setEmapsn(appcode);
            this.appcode = appcode;
        }

        public String getApicode() {
            return apicode;
        }

        public void setApicode(@NonNull String apicode) {
            this.apicode = apicode;
        }

        public String getApiversion() {
            return apiversion;
        }

        public void setApiversion(@NonNull String apiversion) {
            this.apiversion = apiversion;
        }

        @Override
        public String toString() {
            return "SYSParameter{" +
                    "keycode='" + keycode + '\'' +
                    ", token='" + token + '\'' +
                    ", emapsn='" + emapsn + '\'' +
                    ", appcode='" + appcode + '\'' +
                    ", apicode='" + apicode + '\'' +
                    ", apiversion='" + apiversion + '\'' +
                    ", deviceid='" + deviceid + '\'' +
                    ", devicetype='" + devicetype + '\'' +
                    ", isencrypt='" + isencrypt + '\'' +
                    '}';
        }

        /**
         * 返回拼接好的 "运营商OperatorMNC-网络类型(GSM/CDMA/WCDMA/LTE)"
         */
        public String getNetworktype(Context context) {
            // Joins the operator info and the network type with "-", for example "operator-LTE".
            return CRNetWorkUtils.newInstance().getSimOperatorInfo(context) + "-" + CRNetWorkUtils.newInstance().getNetRealType(context);
        }

        private Double[] getLocation(Context context) {
            DEBUG("获取坐标！");
            // Index 0 holds latitude and index 1 longitude; the array is also stored in the static
            // mLocations cache.
            Double[] locations = new Double[2];
            Location location = null;
            LocationListener locationListener = new MyDefaultLocationListener();//获取地理位置
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            boolean isGPSEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // requestLocationUpdates needs a Looper on the calling thread. Any thread not named
            // "main" prepares one, and the exception thrown when one already exists is ignored.
            if (!Thread.currentThread().getName().toLowerCase().equals("main")) {
                try {
                    Looper.prepare();
                } catch (Exception e) {
                    //已经开启了
                }
            }

            if (isGPSEnable || isGPSEnable) {
                if (isNetEnable) {
                    // The network provider is tried first; GPS is queried only when no network fix
                    // was obtained.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 0, locationListener);
                    if (locationManager != null)
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }

                if (isGPSEnable) {
                    if (location == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 0, locationListener);
                        if (locationManager != null)
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    }
                }
            }
            // Both coordinates stay 0 when no last-known location is available.
            double longitude = 0, latitude = 0;
            if (location != null) {
                longitude = location.getLongitude();
                latitude = location.getLatitude();
                DEBUG("经度：" + longitude + "；纬度：" + latitude);
            }
            if (locationManager != null) {
                // Unregistering the listener ensures no updates keep arriving after the method
                // returns.
                locationManager.removeUpdates(locationListener);
            }
            locations[0] = latitude;
            locations[1] = longitude;
            mLocations = locations;
            return locations;
        }

        /**
         * Every callback is empty; the class exists because requestLocationUpdates requires a
         * listener.
         */
        private class MyDefaultLocationListener implements LocationListener {
            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {

            }

            @Override
            public void onProviderEnabled(String s) {

            }

            @Override
            public void onProviderDisabled(String s) {

            }
        }
    }
}
