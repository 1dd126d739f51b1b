/*
 * Whitelist group for 720p. The device model is matched only by case-insensitive substring against
 * the listed model prefixes, so "SM-G935F" matches "SM-G935".
 */
package com.rallavex.mfw.sdk.android;

public class Support720pDeviceGroup implements SpecialDeviceManager.ISpecialDeviceGroup {
    @Override
    public String getGroupName() {
        return this.getClass().getName();
    }

    @Override
    public String getCurrentDeviceInfo() {
        return android.os.Build.MODEL;
    }

    @Override
    public String[] getSpecialDeviceInfoList() {
        // Null means no exact entries; deviceIsInGroup skips null lists, so only the partial list
        // applies.
        return null;
    }

    @Override
    public String[] getSpecialDevicePaticialInfoList() {
        return new String[]{
                "SM-G900", "SM-T32", "SM-N910",
                "SM-P90", "SM-T80","SM-T70","SM-T81","SM-T71",
                "SM-G906","SM-G920", "SM-G925",
                "SM-G928", "SM-N920", "SM-G930", "SM-G935"
        };
    }
}
