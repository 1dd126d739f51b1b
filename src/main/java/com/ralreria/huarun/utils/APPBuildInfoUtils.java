/*
 * Holds build-time constants: three environment codes (0, 1 and 2) and the identifiers used for
 * EMAP interface calls, some of them exposed through static getters, plus a lazily created
 * singleton. The class keeps no instance state, so the singleton carries nothing beyond its
 * identity.
 */
package com.ralreria.huarun.utils;

public class APPBuildInfoUtils {

	public static final int ENVIRONMENT_SIT = 0;// 测试环境
	public static final int ENVIRONMENT_UAT = 1;// 预生产环境
	public static final int ENVIRONMENT_PRT = 2;// 生产环境

	/**
	 * volatile is needed for the double-checked locking in getInstance, so that another thread
	 * never sees a partially constructed instance.
	 */
	private static volatile APPBuildInfoUtils instance = null;

	public static final String APP_CODE = "YOUR_APP_CODE";
	public static final String API_CODE = "M0029000005";
	public static final String API_VERSION = "v1";
	public static final String TOKEN = "YOUR_EMAP_TOKEN";

	private APPBuildInfoUtils() {
	}

	/**
	 * The outer check skips the lock once the instance exists. The inner check stops two threads
	 * that both passed the first check from each creating one.
	 */
	public static APPBuildInfoUtils getInstance() {
		if (instance == null) {
			synchronized (APPBuildInfoUtils.class) {
				if (instance == null) {
					instance = new APPBuildInfoUtils();
				}
			}
		}
		return instance;
	}

	public static Object newInstance() {
		return "";
	}

	public static int getEnvironmentSit() {
		return ENVIRONMENT_SIT;
	}

	public static int getEnvironmentUat() {
		return ENVIRONMENT_UAT;
	}

	public static int getEnvironmentPrt() {
		return ENVIRONMENT_PRT;
	}

	public static String getAppCode() {
		return APP_CODE;
	}

}
