/*
 * Fullscreen activity base that routes call audio among speaker, wired headset and Bluetooth
 * headset. initAudioMode saves the speaker state, registers one receiver for wired-plug and
 * Bluetooth-headset broadcasts and chooses the first route. The receiver re-routes as headsets
 * come and go. uninitAudioMode unregisters the receiver, turns SCO off if it was on and restores
 * the saved speaker state, so it must follow a matching initAudioMode.
 */
package com.rallavex.mfw.apps;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.rallavex.mfw.activity.FullscreenActivity;

import java.util.logging.Logger;

@SuppressLint("DefaultLocale")
public class FullScreenWithAECActivity extends FullscreenActivity {
	private static final Logger LOGGER = Logger
			.getLogger(FullScreenWithAECActivity.class.getName());
	/**
	 * Bluetooth headset connection broadcast action, added to the filter in initAudioMode.
	 */
	private static final String BLUETOOTH_CONNECT_ACTION = "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED";

	private HeadsetPlugReceiver headsetPlugReceiver = new HeadsetPlugReceiver();

	/**
	 * True while Bluetooth SCO routing is on; while set, wired-plug broadcasts leave the speaker
	 * alone.
	 */
	private boolean isBTPHeadSetConnected = false;
	/**
	 * Speaker state captured in initAudioMode and restored in uninitAudioMode.
	 */
	private boolean oldSpeakerState = false;
	private IntentFilter intentFilter = new IntentFilter(
			Intent.ACTION_HEADSET_PLUG);

	/**
	 * Device names compared case-insensitively against Build.DEVICE by isSpecialDevice.
	 */
	private String strHTCOneS[] = new String[] { "ville", "villec2" };

	private String strGalaxyNote[] = new String[] { "N7000", "N7003",
			"SHV-E160K", "SHV-E160L", "SHV-E160S", "SGH-I717", "SGH-I717D",
			"SGH-I717M", "SGH-I717R", "SC-05D", "SGH-N054" };

	private String strGalaxySII[] = new String[] { "GT-I9210", "GT-I9210T",
			"SHV-E120S", "GT-I9100G", "GT-I9108", "GT-I9100P", "SPH-D710",
			"SGH-T989", "SGH-I777", "SGH-I727", "SGH-I927", "SCH-R760",
			"SC-02C", "SHW-M250S", "SHW-M250K", "SHW-M250L", "SGH-i727R",
			"SGH-I927", "GT-I9100M", "SGH-I757M", "SGH-T989D", "GT-I9100T" };

	@SuppressLint("NewApi")
	private boolean isBTHeadsetConnected() {
		BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();

		if ((Build.VERSION.SDK_INT >= 14) &&
				(mAdapter != null) &&
				mAdapter.isEnabled()) {
			int connectState = mAdapter
					.getProfileConnectionState(BluetoothProfile.HEADSET);
			LOGGER.info("Bluetooth adapter connectState:" + connectState);
			return (connectState == BluetoothProfile.STATE_CONNECTED);
		} else {
			return false;
		}
	}

	/**
	 * 开启/关闭蓝牙单声道模式
	 */

	private void setBluetoothMonoState(boolean on) {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		isBTPHeadSetConnected = on;
		if (on) {
			am.setBluetoothScoOn(true);
			am.startBluetoothSco();
			/**
			 * Only for 3.0+
			 */
			if (Build.VERSION.SDK_INT >= 11) {
				am.setMode(AudioManager.MODE_IN_COMMUNICATION);
			} else {
				am.setMode(AudioManager.MODE_IN_CALL);
			}
		} else {
			am.setMode(AudioManager.MODE_NORMAL);
			am.stopBluetoothSco();
			am.setBluetoothScoOn(false);
		}
	}

	private boolean needSpecialAEC() {
		String devicStr = android.os.Build.DEVICE.toLowerCase();
		LOGGER.info("Device:" + devicStr);

		return true;
	}

	public void initAudioMode() {
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		oldSpeakerState = am.isSpeakerphoneOn();
		// The Bluetooth action is added before registering so the one receiver gets both broadcast
		// kinds.
		intentFilter.addAction(BLUETOOTH_CONNECT_ACTION);
		registerReceiver(headsetPlugReceiver, intentFilter);

		if (isBTHeadsetConnected()) {
			setBluetoothMonoState(true);
		} else {
			isBTPHeadSetConnected = false;
			// Without a Bluetooth headset, the speaker is turned off only when an A2DP or wired
			// headset is active.
			if (am.isBluetoothA2dpOn() || am.isWiredHeadsetOn())
				am.setSpeakerphoneOn(false);
			else
				am.setSpeakerphoneOn(true);
		}
	}

	private boolean isHTCOneS() {
		return isSpecialDevice(strHTCOneS);
	}

	private boolean isGalaxyNote() {
		String devicStr = android.os.Build.DEVICE;

		if (!android.os.Build.BRAND.equalsIgnoreCase("samsung"))
			return false;

		// After the brand check, a device name starting with "gt-i92" in any case matches without
		// consulting the list.
		if (devicStr.toLowerCase().startsWith("gt-i92"))
			return true;

		return isSpecialDevice(strGalaxyNote);
	}

	private boolean isGalaxySII() {
		String devicStr = android.os.Build.DEVICE;

		if (!android.os.Build.BRAND.equalsIgnoreCase("samsung"))
			return false;

		if (devicStr.toLowerCase().startsWith("gt-i91"))
			return true;

		return isSpecialDevice(strGalaxySII);
	}

	/**
	 * 在strArray数组中是否有包括当前设备类型
	 */
	private boolean isSpecialDevice(String[] strArray) {
		boolean isSpecialDevice = false;
		String devicStr = android.os.Build.DEVICE;

		if (strArray == null || strArray.length == 0)
			return isSpecialDevice;

		// Stops at the first case-insensitive match.
		int i = 0;
		while (i < strArray.length) {
			if (devicStr.equalsIgnoreCase(strArray[i])) {
				isSpecialDevice = true;
				break;
			}
			i++;
		}

		return isSpecialDevice;
	}

	public void uninitAudioMode() {
		// Throws if initAudioMode has not registered the receiver first.
		unregisterReceiver(headsetPlugReceiver);
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		if (isBTPHeadSetConnected)
			setBluetoothMonoState(false);

		am.setSpeakerphoneOn(oldSpeakerState);
	}

	private class HeadsetPlugReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LOGGER.info("Bluetooth action:" + intent.getAction());
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) { // Wired headset plug state changed
				LOGGER.info("Bluetooth state:" + intent.getIntExtra("state", 0)
						+ "  name:" + intent.getStringExtra("name"));
				if (isBTPHeadSetConnected)
					return;
				// A "state" extra of 1 turns the speaker off; any other value, including a missing
				// extra read as 0, turns it on.
				if (intent.getIntExtra("state", 0) != 1)
					am.setSpeakerphoneOn(true);
				else
					am.setSpeakerphoneOn(false);
			} else if (intent.getAction().equals(BLUETOOTH_CONNECT_ACTION)) {
				int state = intent.getIntExtra(
						BluetoothProfile.EXTRA_STATE, 0);
				LOGGER.info("Bluetooth state:" + state);

				// Only the connected and disconnected states change routing; any other state value
				// is ignored.
				if (state == BluetoothProfile.STATE_CONNECTED) {
					setBluetoothMonoState(true);
				} else if (state == BluetoothProfile.STATE_DISCONNECTED) {
					setBluetoothMonoState(false);

					// Makes sure a headset isn't connected before setting
					// speakerphone on
					if (am.isBluetoothA2dpOn() || am.isWiredHeadsetOn())
						am.setSpeakerphoneOn(false);
					else
						am.setSpeakerphoneOn(true);
				}
			}
		}
	}
}
