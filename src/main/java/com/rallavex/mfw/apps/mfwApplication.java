/*
 * Acts as the Android Application that owns one static SDK core handle and routes the SDK's events
 * through the app. onCreate installs a crash logger, copies a license asset into private storage
 * on a background thread, and loads two native libraries. It then builds the SDK from stored
 * preferences by way of a key/value list and selects the camera and static images. SDK events come
 * back through MainHandler and are logged. Each event updates the registration status, the call
 * list or the active-call fields, and is then either queued on eventThread for listeners or
 * returned to the SDK. Static fields (mSdk, active call, camera index, listener set) are shared
 * with the rest of the app, and the class also plays alert sounds through a single MediaPlayer.
 */
package com.rallavex.mfw.apps;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.utils.MessageEvent;
import com.rallavex.mfw.activity.CMadOrientationEventListener;
import com.rallavex.mfw.contentsend.ContentSendJNI;
import com.rallavex.mfw.sdk.PLCM_MFW_CallHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_CoreHandle;
import com.rallavex.mfw.sdk.PLCM_MFW_DeviceInfo;
import com.rallavex.mfw.sdk.PLCM_MFW_Event;
import com.rallavex.mfw.sdk.PLCM_MFW_KVList;
import com.rallavex.mfw.sdk.PLCM_MFW_Key;
import com.rallavex.mfw.sdk.PLCM_MFW_WndSize;
import com.rallavex.mfw.utils.SettingUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class mfwApplication extends Application {
	/**
	 * Created lazily by startPlayAlert and reused while it exists. stopPlayAlert releases it and
	 * sets it back to null.
	 */
	protected MediaPlayer mMediaPlayer;

     /**
      * Non-static inner class, so handleMessage can reach the enclosing application's private
      * handleMessage(PLCM_MFW_Event).
      */
     public class MainHandler extends Handler{
    	/**
    	 * Handler's no-argument constructor binds to the calling thread's Looper. onCreate calls
    	 * it on the main thread, so SDK events are processed there.
    	 */
    	public MainHandler() {
		}

    	public MainHandler(Looper loop){
    		super(loop);
    	}

    	@Override
    	public void handleMessage(Message msg) {
    		// 100000: SDK callback message posted by mfwEventQueueUI
    		if(msg.what == 100000){
    			// For this message code, obj is assumed to hold a PLCM_MFW_Event. Any other code
    			// is ignored silently.
    			PLCM_MFW_Event event = (PLCM_MFW_Event)msg.obj;
    			mfwApplication.this.handleMessage(event);
    		}
    	}

     };
     private static final String TAG = "mfwApplication";
	private static HashMap<Long, PLCM_MFW_CallHandle> callHandleList = new HashMap<Long, PLCM_MFW_CallHandle>();
	/**
	 * Set when a call reaches the Connected state (events 12 and 13). It is cleared when that call
	 * is put on hold (event 9) or removed through removeCallHandle.
	 */
	private static PLCM_MFW_CallHandle activeCallHandle = null;
	private static String activeCallName = "";
	/**
	 * Filled by setupCameraDevice with room for 10 entries. Only the first videoInputNum entries
	 * are populated.
	 */
	public static PLCM_MFW_DeviceInfo[] videoDevSet = null;
	/**
	 * Last non-empty address reported by a network-changed event (26). It starts empty.
	 */
	private String curNetworkIpAddr = "";

    private static MainHandler mMsgHandler;

    public static int gCurrentActiveCellularCallNumber = 0;

    /**
     * Assigned at the start of onCreate. Static helpers such as setupCameraDevice depend on it
     * through getAppInstance, so it is null only before the application is created.
     */
    private static mfwApplication mInstance = null;

    public static mfwApplication getAppInstance() {
    	return mInstance;
    }

    /**
     * Records the requestType of the most recent startPlayAlert call.
     */
    private int mLastRequestType = 0;

    @Override
    public void onCreate() {
    	super.onCreate();
    	mInstance = this;
    	// Installed first so that crashes during the rest of startup are also written to the log.
    	initBUG();
        // Stores a server base address in the KvListPreference singleton before anything else
        // reads it.
        KvListPreference.getInstance(getApplicationContext()).setIp("http://conference.example/");

        // Runs asynchronously, so the license copy may still be in progress when initiallize
        // starts the SDK below.
        initLicense();
        System.loadLibrary("pdfbuffer");
        // Both native libraries are loaded before initiallize, which calls
        // ContentSendJNI.initContent on the first run.
        System.loadLibrary("contentsend");

        pref = KvListPreference.getInstance(getApplicationContext());

        mMsgHandler         = new MainHandler();
        eventThread.start();
        // false marks the first initialization, which also sets up Community, CalllogMan and
        // content sending.
        initiallize(false);
    }

    /**
     * 初始化license
     */
    private void initLicense() {

        // Copies the license asset to the app's private files on a worker thread, so the file I/O
        // stays off the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                // The flag is written only after a successful copy. A failed copy therefore leaves
                // it false, and the copy is retried on the next launch.
                boolean hasInitialized = sp.getBoolean(SP_INIT_LICENSE, false);
                Log.i(TAG, "initLicense(). Has it been initialized yet?. " + hasInitialized);
                if (!hasInitialized) {

                    //从assets目录下拷贝数据
                    InputStream is = null;
                    FileOutputStream fos = null;

                    try {
                    /* open the input stream*/
                        is = getAssets().open(LICENSE_FILE);
                        // Copies in 1024-byte chunks until read returns -1 at end of stream. The
                        // private file gets the same name as the asset.
                        byte[] buffer = new byte[1024];
                        fos = openFileOutput(LICENSE_FILE, Context.MODE_PRIVATE);
                        int count;
                        while ((count = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, count);
                        }
                        fos.flush();
                        // commit() writes synchronously, which is acceptable here because this
                        // runs on the worker thread.
                        sp.edit().putBoolean(SP_INIT_LICENSE, true).commit();

                        Log.i(TAG, "initLicense(). initialize OK.");
                    } catch (Exception e) {
                        Log.i(TAG, "initLicense(). initialize false.");
                        e.printStackTrace();
                    } finally {
                        // Each stream is closed in its own try block, so a failure closing the
                        // input still lets the output be closed.
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }).start();
    }

    @Override
    public void onTerminate() {
    	super.onTerminate();
    	// Destroys the static SDK handle and clears it, like destroySDK.
    	if( mSdk  != null){
        
        	mSdk.Destroy();
        	mSdk = null;
  
        	
        }
    }
    
	
    /**
     * Reads the value from the preference file named by getActivePreferenceName(), not from a
     * caller-supplied file. The SharedPreferences key is SettingUtil.StringKey[kvEnum], and the
     * stored value wins over defString.
     */
    protected void updateKvString(PLCM_MFW_KVList kv, int kvEnum, String defString){

    	SharedPreferences settings = getSharedPreferences(getActivePreferenceName(),0);
        String tempstr = settings.getString(SettingUtil.StringKey[kvEnum], defString);
        kv.SetValue(kvEnum,tempstr);
    }

    /**
     * The SDK list holds only strings, so the boolean is stored as "true" or "false".
     */
    protected void updateKvBool(PLCM_MFW_KVList kv, int kvEnum, boolean defBool){

    	SharedPreferences settings = getSharedPreferences(getActivePreferenceName(),0);
        boolean bvalue = settings.getBoolean(SettingUtil.StringKey[kvEnum], defBool);
		kv.SetValue(kvEnum, (bvalue?"true":"false"));
    }

    /**
     * The stored preference is used only when defString is empty; any non-empty default is written
     * as-is. For example, MaxCallNum with "2" always yields "2". Callers that pass
     * settings.getString(sameKey, "") as the default get the stored value copied through.
     * defString must not be null, because isEmpty is called on it.
     */
    protected void updateKvString(SharedPreferences settings, PLCM_MFW_KVList kv, int kvEnum, String defString){

        String tempstr = settings.getString(SettingUtil.StringKey[kvEnum], defString);
        if (defString.isEmpty())
            kv.SetValue(kvEnum,tempstr);
        else
            kv.SetValue(kvEnum, defString);
    }

    /**
     * Unlike the string overload, the stored boolean always takes precedence and defBool is used
     * only when the key is absent.
     */
    protected void updateKvBool(SharedPreferences settings, PLCM_MFW_KVList kv, int kvEnum, boolean defBool){

        boolean bvalue = settings.getBoolean(SettingUtil.StringKey[kvEnum], defBool);
        kv.SetValue(kvEnum, (bvalue?"true":"false"));
    }

	/**
	 * After this call mSdk is null again, so a later initiallize call will build a new SDK
	 * instance.
	 */
	public static void destroySDK(){

        if(mSdk != null){
            mSdk.Destroy();
            mSdk = null;
        }
    }

    public void initiallize(boolean reinitFlag){

    	// Makes repeated calls harmless. To rebuild with new settings, destroySDK must run first.
    	if (mSdk != null) {
            Log.d(TAG, "mfwApplication.initiallize(" + reinitFlag + "), mSdk != null, return");
            return;
        }

    	String strVersion = PLCM_MFW_CoreHandle.GetVersion();
    	Log.d(TAG, "[mfwsdkAndroid] initiallize(" + reinitFlag + "), GetVersion  " + strVersion);
    	// The event queue is handed the main-thread handler, so SDK callbacks are processed by
    	// MainHandler.
    	mfwEventQueueUI mEventQueue = new mfwEventQueueUI(mMsgHandler);
    	
        // The key/value list is filled from preferences by setParameters and consumed by
        // Initialize. It is destroyed on both the failure and success paths.
        PLCM_MFW_KVList kv = PLCM_MFW_CoreHandle.CreateKVList();

		setParameters(kv);
		
		Integer mferrno = new Integer(0);
		
		mSdk = PLCM_MFW_CoreHandle.Initialize(mEventQueue, kv, mferrno);
		    	
		// On failure mSdk stays null. Every later step that needs it is skipped, and a later
		// initiallize call will try again.
		if (mSdk == null) {
			Log.d(TAG, "[Activity] Initialize failed with error number " + mferrno);
			kv.Destroy();
			return;
			
		}
		mSdk.SetAppPath("/sdcard/rallavex/");

		mSdk.SetRemoteVideoStreamNumber(0, 4);
		// Must follow the null check above, because setStaticImage calls mSdk directly.
		setStaticImage();
		/*sdk initialized*/
		kv.Destroy();
		setupDevice();
		// Community, CalllogMan and content sending are set up only on the first initialization,
		// not on re-initialization.
		if( reinitFlag == false )
		{
			Community.init(this);
			CalllogMan.init(this);
            ContentSendJNI.initContent();
		}
		
    }

    /**
     * Looks up ActiveCommunityID in the "defaultSipRegId" file. If it is empty, that file itself
     * is returned. Otherwise the file named by the id is returned, and the id is passed to
     * Community.setCurrentRegId, which is what getActivePreferenceName later reads back.
     */
    private SharedPreferences getActiveSharedPreferences()
    {
	    SharedPreferences settings = getSharedPreferences("defaultSipRegId",0);
	    String ActiveCommunityID = settings.getString("ActiveCommunityID", "");
	    if ( (ActiveCommunityID == null) || (ActiveCommunityID.isEmpty()) )
	    {
	        Log.d(TAG, "#####===> mfwApplication.getActiveSharedPreferences(), Using defaultSipRegId SharedPreferences <===#####");
	    }
	    else{
    	    settings = getSharedPreferences(ActiveCommunityID,0);
    	    Community.setCurrentRegId(ActiveCommunityID);
        	Log.d(TAG, "#####===> mfwApplication.getActiveSharedPreferences(), Using " + ActiveCommunityID + " SharedPreferences <===#####");
		}
		
	    return settings;
    }

    /**
     * Fills the SDK list from the active community's preferences. Keys given a non-empty default
     * always receive that default (see the four-argument updateKvString). Keys whose default is
     * the stored value itself receive whatever is stored, or empty.
     */
    public void setParameters(PLCM_MFW_KVList kv){

    	SharedPreferences settings = getActiveSharedPreferences();
    	if(settings == null){
    		Log.e(TAG, "setDefaultParameters Error, get SharedPreferences Fail!");
    		return;
    	}

        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_MaxCallNum, "2");
        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningPort, "5060");
        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningTLSPort, "5061");
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Transport, "TCP");

		// Reads back the transport value just written by the previous call.
		String strSipTransmode = kv.GetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Transport);

		if (strSipTransmode.equals("TCP")) {

            // These calls use the three-argument overloads, which reopen the file named by
            // getActivePreferenceName() and let the stored value win over the default.
            updateKvBool(kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Enable,false);
			// The offload host and port are written only when offload is enabled, so both keys
			// stay unset in the list otherwise.
			if (kv.GetValue(PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Enable).equals("true")) {
                updateKvString(kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Host, "");
                updateKvString(kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Port, "");
            }
		}
		
        // Passing the stored value as the default makes the four-argument overload copy it through
        // unchanged. An absent key yields an empty string.
        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain, 
                       settings.getString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain], ""));
        
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Register_Expires_Interval, "300");

        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer,
                        settings.getString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer],""));
                        
        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName,
                        settings.getString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName], ""));
                        
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_User_Agent, "PLCM_MFW");

        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_DISPLAY_NAME,
                        settings.getString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_DISPLAY_NAME], ""));
        
        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Password, 
                        settings.getString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Password], ""));
                        
        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName,
                        settings.getString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName], ""));
                        
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_EnableSVC,true);
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_SUPPORT_PORTRAIT_MODE,true);
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_BFCP_CONTENT_Enable,true);
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_Enable,false);
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_DBA_Enable,false);
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_LPR_Enable,true);
        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_CERT_PATH, "/sdcard/rallavex/");
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_CERT_CHECKFQDN,true);
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_AutoZoom_Enable,false);

		// Audio and video share the same range, starting at startPort (3230) and ending at 3550.
		int startPort = 3230;
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioStartPort, Integer.toString(startPort));
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioEndPort, Integer.toString(3550));
	
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoStartPort, Integer.toString(startPort));
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoEndPort, Integer.toString(3550));

		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_LogLevel, "DEBUG");

        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_NetworkCallRate, 
                        settings.getString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_NetworkCallRate], ""));

		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_AesEcription, "off");

        updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ServerType, "standard");

        updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_HttpConnect_Enable,false);
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_PRODUCT, "PLCM_MFW_STANDARD");
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_HttpTunnel_Enable,false);

		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_RTPMode, "RTP/AVP");
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_TCPBFCPForced,false);
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_G729B_Enable,false);
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_iLBCFrame, "30");
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_FECC_Enable,true);
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_Comfortable_Noise_Enable,true);
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_Header_Compact_Enable,false);
		updateKvBool(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_Symmetrical_Layout_Enable, false);

		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_ADDR, settings.getString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_ADDR], ""));
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_USER, settings.getString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_USER], ""));
		updateKvString(settings, kv, PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_PASS, settings.getString(SettingUtil.StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_PASS], ""));

		// These two calls write to the preference file itself rather than to the SDK list.
		setMaxStreamNumAutoPreferences(settings);
		InitCameraSelectPreferences(settings);

    }
    
    /**
     * Writes "Front Camera" only when camera_select is absent, detected through the "NA" sentinel
     * default. An existing choice is kept, but a stored literal "NA" would also be replaced.
     */
    public void InitCameraSelectPreferences(SharedPreferences settings ){

		final String None = "NA";
		final String defCamera = "Front Camera";
		
		SharedPreferences.Editor editor = settings.edit();

		String val = settings.getString("camera_select", None);
		if( val.contentEquals(None)==true )
		{
			editor.putString("camera_select", defCamera);
			editor.commit();
		}
    }
    
    /**
     * Unconditionally stores "AUTO", so every setParameters call resets any earlier max_stream_num
     * choice.
     */
    public void setMaxStreamNumAutoPreferences(SharedPreferences settings ){  	
    
    	SharedPreferences.Editor editor = settings.edit();
		editor.putString("max_stream_num", "AUTO");
		editor.commit();

    }

	/**
	 * Bitmap.getPixels yields packed ARGB ints, and each one becomes four bytes in R, G, B, A
	 * order. For example, 0x80FF0000 becomes 0xFF, 0x00, 0x00, 0x80. The output is always four
	 * times the input length.
	 */
	public static byte[] convertARGBtoRGBA(int[] jpixels) {

		byte []bytes = new byte[jpixels.length*4];
		int i,p,a,r,g,b,j;
			j = 0;
		for (i = 0; i < jpixels.length; i++) {
			p = jpixels[i];
			a = (p >>24) & 0xff;
			r = (p >>16) & 0xff;
			g = (p >> 8) & 0xff;
			b = (p >> 0) & 0xff;
			bytes[j+0] = (byte)r;
			bytes[j+1] = (byte)g;
			bytes[j+2] = (byte)b;
			bytes[j+3] = (byte)a;
			 j+=4;
		}

		return bytes;

	 }

	/**
	 * Loads up to three PNGs from external storage and hands each to the SDK as raw RGBA. The
	 * first file that cannot be decoded ends the method, so any sizes after it are not set. For a
	 * 320x240 image, 76800 pixels become 307200 bytes. mSdk must already be non-null.
	 */
	private void setStaticImage(){

		String staticImgFile = "/sdcard/rallavex/icon/static_img_320_240.png";
        Bitmap bmp = BitmapFactory.decodeFile(staticImgFile);
        if(bmp == null){
        	Log.d(TAG, "[mfwApplication] setStaticImage fail for read imgae file error.");
        	return;
        }

		int width,height,intLen,length;
		width = bmp.getWidth();
		height= bmp.getHeight();


        intLen = width * height;
        length = width * height * 4;
        int[] pixels = new int[intLen];

        // A stride equal to the width reads the whole bitmap row by row into the int array.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);

		byte[] buffer = convertARGBtoRGBA(pixels);
        // length is the byte count of the RGBA buffer, width * height * 4, matching what
        // convertARGBtoRGBA produced.
        int ret = mSdk.SetStaticImage(buffer, length, width, height);
        Log.d(TAG, "[mfwApplication] setStaticImage return" + ret);


        staticImgFile = "/sdcard/rallavex/icon/static_img_240_320.png";
        bmp = BitmapFactory.decodeFile(staticImgFile);
        if(bmp == null){
        	Log.d(TAG, "[mfwApplication] setStaticImage fail for read imgae file error.");
        	return;
        }
        
		width = bmp.getWidth();
		height= bmp.getHeight();


        intLen = width * height;
        length = width * height * 4;
        pixels = new int[intLen];

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        
        buffer = convertARGBtoRGBA(pixels);
        ret = mSdk.SetStaticImage(buffer, length, width, height);
        
        Log.d(TAG, "[mfwApplication] setStaticImage 240x320 return" + ret);
        
        staticImgFile = "/sdcard/rallavex/icon/static_img_640_480.png";
        bmp = BitmapFactory.decodeFile(staticImgFile);
        if(bmp == null){
        	Log.d(TAG, "[mfwApplication] setStaticImage fail for read imgae file error.");
        	return;
        }
        width = bmp.getWidth();
		height= bmp.getHeight();


        intLen = width * height;
        length = width * height * 4;
        pixels = new int[intLen];

        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        
        buffer = convertARGBtoRGBA(pixels);
        ret = mSdk.SetStaticImage(buffer, length, width, height);
        
        Log.d(TAG, "[mfwApplication] setStaticImage 640x480 return" + ret);       
	}

	/**
	 * Number of video inputs returned by the last camera enumeration.
	 */
	public static int videoInputNum = 0;
	/**
	 * Chooses the video input and records its index in curCameraHandle. With a single camera,
	 * index 0 is used. With two or more, index 1 is used unless camera_select is exactly "Back
	 * Camera". So the default "Front Camera" selects index 1, and "Back Camera" selects index 0.
	 */
	public static void setupCameraDevice(){

		if(mSdk == null)
			return;

		Integer errorno = new Integer(0);
		String vid;

		int index = 0;
		// Fixed capacity of 10 device slots for the SDK to fill.
		videoDevSet = new PLCM_MFW_DeviceInfo[10];
		// device type 3: video input
		videoInputNum = mSdk.EnumerateDevices(3, videoDevSet, errorno);

		if(videoInputNum > 1){
			// Reached through getAppInstance(), so mInstance must be set before this runs.
			SharedPreferences settings = getAppInstance().getActiveSharedPreferences();
	    	if(settings == null){
	    		Log.e(TAG, "setupCameraDevice Error, get SharedPreferences Fail!");
	    		return;
	    	}
	    	String None = "Front Camera";
			String disflg = settings.getString("camera_select", None);
			if(disflg.contentEquals("Back Camera") != true)
				index = 1;
		}

        // The device is set only when the error value is 0 and at least one input exists.
        // Otherwise the previous camera selection is left unchanged.
        if (errorno.intValue() == 0 && videoInputNum > 0){
			vid = videoDevSet[index].getDeviceHandle();

					mSdk.SetVideoDevice(vid);
					curCameraHandle = index;

					Log.d(TAG, "[mfwApplication] setupCameraDevice(), video device id:"+vid + ", index:" + index + " .");

        }

	}
	/**
	 * Selects the camera through setupCameraDevice, then queries the microphone and speaker lists.
	 */
	private static void setupDevice(){

		if(mSdk == null)
			return;

		Integer errorno = new Integer(0);
		
		setupCameraDevice();
		
		
		// device type 1: audio input
		PLCM_MFW_DeviceInfo[] micDevSet = new PLCM_MFW_DeviceInfo[10];
		mSdk.EnumerateDevices(1, micDevSet, errorno);

		// device type 2: audio output
		PLCM_MFW_DeviceInfo[] speakerDevSet = new PLCM_MFW_DeviceInfo[10];
		mSdk.EnumerateDevices(2, speakerDevSet, errorno);


	}

     public void showNotification(int icon, String notification){


    }
    /**
     * Started in onCreate. handleMessage queues forwarded events here and asks it to dispatch
     * them.
     */
    private  SendEventThread eventThread = new SendEventThread();

    /**
     * Runs on the main thread for each SDK event. It logs every field, then updates app state
     * according to the event type. addFlag decides the event's fate: flagged events are wrapped in
     * SampleAppEvent and passed to eventThread, while all others are returned to the SDK with
     * FreeEvent.
     */
    private void handleMessage(PLCM_MFW_Event event){
	   PLCM_MFW_CallHandle qCallHandle;
	   String qStatus;
		boolean addFlag = false;
	   int EventType = event.GetEventType();
	   PLCM_MFW_CallHandle callHandle = event.GetCallHandle();
	   String Callhandle = "null";
	   if(callHandle != null)
		   Callhandle = callHandle.toString();
	   String CallerDisplayName = event.GetCallerDisplayName();
	   String CalleeDisplayName = event.GetCalleeDisplayName();
	   String peerName 			= event.GetPeerName();
	   String ReasonText 		= event.GetReasonText();
	   // The window size is read without a null check, so the event is expected to always carry
	   // one.
	   PLCM_MFW_WndSize wndSize = event.GetStreamWndSize();
	   int wndWidth 			= wndSize.getWidth();
	   int wndHeight 			= wndSize.getHeight();
	   String ipAddress 		= event.GetNetworkIpAddr();
	   int callMode 			= event.GetCallMode();
	   boolean isHostNameOK 	= event.IsHostNameOK();
	   int certFailReason 	= event.GetCertFailReason();
	   int certConfirmId 		= event.GetCertConfirmId();
	   int evStreamId 			= event.GetStreamId();
	   int evActiveSpeakerStreamId = event.GetActiveSpeakerStreamId();
	   int chanNumber 			= event.GetRemoteVideoStreamNum();
	   String chanDisplayName 	= event.GetRemoteDisplayName();
	   boolean isActiveSpeaker 	= event.IsActiveSpeaker();
	   String regId 			= event.GetRegId();
	   String MediaIPAddr 		= event.GetMediaIPAddr();

      Log.d(TAG, "[mfwApplication] get event from SDK: EventType: " + EventType + "\n"
              + "Callhandle             :" + Callhandle + "\n"
              + "CallerDisplayName      :" + CallerDisplayName + "\n"
              + "CalleeDisplayName      :" + CalleeDisplayName + "\n"
              + "peerName                :" + peerName +"\n"
              + "ReasonText             :" + ReasonText +"\n"
              + "wndSize.width          :" + wndWidth +"\n"
              + "wndSize.height         :" + wndHeight +"\n"
              + "ipAddress              :" + ipAddress + "\n"
              + "callMode               :" + callMode + "\n"
              + "streamId               :" + evStreamId + "\n"
              + "activeSpeakerStreamId  :" + evActiveSpeakerStreamId + "\n"
              + "chanNumber             :" + chanNumber + "\n"
              + "chanDisplayName        :" + chanDisplayName + "\n"
              + "isActiveSpeaker        :" + isActiveSpeaker + "\n"
              + "regId                  :" + regId + "\n"
              + "MediaIPAddr            :" + MediaIPAddr + "\n");
	    
		// Types 1 to 3 are registration results. Each posts a string on EventBus and stores 1, -1
		// or 0 as the registration status for the event's reg id. None of them is forwarded to
		// listeners.
		switch (EventType) {
		case 1:
			EventBus.getDefault().post(new MessageEvent("PLCM_MFW_SIP_REGISTER_SUCCESS"));
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_REGISTER_SUCCESS\n");
			Community.udpateRegStatus(this, event.GetRegId(), 1);
			break;
		case 2:

			EventBus.getDefault().post(new MessageEvent("PLCM_MFW_SIP_REGISTER_FAILURE"));
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_REGISTER_FAILURE "+event.GetReasonText()+"\n");
			Community.udpateRegStatus(this, event.GetRegId(), -1);
    			break;
		case 3:
			EventBus.getDefault().post(new MessageEvent("PLCM_MFW_SIP_REGISTER_UNREGISTERED"));
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_REGISTER_UNREGISTERED \n");
			Community.udpateRegStatus(this, event.GetRegId(), 0);
			break;
		case 4:
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_INCOMING\n");
			// An incoming call is added to the call list with the status "Active".
			CalllistMan.addItem(event.GetPeerName(), "Active", event.GetCallHandle());
			addFlag = true;
			break;
		case 5:
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_TRYING\n");
			break;
		case 6:
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_RINGING\n");
			break;
		case 7:
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_FAILURE\n");
			break;
		case 8:
			// A closed event with a call handle removes that call, which also clears the active
			// call if it matches, and records the disconnect in pref. Without a handle, the reason
			// text is shown instead and the flag is set to false.
			PLCM_MFW_CallHandle callInst = event.GetCallHandle();
		    if(callInst != null){
		        removeCallHandle(callInst);
				Toast.makeText(getApplicationContext(), event.GetPeerName()+"视频已断开", Toast.LENGTH_LONG).show();
				pref.setHas_disconnected(true);
		    }else{
                pref.setHas_disconnected(false);
				Toast.makeText(getApplicationContext(), event.GetReasonText(), Toast.LENGTH_LONG).show();
            }
			addFlag = true;
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_CLOSED\n");
			break;
        case 9:
            Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_HOLD\n");
            PLCM_MFW_CallHandle callInst2 = event.GetCallHandle();
            // If the call being held is the active one, the active call is cleared.
            if (callInst2 != null && callInst2.equals(getActiveCallHandle())) {
                setActiveCallHandle(null);
                setActiveCallName("");
            }
            qCallHandle = callInst2;
            // The status is read before it is overwritten with "Hold" below. The event is
            // forwarded only if the call was Connected just before this hold.
            qStatus = getCallStatus(qCallHandle);
            if (qStatus != null && qStatus.equals("Connected"))
                addFlag = true;
            updateCallStatus("Hold", callInst2);
            break;

        case 10:
            Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_HELD\n");
            Toast.makeText(getApplicationContext(), "Current call is held by remote.",
                    Toast.LENGTH_LONG).show();
            updateCallStatus("Held", event.GetCallHandle());
            addFlag = true;
            break;

            case 11:
                updateCallStatus("DoubleHold", event.GetCallHandle());
                addFlag = true;
                break;

            case 12:
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_UAS_CONNECTED\n");
                addFlag = true;
				updateCallStatus("Connected", event.GetCallHandle());
				// Both connected directions mark the call Connected and make it the active call
				// with the peer's name.
				setActiveCallHandle( event.GetCallHandle() );
				setActiveCallName( event.GetPeerName() );
                break;

            case 13:
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_UAC_CONNECTED\n");
                addFlag = true;
				updateCallStatus("Connected", event.GetCallHandle());
				setActiveCallHandle( event.GetCallHandle() );
				setActiveCallName( event.GetPeerName() );
                break;
		case 14:
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CONTENT_INCOMING\n");
			addFlag = true;
			break;

		case 15:
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CONTENT_CLOSED\n");
			addFlag = true;
			break;

		case 16:
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CONTENT_SENDING\n");
			addFlag = true;
			break;
		case 17:
			Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CONTENT_IDLE\n");
			// Content idle marks the call's content status as true in the call list.
			CalllistMan.updateContentStatus(event.GetCallHandle(), true);
			addFlag = true;
			break;
		case 24:
		{
			Log.d(TAG, "[mfwApplication] PLCM_MFW_STREAM_VIDEO_LOCAL_RESOLUTIONCHANGED\n");
			PLCM_MFW_WndSize sz = event.GetStreamWndSize();
			int width = sz.getWidth();
			int height = sz.getHeight();
					Log.d(TAG,"[mfwMain] PLCM_MFW_STREAM_VIDEO_LOCAL_RESOLUTIONCHANGED, width=" + sz.getWidth() + ",height=" + sz.getHeight() + "\n");
            addFlag = true;
		}
		break;

		case 25:
		{
            PLCM_MFW_WndSize sz = event.GetStreamWndSize();
			int streamId = event.GetStreamId();
            Log.d(TAG, "[mfwApplication] PLCM_MFW_STREAM_VIDEO_REMOTE_RESOLUTIONCHANGED width=" + sz.getWidth()
                        + ",height=" + sz.getHeight() + "\n");
            addFlag = true;
		}
			break;
        
		case 26:
			Log.d(TAG, "[mfwApplication] PLCM_MFW_NETWORK_CHANGED\n");
						// An empty address is ignored. Any non-empty address becomes
						// curNetworkIpAddr, whether or not one was stored before. Network events
						// are never forwarded.
						if (event.GetNetworkIpAddr().isEmpty() ) {
				break;
				}
						else
						{
							if( curNetworkIpAddr.isEmpty() )
							{
								curNetworkIpAddr = event.GetNetworkIpAddr();
							}
							else
							{
						if(curNetworkIpAddr.equals(event.GetNetworkIpAddr()) != true )
						{
							curNetworkIpAddr = event.GetNetworkIpAddr();

						}
					}
						}
						break;

            case 28:
            {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SVC_REFESH_ACTIVE_SPEAKER:"
                        + event.GetStreamId()+":"+event.IsActiveSpeaker());
                addFlag = true;
            }
                break;
            case 29:
            {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_REMOTE_VIDEO_REFRESH\n");
                int streamId = event.GetRemoteVideoStreamNum();
                Log.d(TAG, "PLCM_MFW_REMOTE_VIDEO_REFRESH, and remote video num is " + streamId);
                addFlag = true;
            }
                break;
            case 30:
            {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_REMOTE_VIDEO_STATUSCHANGED\n");
                int streamId = event.GetStreamId();
                Log.d(TAG, "PLCM_MFW_REMOTE_VIDEO_STATUSCHANGED and stream id is " + streamId);
                addFlag = true;
            }
                break;
            case 31:
            {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_REMOTE_VIDEO_DISPLAYNAME_UPDATE\n");
                int streamId = event.GetStreamId();
                String displayName = event.GetRemoteDisplayName();
                Log.d(TAG, "PLCM_MFW_REMOTE_VIDEO_DISPLAYNAME_UPDATE and stream id is " + streamId);
                Log.d(TAG, "PLCM_MFW_REMOTE_VIDEO_DISPLAYNAME_UPDATE and displayname is " + displayName);
                addFlag = true;
            }
                break;

            case 32:
            {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_MODE_CHANGED\n");
                addFlag = true;
            }
                break;

            case 33:
            {
                Log.d(TAG, "[mfwApplication] PLCM_MFW_SIP_CALL_MODE_UPGRADE_REQ\n");
                addFlag = true;
            }
                break;

			case 34:
			{
				Log.d(TAG, "[mfwApplication] PLCM_MFW_CERTIFICATE_VERIFY\n");
				addFlag = true;
			}
				break;

			case 35:
			{
				Log.d(TAG, "[mfwApplication] PLCM_MFW_TRANSCODER_FINISH\n");
				addFlag = true;
			}


		// Event 35 has no break and falls through to here, which only breaks, so it is still
		// forwarded.
		default:
			break;
		}

        // Forwarded events are not freed here. Only events nobody receives are returned to the
        // SDK, and only while mSdk exists.
        if(addFlag){
            SampleAppEvent sampleAppEvent = new SampleAppEvent(event);
	
            eventThread.addEvent(sampleAppEvent);
            eventThread.dispatchEvents();
        }else{
            if(mSdk != null){
    		    mSdk.FreeEvent(event);
            }
        }

	}
	
	/**
	 * Copies the listener set while holding its lock and calls the copy after releasing it.
	 * Listeners can therefore add or remove themselves during a callback without a
	 * ConcurrentModificationException, and the lock is not held while they run.
	 */
	public static void dispatchMfwEventListener(SampleAppEvent event){
		Set<OnMfwEventListener> snapshot;
		synchronized (mfwEvListenerSet) {
			snapshot = new HashSet<OnMfwEventListener>(mfwEvListenerSet);
		}
		for(OnMfwEventListener lsnrMfwEvListener:snapshot)
		{
			lsnrMfwEvListener.onMfwEvent(event);
		}
		
	}

	public interface OnMfwEventListener{
        void onMfwEvent(SampleAppEvent event);
    }
	
	
	/**
	 * Guarded by synchronizing on the set itself in the add, remove and dispatch methods. As a
	 * HashSet, it ignores a listener registered twice.
	 */
	public static Set<OnMfwEventListener> mfwEvListenerSet = new HashSet<OnMfwEventListener>();

	public static void addMfwEventListener(OnMfwEventListener lsnr){
		synchronized (mfwEvListenerSet) {
			mfwEvListenerSet.add(lsnr);
		}
	}
	public static void removeMfwEventListener(OnMfwEventListener lsnr){
		synchronized (mfwEvListenerSet) {
			mfwEvListenerSet.remove(lsnr);
		}
	}

    


	/**
	 * Shared SDK handle. It is null until initiallize succeeds and after destroySDK or
	 * onTerminate, so callers of instance() must handle null.
	 */
	protected static PLCM_MFW_CoreHandle mSdk = null;
	public static PLCM_MFW_CoreHandle instance(){
		
		return mSdk;
	}



	/**
	 * Index into videoDevSet of the selected camera, not an SDK device handle string.
	 */
	private static int curCameraHandle = 0;

	public static int getVideoInputNum(){
		return videoInputNum;
	}

	public static int getCurCameraHandle(){
		return curCameraHandle;
	}

	public static String getActiveCallName()
	{
		return activeCallName;
	}

	public static void setActiveCallName(String callName)
	{
		activeCallName = callName;
	}

	public static PLCM_MFW_CallHandle getActiveCallHandle()
	{
		return activeCallHandle;
	}
	
	public static void setActiveCallHandle(PLCM_MFW_CallHandle callHandle)
	{
		activeCallHandle = callHandle;
	}

	public static void setCurCameraHandle(int handle){
		curCameraHandle = handle;
	}


	/**
	 * A null argument is ignored. The active call is cleared first if it is this one, and then the
	 * call is removed from CalllistMan.
	 */
	public static void  removeCallHandle(PLCM_MFW_CallHandle callHandle){

	    if(callHandle != null)
		{
		    if( callHandle.equals(getActiveCallHandle()) == true )
		    {
		        setActiveCallHandle( null );
		        setActiveCallName( "" );
		    }


			CalllistMan.removeItem(callHandle);
		}

	}

	/**
	 * Names the SharedPreferences file used by the three-argument updateKv methods and by
	 * startPlayAlert.
	 */
	public static String getActivePreferenceName(){

		return Community.getCurrentRegId();
    }
    
    protected static void updateCallStatus(String status, PLCM_MFW_CallHandle callHandle)
	{
		CalllistMan.updateStatus(callHandle,status);
	}

	public static String getCallStatus(PLCM_MFW_CallHandle qCallHandle){
	    String status = CalllistMan.getStatus(qCallHandle);
	    return status;
	}

	/**
	 * Puts every call other than currentCallHandle on hold if its status is Connected, Active or
	 * Held. For example, with A Connected, B Held and C current, A and B are held and C is
	 * untouched. The size is read once up front, and the first null item ends the whole loop.
	 */
	public static void holdUnholdCalls(PLCM_MFW_CallHandle currentCallHandle)
	{
        PLCM_MFW_CallHandle callHandle;
		String status;
	    CallItem item;
		int size = CalllistMan.getDataSize();

		for(int i = 0; i < size; i++){
		    item = CalllistMan.getItem(i);
			if (item == null) {
				return;
			}
		    status = item.mStatus;
		    callHandle = item.mCallInst;
		    if (! callHandle.equals(currentCallHandle))
			{
				if(status.equals("Connected") ||
		                status.equals("Active") ||
		                status.equals("Held"))
		            {
                callHandle.HoldCall();
            }
		    }
		}

	}

    /**
     * Maps requestType 1 to 4 to a preference key holding a custom sound path. An existing player
     * is stopped and reset for reuse; if that throws, nothing is played. Without a stored path, a
     * bundled asset is played instead, and type 2 reuses the incoming sound. A stored path has its
     * "/sdcard" part replaced by the external storage directory, so "/sdcard/ring/a.wav" becomes
     * "<external dir>/ring/a.wav". prepare() runs synchronously before start().
     */
    public void startPlayAlert(int requestType, boolean isLoop, int timeInterval) {
        Log.d(TAG, "ccc. startPlayAlert. requestType=" + requestType);
        mLastRequestType = requestType;
        SharedPreferences settings = getSharedPreferences(getActivePreferenceName(), 0);
        String filePath = "";
        String key = "";
        switch (requestType) {
            case 1:
                key = "incoming_sound";
                break;
            case 2:
                key = "dialing_sound";
                break;
            case 3:
                key = "closed_sound";
                break;
            case 4:
                key = "hold_sound";
                break;
        }
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying() == true) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

        } else {
            mMediaPlayer = new MediaPlayer();

            // 设置播放的声音流
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        }
        filePath = settings.getString(key, "");
        Log.d(TAG, "ccc. filePath=" + filePath);
        try {
            if (filePath == null || filePath.equals("")) {
                switch (requestType) {
                    case 1:
                        filePath = "audiofiles/incoming.wav";
                        break;
                    case 2:
                        filePath = "audiofiles/incoming.wav";
                        break;
                    case 3:
                        filePath = "audiofiles/closed.wav";
                        break;
                    case 4:
                        filePath = "audiofiles/hold.wav";
                        break;
                }
                AssetManager am = getResources().getAssets();
                try {
                    // An asset descriptor covers a slice of the APK, so the start offset and
                    // length must be passed along with the descriptor.
                    AssetFileDescriptor afd = am.openFd(filePath);
                    mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    afd.close();
                    mMediaPlayer.setLooping(isLoop);
                    mMediaPlayer.prepare();
                    mMediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mMediaPlayer.setDataSource(Environment.getExternalStorageDirectory().toString() + filePath.replace("/sdcard", ""));
                mMediaPlayer.setLooping(isLoop);
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Releases the player rather than resetting it and clears the field, so the next
     * startPlayAlert creates a fresh MediaPlayer.
     */
    public void stopPlayAlert() {
        Log.d(TAG, "ccc. stopPlayAlert. mMediaPlayer != null:  " + (mMediaPlayer != null));
        if (mMediaPlayer != null) {
            try {
                if (mMediaPlayer.isPlaying() == true) {
                    mMediaPlayer.stop();
                }
                mMediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            mMediaPlayer = null;
        }
    }
	/**
	 * Passes the camera orientation in degrees to the SDK. It must only be called after
	 * initiallize has succeeded, because the handle is used without a null check.
	 */
	static void setLocalRotationAngle(Context ctx){
		int videoAngle = CMadOrientationEventListener.getCameraVideoOrientationDegree(ctx);

    	PLCM_MFW_CoreHandle sdk = mfwApplication.instance();
        sdk.SetVideoRotationAngle(videoAngle);
	}

    /**
     * Preference flag recording that the license file has already been copied.
     */
    private static final String SP_INIT_LICENSE = "init_license";
    /**
     * Used both as the asset name and as the name of the copied private file.
     */
    public static final String LICENSE_FILE = "user.dat";


    /**
     * Wraps the previous default uncaught-exception handler, which is captured before being
     * replaced. The crash time, message and stack trace are logged, and then the original handler
     * is called, so normal crash handling still happens.
     */
    private void initBUG() {
        final Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                long timestamp = System.currentTimeMillis();
                StringBuilder stringBuilder = new StringBuilder(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(timestamp)));
                stringBuilder.append(":\n");
                stringBuilder.append("崩溃报错");
                stringBuilder.append("\n");
                stringBuilder.append(throwable.getMessage());
                stringBuilder.append("\n");
                StringWriter stringWriter = new StringWriter();
                PrintWriter writer = new PrintWriter(stringWriter);
                throwable.printStackTrace(writer);
                stringBuilder.append(stringWriter.toString());
                final String errorLog = stringBuilder.toString();
                Log.e("errorLog:", errorLog);

                uncaughtExceptionHandler.uncaughtException(thread, throwable);
            }
        });
    }

    /**
     * KvListPreference singleton, assigned in onCreate before the SDK can deliver events.
     * handleMessage writes the disconnect flag to it on call-closed events.
     */
    private KvListPreference pref;
}
