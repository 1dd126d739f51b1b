/*
 * Captures uncaught exceptions and explicitly reported errors, packs them with device and app
 * details into one JSON object, optionally writes it to external storage, and posts it through
 * CRAPIAgent. initCrashExceptionHandler must run first: it stores the application context in
 * mContext, which getDeviceInfo and the log path read, and installs CRUncaughtExceptionHandler as
 * the default for all threads. On a crash that handler calls upLoadExceptionInfo with auto-exit
 * on. That method runs collectDeviceInfo, then saveCrashInfo2File, then the POST. The process is
 * then ended from the request callback or by a 10-second timer, whichever comes first.
 */
package cn.com.britevel.emap.sdk.exceptionhandler;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.britevel.emap.sdk.sslsocketpost.callback.StringCallBack;
import cn.com.britevel.emap.sdk.utils.CRAPIAgent;
import cn.com.britevel.emap.sdk.utils.CRNetWorkUtils;

import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义异常经上报类
 *
 * 在需要监控异常启动的地方调用CRExceptionHandler.initCrashExceptionHandler()即可监控APP运行中全局异常
 *
 */
public class CRExceptionHandler {
    /**
     * Application context shared by the static methods; set by initCrashExceptionHandler and again
     * by every upLoadExceptionInfo call, and read by getDeviceInfo and the log file path.
     */
    private static Context mContext;
    /**
     * Handler that was the default before ours was installed; CRUncaughtExceptionHandler forwards
     * to it only when the thrown value is null.
     */
    private static Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler;

    /** 是否保存自定义异常到外部存储目录/apk的包名/logs/xxxx.log文件中 */
    public static boolean SAVECRASHINFO2FILE = false;

    /** 崩溃异常类型 */
    public final static String EXCEPTION_TYPE_CRASH = "Crash";
    /** 业务异常类型 */
    public final static String EXCEPTION_TYPE_BUSIERROR = "BusiError";
    /** 网络异常 */
    public final static String EXCEPTION_TYPE_NETERROR = "NetError";
    /** 数据库异常 */
    public final static String EXCEPTION_TYPE_DBERROR = "DBError";

    /**
     * API code sent as the sys apicode of every exception upload.
     */
    private static final String APICODE = "M0029000007";
    private CRExceptionHandler() {}

    /**
     * 全局设定是否将捕获的异常保存到sd内存中, 默认是false 
     * @param isSave 
     */
    public static void isSaveExceptionInfo2File(boolean isSave) {
        SAVECRASHINFO2FILE = isSave;
    }
    
    /**
     * 初始化独立APP内,全局异常监控
     *
     * 监控异常捕获后自动退出APP和触发上报事件
     * 
     * @param context 
     * @param userName 上传异常和缓存异常后提交的当前用户
     * @param userToken 登录中的用户的token
     * @param apiVersion
     * @param appcode
     */
    public static void initCrashExceptionHandler(Context context,String userName, String userToken, String apiVersion, String appcode) {
        // The application context is kept rather than the passed one, so the static field does not
        // hold on to an Activity.
        mContext = context.getApplicationContext();
        // 保存系统默认UncaughtException处理
        defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置系统默认UncaughtException处理器
        CRUncaughtExceptionHandler uncaughtExceptionHandler = new CRUncaughtExceptionHandler(userName, userToken, apiVersion, appcode);
        // Replaces the default for all threads; the credentials are captured now, so a later token
        // change is not seen by crash reports unless this is called again.
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler);
    }

    /**
     * 捕获业务异常和连接异常，提交后台文件记录
     */
    public static void upLoadExceptionInfo(Context context, final Throwable ex, String username, final String exceptionType, String userToken, String apiVersion, String appcode,final boolean isAutoExit, final StringCallBack callBack) {
        mContext = context.getApplicationContext();
        // The report comes back as a JSON string; if building it failed before the append it is
        // empty, new JSONObject throws JSONException, the catch below swallows it and nothing is
        // posted, while the auto-exit timer still starts.
        String reqStrings = saveCrashInfo2File(ex, username,collectDeviceInfo(exceptionType));
        try {
            // With no caller callback a no-op callback is used, so the request result is ignored.
            CRAPIAgent.getInstance(context)
                    .postEMAPString()
                    .addBizReqJSONData(new JSONObject(reqStrings))
                    .setSysApicode(APICODE)
                    .setSysToken(userToken)
                    .setSysApiversion(apiVersion)
                    .setSysAppcode(appcode)
                    .tag(exceptionType)
                    .execute(callBack != null ? callBack : new StringCallBack() {
                        @Override
                        public void onResponse(Request request, String response) {
                        }

                        @Override
                        public void onFailure(Request request, Exception e) {
                        }
                });

        } catch (Exception e) {
            e.printStackTrace();
        }

        if(isAutoExit){
            // The timer runs on its own thread so this method returns at once; the finally block
            // ends the process after 10 seconds even if the sleep is interrupted, covering a
            // request that never answers.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    try {
                        //10秒请求无响应自动退出
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }finally {
                        exitApp("没有请求到数据");
                    }
                }
            }.start();
        }
    }

    private static void exitApp(String msg){
        // Ends the whole process, not just the calling thread, so any pending upload is abandoned.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * 收集设备参数信息
     * 
     * @param exceptionType
     */
    private static JSONObject collectDeviceInfo(String exceptionType) {
        try {
            // A null or empty type falls back to Crash, e.g. passing "" gives errorType "Crash";
            // on a JSONException an empty object is returned instead.
            return getDeviceInfo().put("errorType", TextUtils.isEmpty(exceptionType) ? EXCEPTION_TYPE_CRASH : exceptionType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    /**
     * 组装错误信息，按设置保存到文件中
     *
     * @param ex
     * @return 返回包含设备信息和异常信息的JSON字符串
     */
    private static String saveCrashInfo2File(Throwable ex,String username, JSONObject devicesInfo) {
        StringBuilder sb = new StringBuilder();
        try {
            // A null or empty username is stored as the text "null", so the key is present in
            // every report.
            devicesInfo.put("username", TextUtils.isEmpty(username) ? "null" : username);
            Writer writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            ex.printStackTrace(printWriter);
            // Walks the cause chain and prints each cause's trace in turn after the top-level
            // trace.
            Throwable cause = ex.getCause();
            //循环着把所有的异常信息写入writer中
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            //记得关闭
            printWriter.close();
            //异常堆栈信息
            String result = Base64.encodeToString(writer.toString().getBytes("UTF-8"), Base64.NO_WRAP);

            // The trace text is UTF-8 encoded, then Base64 with NO_WRAP, so the info value is a
            // single line with no newlines or tabs.
            devicesInfo.put("info", result);

            // The JSON is appended before the file step, so a failed write still returns the full
            // report.
            sb.append(devicesInfo.toString());


            // 保存SD
            if (SAVECRASHINFO2FILE) {
                // File name is errorType-createTime.log with colons turned into hyphens, e.g.
                // Crash-yyyy-MM-dd HH-mm-ss.SSS.log; getString throws if getDeviceInfo stopped
                // before setting createTime, which skips the file but keeps the return value.
                String crashFile = devicesInfo.getString("errorType") + "-" +
                        devicesInfo.getString("createTime").replace(":", "-") + ".log";
                // Nothing is written when external storage is not mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String crashFilePath = Environment.getExternalStorageDirectory() + File.separator + mContext.getPackageName() + File.separator + "logs" + File.separator;
                    File dir = new File(crashFilePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    FileOutputStream fos = new FileOutputStream(crashFilePath + crashFile);
                    try {
                        // Bytes use the platform default charset; the finally closes the stream
                        // even if the write fails.
                        fos.write(sb.toString().getBytes());
                    } finally {
                        fos.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when an exception hit before the append, e.g. a null ex.
        return sb.toString();
    }

    private static JSONObject getDeviceInfo(){
        JSONObject deviceInfo = new JSONObject();
        try {
            // Fields are filled in order; an exception such as a null mContext or an unknown
            // package stops it, and only the fields set so far are returned.
            PackageManager pm = mContext.getPackageManager();
            // 得到该应用程序的信息
            PackageInfo pi = pm.getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            deviceInfo.put("OSInfo", "Android_SDK-" + android.os.Build.VERSION.SDK_INT);
            deviceInfo.put("appVersion",pi.versionName == null ? "null" : pi.versionName);
            deviceInfo.put("createTime",  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).format(new Date()));
            deviceInfo.put("device", Build.BRAND + ":" + Build.MODEL);
            // networkType joins the SIM operator and the network type from CRNetWorkUtils with a
            // hyphen.
            deviceInfo.put("networkType", CRNetWorkUtils.newInstance().getSimOperatorInfo(mContext) + "-" + CRNetWorkUtils.newInstance().getNetRealType(mContext));
        }catch (Exception e){
            e.printStackTrace();
        }
        return deviceInfo;
    }

    /**
     * 自定义崩溃处理监听
     */
    private static class CRUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {

        /**
         * Credentials captured at init time and sent with every crash upload.
         */
        private String userName;
        private String token;
        private String apiVersion;
        private String appcode;
        public CRUncaughtExceptionHandler(String userName, String token, String apiVersion, String appcode) {
            this.userName = userName;
            this.token = token;
            this.apiVersion = apiVersion;
            this.appcode = appcode;
        }

        @Override
        public void uncaughtException(Thread thread, final Throwable ex) {
            // A null throwable goes to the earlier default handler when one exists; without one it
            // is uploaded, saveCrashInfo2File returns an empty string, and only the 10-second exit
            // follows.
            if (ex == null && defaultUncaughtExceptionHandler != null) {
                // 如果用户没有处理则让系统默认的异常处理器来处理
                defaultUncaughtExceptionHandler.uncaughtException(thread, null);
            } else {
                // 上报异常后退出APP
                upLoadExceptionInfo(mContext, ex,userName, EXCEPTION_TYPE_CRASH, token, apiVersion, appcode, true, new StringCallBack() {
                    @Override
                    public void onResponse(Request request, String response) {
                        // Exits as soon as the server answers or the request fails, instead of
                        // waiting out the timer.
                        exitApp(response);
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        exitApp(e.getMessage());
                    }
                });
                // Runs this thread's message loop so the handler does not return while the upload
                // is pending; exitApp normally ends the process first, so the lines after run only
                // if the loop returns.
                Looper.loop();//保证进入休眠
                if (ex != null){
                    ex.printStackTrace();
                }
            }
        }

    }
}
