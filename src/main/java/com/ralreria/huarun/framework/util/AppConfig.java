/*
 * Compile-time debug settings: a debug switch, off, and a log tag.
 */
package com.ralreria.huarun.framework.util;

public class AppConfig {

    public static final boolean DEBUG_ENABLE = false;

    public static final String DEBUG_TAG = "appdebug";
}
