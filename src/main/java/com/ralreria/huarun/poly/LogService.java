/*
 * When created, this Android service makes sure its log folders exist on external storage, kills
 * any logcat processes already running, and then starts one logcat that writes filtered output to
 * a rotating file. onCreate sets the order: mkLogDir sets mLogPath before run reads it, and old
 * logcat processes are found and killed before the new one is started. The Process handle and the
 * mDestroyed flag are shared by the worker thread and onDestroy, and both are guarded by the
 * service's own monitor. If onDestroy runs first, the worker never starts logcat; otherwise
 * onDestroy destroys the running process.
 */
package com.ralreria.huarun.poly;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LogService extends Service implements Runnable {

    private static final String TAG = "LogService";
    private static final String[] EMPTY_STRING_ARRAY = new String[0];
    private static final String LOGCAT_CMD = "logcat";
    private static final String PS_CMD = "ps logcat";
    private static final String KILL_CMD = "kill";
    private static final String REC_FOLDER_NAME = "recording";
    private static final String LOG_FOLDER_NAME = "MOVC";
    private static final String LOG_FILE_NAME = "MOVC.log";
    private static final String FORMAT = "threadtime";
    private static final String FILE_SIZE = "51200"; // 51200k. 50M
    /**
     * Passed as logcat's -n value, which caps how many rotated files are kept alongside the active
     * one.
     */
    private static final String FILE_COUNT = "10";
    /**
     * Passed after -s, which silences every tag by default; each tag:level entry then re-enables
     * that tag at that minimum priority.
     */
    private static final String FLITER = "MFSdk:D MP:D MPC:D CallControl:D MFWSdk:D DEBUG:I AndroidRuntime:E";

    /**
     * This default is replaced in mkLogDir with the absolute public-directory path before run
     * reads it.
     */
    private String mLogPath = "/sdcard/MOVC/MOVC.log";
    /**
     * Written by run and cleared by onDestroy, both inside synchronized(this), so a destroy never
     * misses a process that is just being started.
     */
    Process proc = null;
    private boolean mDestroyed = false;
    private final Runtime mRuntime = Runtime.getRuntime();

    @Override public IBinder onBind(Intent intent) {
        return null;
    }

    @Override public void onCreate() {
        super.onCreate();
        // The directories must exist before logcat's -f target is opened, and mLogPath must be set
        // before the worker thread reads it.
        mkLogDir();
        String[] pids = queryLogcat();
        killLogcat(pids);
        startWriteLog();
    }

    @Override public void run() {
        synchronized (this) {
            // Skips the start if onDestroy already ran, or if a process was already started by an
            // earlier call to run.
            if (proc == null && !mDestroyed) {
                try {
                    // Produces, for example, "logcat -v threadtime -f <path> -r 51200 -n 10 -s
                    // MFSdk:D ...". Runtime.exec(String) splits the string on whitespace, so each
                    // filter spec becomes its own argument.
                    String cmd = buildCmd(LOGCAT_CMD, "-v", FORMAT, "-f", mLogPath, "-r",
                        FILE_SIZE, "-n", FILE_COUNT, "-s", FLITER);
                    proc = mRuntime.exec(cmd);
                } catch (IOException e) {
                    Log.e(TAG, "start logcat error: ", e);
                }
            }
        }
    }

    private void startWriteLog() {
        // exec runs on a separate thread so it does not block onCreate on the main thread.
        new Thread(this).start();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            // The flag is set under the same lock that run takes, so a run call that is still
            // pending sees it and starts nothing.
            mDestroyed = true;
            if (proc != null) {
                proc.destroy();
                proc = null;
            }
        }
    }

    /**
     * Creates MOVC/recording and MOVC under the public external storage directory, ignoring the
     * mkdirs result, and points mLogPath at MOVC/MOVC.log inside it.
     */
    private void mkLogDir() {
        String smallCapacityPath = Environment.getExternalStoragePublicDirectory(
            LOG_FOLDER_NAME + File.separator + REC_FOLDER_NAME).getAbsolutePath();
        File destDir = new File(smallCapacityPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        destDir = new File(Environment.getExternalStoragePublicDirectory(LOG_FOLDER_NAME)
            .getAbsolutePath());
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        mLogPath = new File(destDir, LOG_FILE_NAME).getAbsolutePath();
    }

    public static void startService(Context mContext) {
        mContext.startService(new Intent(mContext, LogService.class));
    }

    /**
     * Takes the second whitespace-separated column of each ps line as the process id. For example,
     * "root 1234 1 ... logcat" yields "1234".
     */
    private static String[] parseLogCatIds(List<String> psInfos) {
        if (psInfos.size() == 0) {
            return EMPTY_STRING_ARRAY;
        }

        Pattern p = Pattern.compile("\\s+");
        List<String> ids = new ArrayList<String>(psInfos.size());
        for (String info : psInfos) {
            String[] strings = p.split(info);
            ids.add(strings[1]);
        }

        return ids.toArray(new String[ids.size()]);
    }

    /**
     * Runs a single command such as "kill 1234 5678" and waits for it to finish. An interrupt is
     * swallowed, and the process is destroyed either way. An empty array runs nothing.
     */
    private void killLogcat(String[] ids) {
        if (ids.length > 0) {
            String cmd = buildKillCmd(ids);
            try {
                Process p = mRuntime.exec(cmd);
                try {
                    p.waitFor(); // wait cmd execute finish
                } catch (InterruptedException ignore) {
                }
                p.destroy();
            } catch (IOException e) {
                Log.e(TAG, "kill logcat error: ", e);
            }
        }
    }

    /**
     * Runs "ps logcat", drops the first output line as the header, and hands the remaining lines
     * to parseLogCatIds. An exec failure, a read error before any lines arrive, or empty output
     * all yield an empty array, so nothing is killed.
     */
    private String[] queryLogcat() {
        Process p = null;
        try {
            p = mRuntime.exec(PS_CMD);
        } catch (IOException ex) {
            Log.e(TAG, "Query logcat error: ", ex);
        }
        if (p == null) {
            return EMPTY_STRING_ARRAY;
        } else {
            BufferedReader input = new BufferedReader(new InputStreamReader(p.getInputStream()));
            List<String> psInfos = new ArrayList<String>();
            String line;
            try {
                /**
                 * skip title line
                 */
                input.readLine();
                while ((line = input.readLine()) != null) {
                    psInfos.add(line);
                }
            } catch (IOException e) {
                Log.w(TAG, "parse command line error: ", e);
            } finally {
                p.destroy();
                try {
                    input.close();
                } catch (IOException ignore) {
                }
            }

            if (psInfos.size() == 0) {
                return EMPTY_STRING_ARRAY;
            } else {
                return parseLogCatIds(psInfos);
            }
        }
    }

    /**
     * Joins the arguments with single spaces. For example, buildCmd("kill", "12", "34") gives
     * "kill 12 34"; with no arguments it returns cmd unchanged.
     */
    private static String buildCmd(String cmd, String... args) {
        StringBuilder sb = new StringBuilder();
        sb.append(cmd);
        char space = ' ';
        for (String s : args) {
            sb.append(space).append(s);
        }
        return sb.toString();
    }

    private static String buildKillCmd(String[] args) {
        return buildCmd(KILL_CMD, args);
    }
}
