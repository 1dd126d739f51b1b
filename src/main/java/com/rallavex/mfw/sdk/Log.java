/*
 * Mirrors the method shape of android.util.Log, but sends every message at any level to
 * mfwsdk.Log; the tag and the level are dropped.
 */
package com.rallavex.mfw.sdk;

public class Log {
	public static void d(String tag, String logmsg) {
		mfwsdk.Log(logmsg);
	}

	public static void i(String tag, String logmsg) {
		mfwsdk.Log(logmsg);
	}

	public static void w(String tag, String logmsg) {
		mfwsdk.Log(logmsg);
	}

	public static void e(String tag, String logmsg) {
		mfwsdk.Log(logmsg);
	}

	public static void f(String tag, String logmsg) {
		mfwsdk.Log(logmsg);
	}
}
