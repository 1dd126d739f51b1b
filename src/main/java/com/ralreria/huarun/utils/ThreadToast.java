/*
 * Shows a short, centred toast from any thread, posting to the activity's UI thread when not
 * already on it.
 */
package com.ralreria.huarun.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class ThreadToast {

	@SuppressLint("WrongConstant")
	public static void showToast(final Activity ctx, final String msg) {
		// Detects the main thread by its name; a thread with any other name goes through
		// runOnUiThread.
		if ("main".equals(Thread.currentThread().getName())) {
			Toast mToast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			mToast.show();
			return;
		}

		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast mToast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
				mToast.setGravity(Gravity.CENTER, 0, 0);
				mToast.show();

			}
		});
	}
}
