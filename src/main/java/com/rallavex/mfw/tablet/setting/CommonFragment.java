/*
 * Settings screen for common call options, built on the summary helpers of its base class. On
 * creation it registers itself for preference changes and fills the summaries for the maximum call
 * number, the stream count, the camera choice and two edit-text entries whose keys come from
 * SettingUtil. onDestroy removes the listener that onCreate added. The change callback reads each
 * changed value as a boolean or a string depending on its key.
 */
package com.rallavex.mfw.tablet.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.rallavex.mfw.sdk.PLCM_MFW_Key;
import com.rallavex.mfw.utils.SettingUtil;

public class CommonFragment extends BaseFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Request codes offered to callers; onActivityResult below ignores every result.
     */
    public static final int REQUEST_INCOMING = 1;
    public static final int REQUEST_DIALING = 2;
    public static final int REQUEST_CLOSED = 3;
    public static final int REQUEST_HOLD = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences settings = getPreferenceManager().getSharedPreferences();
        // Registered here and removed in onDestroy, so the listener lasts only as long as the
        // fragment.
        settings.registerOnSharedPreferenceChangeListener(this);
        setGeneralSummary();
    }

    @Override
    public synchronized void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
        SharedPreferences settings = getPreferenceManager().getSharedPreferences();
        // Removed before super.onDestroy, while the preference manager is still available.
        settings.unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    private void setGeneralSummary() {
        setEditTextPreferenceSummary(CommonFragment.this,
                SettingUtil.getString(PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_MaxCallNum), "", "", false);
        setListPreferenceSummary(CommonFragment.this, "max_stream_num", "", "", false);
        setListPreferenceSummary(CommonFragment.this, "camera_select", "", "", false);
        setRPRMSummary();
    }
    

    private void setRPRMSummary() {
        // Both keys are looked up through SettingUtil by number instead of being written as
        // literal strings.
        setEditTextPreferenceSummary(CommonFragment.this, SettingUtil.getString(65), "", "", false);
        setEditTextPreferenceSummary(CommonFragment.this, SettingUtil.getString(66), "", "", false);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        // switch-type settings are stored as booleans, all others as strings
        if (key.equals("qos_enable") || key.equals("dba_enable") || key.equals("enable_svc")
                || key.equals("enable_portrait") || key.equals("lpr_enable") || key.equals("cert_check_fqdn")
                || key.equals("autozoom_enable") || key.equals("SIP_Header_Compact_Enable")
                || key.equals("Symmetrical_Layout_Enable")
                ) {
            // Reading a boolean setting with getString, or a string setting with getBoolean,
            // throws ClassCastException, so this key list must match how each setting is stored.
            sharedPreferences.getBoolean(key, false);
        } else {
            sharedPreferences.getString(key, "");
        }

    }
}
