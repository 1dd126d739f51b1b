/*
 * Reads and writes string values in the app-private SharedPreferences file named by PREFS_NAME,
 * returning defValue for any key never stored.
 */
package com.ralreria.huarun.iamhelper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the IAM/SSO values (e.g. Constants.KEY_ACCOUNT_NAME) in private SharedPreferences.
 * Putting null removes the key.
 */
public class CacheUtil {

    private static final String PREFS_NAME = "iam_cache";

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is saved by the time putString returns.
        editor.commit();
    }
}
