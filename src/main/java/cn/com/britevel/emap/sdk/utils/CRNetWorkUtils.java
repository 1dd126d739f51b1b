/*
 * Reads the SIM operator code and a coarse name for the active connection from the telephony and
 * connectivity services. The two methods are independent, and each takes the Context it uses to
 * look up its service.
 */
package cn.com.britevel.emap.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Operator and network type for the sys parameter "networktype" (operator-type).
 */
public class CRNetWorkUtils {

    /**
     * No state is held, so every instance gives the same results.
     */
    public static CRNetWorkUtils newInstance() {
        return new CRNetWorkUtils();
    }

    /**
     * @return the SIM's operator code (MCC+MNC), "" without a SIM
     */
    public String getSimOperatorInfo(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null operator both give an empty string instead of
        // null.
        return tm == null || tm.getSimOperator() == null ? "" : tm.getSimOperator();
    }

    /**
     * @return WIFI, GSM, CDMA, WCDMA, LTE, NR, another mobile subtype name, or NONE when offline
     */
    public String getNetRealType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or a network not yet connected all count as
        // NONE.
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Mobile subtypes collapse into families: EDGE gives GSM, EHRPD gives CDMA, and HSPA+ or
        // TD-SCDMA give WCDMA.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return "GSM";
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "CDMA";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "WCDMA";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "LTE";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "NR";
            default:
                // Any other subtype, including unknown ones, falls back to the platform's subtype
                // name; a connected network that is neither Wi-Fi nor mobile also lands here
                // through its subtype.
                return info.getSubtypeName();
        }
    }
}
