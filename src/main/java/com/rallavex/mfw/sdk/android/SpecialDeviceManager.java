/*
 * Decides whether the device should run 720p video. A whitelist group and a blacklist group, each
 * an ISpecialDeviceGroup class named by its full class name and created by reflection, are matched
 * first against the device model. When neither matches, the maximum CPU frequency and total memory
 * from MachineDetector are compared against thresholds. Samsung has its own threshold pair, and
 * every other maker shares the "other" pair.
 */
package com.rallavex.mfw.sdk.android;

import java.util.HashMap;
import java.util.logging.Logger;

public class SpecialDeviceManager {
    private static final Logger LOGGER = Logger.getLogger(SpecialDeviceManager.class.getName());

    /**
     * 支持 720p 组，不检测CPU等条件，直接开启 720p；
     */
    public static final String SUPPORT_720P_DEVICE_GROUP = Support720pDeviceGroup.class.getName();

    /**
     * 不支持 720p 组，不检测CPU等条件，直接不开启 720p
     */
    public static final String SUPPORT_720P_DEVICE_GROUP_BLACKLIST = Support720pDeviceGroupBlackList.class.getName();

    /**
     * Each pair is {minimum max CPU frequency in kHz, minimum total memory in kB}, matching the
     * units MachineDetector returns; only the keys "samsung" and "other" are ever looked up.
     */
    private static HashMap<String, Integer[]> capabilityFor720pMap = new HashMap<String, Integer[]>();
    static {
        capabilityFor720pMap.put("samsung", new Integer[]{1900000, 1700000});
        capabilityFor720pMap.put("other", new Integer[]{1900000, 2700000});
    }

    public static boolean deviceIsInGroup(String groupName) {
        ISpecialDeviceGroup group = null;
        try {
            // groupName must be a fully qualified class name with a public no-argument
            // constructor, since the class is loaded and instantiated reflectively.
            Class groupClass = Class.forName(groupName);
            group = (ISpecialDeviceGroup) groupClass.newInstance();
            if (group == null) {
                return false;
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        String deviceInfo = group.getCurrentDeviceInfo();
        // 比较 当前设备信息 是否和指定的信息相同
        String[] specialList = group.getSpecialDeviceInfoList();
        // Exact matches are tried first, ignoring case; a null or empty list is skipped.
        if (specialList != null && specialList.length > 0) {
            for (String special : specialList) {
                if (deviceInfo.equalsIgnoreCase(special)) {
                    return true;
                }
            }
        }
        // 比较 当前设备信息 是否包含了指定的信息
        String[] specialParticialList = group.getSpecialDevicePaticialInfoList();
        // Then substring matches, ignoring case: model "SM-G930F" contains "SM-G930" and matches.
        if (specialParticialList != null && specialParticialList.length > 0) {
            for (String special : specialParticialList) {
                if (deviceInfo.toLowerCase().contains(special.toLowerCase())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isDeviceSupport720p() {
        // The whitelist is checked before the blacklist, so a model matching both is treated as
        // supporting 720p.
        if (SpecialDeviceManager.deviceIsInGroup(SpecialDeviceManager.SUPPORT_720P_DEVICE_GROUP)) {
            LOGGER.info("isDeviceSupport720p device is in white list");
            return true;
        }
        if (SpecialDeviceManager.deviceIsInGroup(SpecialDeviceManager.SUPPORT_720P_DEVICE_GROUP_BLACKLIST)) {
            LOGGER.info("isDeviceSupport720p device is in black list");
            return false;
        }

        String manufacture = "other";
        // The comparison is case-sensitive, so only a manufacturer string of exactly "samsung"
        // selects the Samsung thresholds.
        if (android.os.Build.MANUFACTURER.equals("samsung")) {
            manufacture = android.os.Build.MANUFACTURER;
        }
        LOGGER.info("isDeviceSupport720p manufacture: " + manufacture);

        Integer[] threshold = capabilityFor720pMap.get(manufacture);
        MachineDetector detector = MachineDetector.getInstance();
        // Both limits must be met, and && skips the memory read when the CPU check fails. Example
        // for "other": 2000000 kHz passes 1900000, but 2000000 kB is below 2700000, so the result
        // is false.
        if (detector.getMaxCpuFreq() >= threshold[0]
                && detector.getTotalMemory() >= threshold[1]) {
            LOGGER.info("isDeviceSupport720p device does support 720p!");
            return true;
        } else {
            LOGGER.info("isDeviceSupport720p device does NOT support 720p");
            return false;
        }
    }

    /**
     * Uses the same manufacturer mapping as isDeviceSupport720p, returning either "samsung" or
     * "other".
     */
    public static String DeviceManufacture() {
        String manufacture = "other";
        if (android.os.Build.MANUFACTURER.equals("samsung")) {
            manufacture = android.os.Build.MANUFACTURER;
        }
        return manufacture;
    }

    /**
     * deviceIsInGroup reads the device info and both lists; a null list means no entries of that
     * kind.
     */
    public interface ISpecialDeviceGroup {
        String getGroupName();
        String getCurrentDeviceInfo();
        String[] getSpecialDeviceInfoList();
        String[] getSpecialDevicePaticialInfoList();
    }
}
