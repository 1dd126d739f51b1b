/*
 * Estimates device hardware by reading Linux kernel files. Total memory comes from the first line
 * of /proc/meminfo. The CPU count comes from /sys/devices/system/cpu/possible, and getMaxCpuFreq
 * uses that count to pick which per-CPU cpuinfo_max_freq files to read through getCpuFreq. The
 * class holds no state besides the lazily created instance.
 */
package com.rallavex.mfw.sdk.android;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MachineDetector {
    /**
     * Created on first getInstance call; since the class has no other state, every instance
     * behaves the same.
     */
    private volatile static MachineDetector INSTANCE = null;
    private static final String CPU_COUNT_SEPARATOR = "-";
    /**
     * The %s is filled with a CPU index, for example 0 gives
     * /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq.
     */
    private static final String kCpuInfoMaxFreqFilePath = "/sys/devices/system/cpu/cpu%s/cpufreq/cpuinfo_max_freq";
    private static final Logger LOGGER = Logger.getLogger(MachineDetector.class.getName());

    public static MachineDetector getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MachineDetector();
        }
        return INSTANCE;
    }

    /**
     * 获取手机内存大小（单位：KB）
     */
    public long getTotalMemory() {
        String path = "/proc/meminfo";//系统内存信息文件
        String firstLine = null;
        int begin, end;
        BufferedReader br = null;
        long totalMemory = 0;
        try {
            FileReader fr = new FileReader(path);
            // The tiny buffer size does not limit line length; readLine still returns the whole
            // first line.
            br = new BufferedReader(fr, 8);
            String memoryLine = br.readLine();
            if (memoryLine != null) {
                firstLine = memoryLine;
            }
        } catch (FileNotFoundException fnfEx) {
            fnfEx.printStackTrace();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The value is taken between the first ':' and the first 'k'. For "MemTotal:  3801024 kB"
        // that is "3801024" after trimming, in kB.
        begin = firstLine.indexOf(':');
        end = firstLine.indexOf('k');
        totalMemory = Integer.parseInt(firstLine.substring(begin + 1, end).trim());
        return totalMemory;
    }

    public int getMaxCpuFreq() {
        int count = getCpuCount();
        // Only cpu0 and the highest-numbered CPU are read, not every core.
        int freq_first = getCpuFreq(String.format(kCpuInfoMaxFreqFilePath, 0));
        int freq_last = getCpuFreq(String.format(kCpuInfoMaxFreqFilePath, count - 1));

        // The larger of the two wins; for example, 1500000 and 2300000 give 2300000 (kHz, the unit
        // of cpuinfo_max_freq).
        int freq = freq_first > freq_last ? freq_first : freq_last;
        LOGGER.info("getMaxCpuFreq freq: " + freq);
        return freq;
    }

    /**
     * The possible file holds a range such as "0-7"; the number after '-' is the last index, so
     * this gives 7 + 1 = 8.
     */
    public static int getCpuCount() {
        BufferedReader reader = null;
        try {
            FileInputStream fstream = new FileInputStream("/sys/devices/system/cpu/possible");
            reader = new BufferedReader(new InputStreamReader(fstream));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(CPU_COUNT_SEPARATOR)) {
                    return Integer.valueOf(line.split(CPU_COUNT_SEPARATOR)[1]) + 1;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "failed to read file /sys/devices/system/cpu/possible", e);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
        }
        // Reached when no line has a '-', such as a single-core "0", or when reading failed; the
        // count is then 1.
        return 1;
    }

    /**
     * Returns 0 when the file is missing or cannot be read, so an absent frequency loses to any
     * real value in getMaxCpuFreq.
     */
    private int getCpuFreq(String path) {
        int r = 0;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(path);
            br = new BufferedReader(fr);
            String str = br.readLine();
            r = Integer.parseInt(str.trim());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Both the reader and its wrapper are closed; closing an already closed reader again
            // is harmless.
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return r;
    }
}
