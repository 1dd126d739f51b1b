/*
 * Blacklist group for 720p. The device model is matched either exactly, ignoring case, against a
 * few names, or by substring against a single prefix.
 */
package com.rallavex.mfw.sdk.android;

public class Support720pDeviceGroupBlackList implements SpecialDeviceManager.ISpecialDeviceGroup {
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
        // These are whole-name matches, so "Nexus 6" does not cover "Nexus 6P"; each model needs
        // its own entry.
        return new String[] {
                "Nexus 6P", "Nexus 5X", "Nexus 9", "Nexus 6"
        };
    }

    @Override
    public String[] getSpecialDevicePaticialInfoList() {
        // Substring match, ignoring case: any model containing "GT-I950", such as "GT-I9505", is
        // blacklisted.
        return new String[]{"GT-I950"};
    }
}
