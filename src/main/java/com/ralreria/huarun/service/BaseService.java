/*
 * Abstract base for the app's services. On creation it builds a full-mode Wi-Fi lock object and
 * fetches the notification manager for subclasses to use. It also resolves a folder on external
 * storage and sends intents through LocalBroadcastManager, which delivers them only inside this
 * process.
 */
package com.ralreria.huarun.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

abstract public class BaseService extends Service {
	public static final String APP_FOLDER_NAME = "smartcloud";

	public static final int NOTIFICATION_ID_DOWNLOAD = 131;
	public static final int MSG_ID_TOAST_MESSAGE = 102010;

	NotificationManager mNotificationManager;
	WifiManager.WifiLock mWifiLock;

	@Override
	public void onCreate() {
		super.onCreate();
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "wifilock4himeeting");
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/******* 获取文件保存路径 ***************/

	public String getAppFolderPath() {
		// Returns null when external storage is not mounted, so callers must handle null.
		// Otherwise it returns something like "<storage root>/smartcloud/" with a trailing
		// separator. mkdir creates only the last path level, and its result is ignored.
		String SPath = null;
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) // 检测sd是否可用
			return null;
		SPath = Environment.getExternalStorageDirectory() + File.separator + APP_FOLDER_NAME;
		File f = new File(SPath);
		if (!f.exists() && !f.isDirectory()) {
			f.mkdir();
		}
		return f.getAbsolutePath() + File.separator;

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Wraps a bare action string in an Intent and sends it through the local broadcast overload
	 * below.
	 */
	protected void pushLocalBroadcast(String intentStr) {
		Intent intent = new Intent(intentStr);
		pushLocalBroadcast(intent);
	}

	protected void pushLocalBroadcast(Intent intent) {
		LocalBroadcastManager bm = LocalBroadcastManager.getInstance(this);
		bm.sendBroadcast(intent);

	}
}
