/*
 * One process-wide holder for an application Context, a Handler and an Activity. Init must run
 * before getContext or getHandler return non-null. new Handler() binds to the Looper of the thread
 * that calls Init.
 */
package com.ralreria.huarun.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

public class ContextMethod {

	private static ContextMethod manager = new ContextMethod();
	private Context context;
	private Handler handler;
	private Activity activity;
	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public static ContextMethod getInstance() {
		return manager;
	}
	
	public Context getContext() {
		return context;
	}
	
	public Handler getHandler() {
		return handler;
	}

	public void Init(Context context) {
		this.context = context;
		handler = new Handler();
	}
	
}
