/*
 * Builds timestamped log text carrying the stored account name and SIP info from KvListPreference,
 * in two ways. initBUG installs a crash handler that logs this text. Send_info appends a message
 * and posts the result through ManagerData.ErrorLog, then logs success or failure. beanToJson is a
 * separate Gson helper.
 */
package com.ralreria.huarun.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.ralreria.huarun.bean.ErrorLogRequest;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.net.OnFectchListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SendErrorInfoToService {
	public static void initBUG(final Context context) {
		// Captured before replacing, so the new handler can hand the crash on and the default
		// crash behaviour still runs.
		final Thread.UncaughtExceptionHandler mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable throwable) {
				String errorLog = null;
				long timeMillis = System.currentTimeMillis();
				// The timestamp uses the pattern yyyy/MM/dd HH:mm:ss in the device's default
				// locale and time zone, and is followed by a colon and a newline.
				StringBuilder sb = new StringBuilder(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(
						timeMillis)));
				
				sb.append(":");
				sb.append("\n");
				sb.append(KvListPreference.getInstance(context).getAcountName_Info());
				sb.append("\n");
				sb.append(KvListPreference.getInstance(context).getSIP_Info());
				sb.append("\n");

				errorLog = sb.toString();

				Log.e("errorLog:", errorLog);

				mDefaultHandler.uncaughtException(thread, throwable);
			}
		});
	}

	
	/**
	 * context must be an Activity, as it is cast below for ManagerData; the outcome comes back
	 * through the listener and is only logged.
	 */
	public static void Send_info(Context context, String info) {
		String errorLog = null;
		long timeMillis = System.currentTimeMillis();
		StringBuilder sb = new StringBuilder(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(timeMillis)));

		sb.append(":");
		sb.append("\n");
		sb.append(KvListPreference.getInstance(context).getAcountName_Info());
		sb.append("\n");
		sb.append(KvListPreference.getInstance(context).getSIP_Info());
		sb.append("\n");
		sb.append(info);
		sb.append("\n");

		errorLog = sb.toString();
		Log.e("errorLog:", errorLog);
		
		// Strips every double quote, so info such as say "hi" is sent as say hi.
		String replace = errorLog.replace("\"", "");

		Log.e("errorLog:", replace);

		String inf_n =  replace;

		ErrorLogRequest errorLogBean = new ErrorLogRequest();

		errorLogBean.setMessageId("ignore");
		errorLogBean.setToken("YOUR_TOKEN");
		errorLogBean.setLoginfo(inf_n+"");

		ManagerData instance = ManagerData.getInstance(context);
		instance.setActivity((Activity) context);
		Log.e("--发送--", ""+errorLogBean.toString());
		instance.ErrorLog(context, errorLogBean, new OnFectchListener() {
			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg) {
				if (isSuccess) {
					Log.e("--发送--", "成功");
				} else {
					Log.e("--发送--", "失败");
				}

			}
		});
	}

	/**
	 * Serialises bean with a fresh Gson, prints the JSON to standard output and returns it.
	 */
	public static String beanToJson(Object bean) {
		Gson gson = new Gson();
		String jsonStr = gson.toJson(bean);
		System.out.println(jsonStr);
		return jsonStr;
	}

}
