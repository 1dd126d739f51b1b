/*
 * Shared constants: a version string, the SIP model name, and APP_PATH, which is the external
 * storage root plus MOVC/ and is computed once when the class initializes.
 */
package com.ralreria.huarun.poly;

import android.os.Environment;

import java.io.File;

public class MovcConstants {
    public static final String MOVC_VERSION = "1.0.1";
    public static final String APP_PATH = Environment.getExternalStorageDirectory()
        + File.separator + "MOVC" + File.separator;
    public static final String MODEL_NAME_IN_SIP = "MOVC_android";
}
