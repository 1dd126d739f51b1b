/*
 * Reacts to system call broadcasts so the app's active call gives way to cellular calls. An
 * outgoing-call broadcast puts the call returned by mfwApplication.getActiveCallHandle on hold.
 * Any other broadcast is judged by TelephonyManager's current state: ringing remembers the
 * incoming number, off-hook holds the app call if the cellular call was incoming and posts an
 * event, and idle posts its own event. Off-hook and idle also move the shared cellular call
 * counter on mfwApplication.
 */
package com.rallavex.mfw.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralreria.huarun.utils.MessageEvent;
import com.rallavex.mfw.apps.mfwApplication;

import org.greenrobot.eventbus.EventBus;

public class PhoneStatusReceiver extends BroadcastReceiver {
	private final static String TAG = "PhoneStatusReceiver";
	/**
	 * Static so the ringing state recorded by one broadcast is still there when the later off-hook
	 * broadcast arrives, since a receiver object need not outlive one broadcast.
	 */
	private static String incoming_number = null;
	private static boolean incomingFlag = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			// Cleared so the off-hook state of this outgoing call is not treated as an answered
			// incoming one.
			incomingFlag = false;
			String phoneNumber = intent.getStringExtra("android.intent.extra.PHONE_NUMBER");
			Log.i(TAG, "call OUT:" + phoneNumber);

			if (mfwApplication.getActiveCallHandle() != null) {
				mfwApplication.getActiveCallHandle().HoldCall();
			}
		} else {
			Log.e("--来电--", "来电");
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING:
					Log.e("--来电--", "CALL_STATE_RINGING");
					incomingFlag = true;// 标识当前是来电
					incoming_number = intent.getStringExtra("incoming_number");
					Log.i(TAG, "RINGING :" + incoming_number);
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					Log.e("--来电--", "CALL_STATE_OFFHOOK");
					if (incomingFlag) {
						if (mfwApplication.getActiveCallHandle() != null) {
							mfwApplication.getActiveCallHandle().HoldCall();
						}
						Log.i(TAG, "incoming ACCEPT :" + incoming_number);
					}
					EventBus.getDefault().post(new MessageEvent("CALL_STATE_OFFHOOK"));
					// Goes up on each OFFHOOK broadcast and down on each IDLE broadcast while above zero.
					mfwApplication.gCurrentActiveCellularCallNumber++;
					break;

				case TelephonyManager.CALL_STATE_IDLE:
					Log.e("--来电--", "CALL_STATE_IDLE");
					EventBus.getDefault().post(new MessageEvent("CALL_STATE_IDLE"));
					if (incomingFlag) {
						Log.i(TAG, "incoming IDLE");
					}
					if (mfwApplication.gCurrentActiveCellularCallNumber > 0) {
						mfwApplication.gCurrentActiveCellularCallNumber--;
					}
					break;
			}
		}
	}
}
