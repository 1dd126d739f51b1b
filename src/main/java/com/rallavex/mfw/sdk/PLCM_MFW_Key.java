/*
 * Assigns consecutive integer ids to the key/value list keys. Static initializers run in textual
 * order, and each ++START bumps a private counter, so the first key gets 1 and each later ++START
 * key gets the next number. Inserting, deleting or reordering one of these declarations shifts the
 * value of every key after it. The RPRM keys and MAXSYS are fixed literals that stay put whatever
 * the counter does.
 */
package com.rallavex.mfw.sdk;

public final class PLCM_MFW_Key {
    /**
     * Running counter used only during class initialization; once all the counted keys are
     * assigned it holds 63.
     */
    private static int START = 0;

    /**
     * START begins at 0, so the pre-increment gives this key the value 1.
     */
    public static final int PLCM_MFW_KVLIST_KEY_MINSYS = ++START;

    /**
     * Shares MINSYS's value of 1 without advancing the counter, so Transport gets 2.
     */
    public static final int PLCM_MFW_KVLIST_KEY_SIP_ProxyServer =
        PLCM_MFW_KVLIST_KEY_MINSYS;

    public static final int PLCM_MFW_KVLIST_KEY_SIP_Transport = ++START;

    public static final int PLCM_MFW_KVLIST_KEY_SIP_ServerType = ++START;

    public static final int PLCM_MFW_KVLIST_KEY_SIP_Register_Expires_Interval =
        ++START;

    public static final int PLCM_MFW_KVLIST_KEY_SIP_UserName = ++START;

    public static final int PLCM_MFW_KVLIST_KEY_SIP_Domain = ++START;

    public static final int PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName =
        ++START;

    public static final int PLCM_MFW_KVLIST_KEY_SIP_Password = ++START;

    public static final int PLCM_MFW_KVLIST_KEY_CallSettings_MaxCallNum =
        ++START;

    public static final int PLCM_MFW_KVLIST_KEY_CallSettings_NetworkCallRate =
        ++START;

    public static final int PLCM_MFW_KVLIST_KEY_CallSettings_AesEcription =
        ++START;

    public static final int PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioStartPort =
        ++START;

    public static final int PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioEndPort =
        ++START;

    public static final int PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoStartPort =
        ++START;

    public static final int PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoEndPort =
        ++START;

    public static final int PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningPort =
        ++START;

    public static final int PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningTLSPort =
        ++START;

    /**
     * The counted sequence gives EnableSVC the value 18.
     */
    public static final int PLCM_MFW_KVLIST_KEY_EnableSVC = ++START;

    public static final int PLCM_MFW_KVLIST_KEY_LogLevel = ++START;

    public static final int PLCM_MFW_KVLIST_KEY_User_Agent = ++START;

    public static final int PLCM_MFW_KVLIST_QOS_ServiceType = ++START;

    public static final int PLCM_MFW_KVLIST_QOS_Audio = ++START;

    public static final int PLCM_MFW_KVLIST_QOS_Video = ++START;

    public static final int PLCM_MFW_KVLIST_QOS_Fecc = ++START;

    public static final int PLCM_MFW_KVLIST_QOS_Enable = ++START;

    public static final int PLCM_MFW_KVLIST_DBA_Enable = ++START;

    public static final int PLCM_MFW_KVLIST_KEY_REG_ID = ++START;

    public static final int PLCM_MFW_KVLIST_LPR_Enable = ++START;

    public static final int PLCM_MFW_KVLIST_CERT_PATH = ++START;

    public static final int PLCM_MFW_KVLIST_CERT_CHECKFQDN = ++START;

    public static final int PLCM_MFW_KVLIST_HttpConnect_Enable = ++START;

    public static final int PLCM_MFW_KVLIST_SIP_HttpProxyServer = ++START;

    public static final int PLCM_MFW_KVLIST_SIP_HttpProxyPort = ++START;

    public static final int PLCM_MFW_KVLIST_SIP_HttpProxyUserName = ++START;

    public static final int PLCM_MFW_KVLIST_SIP_HttpPassword = ++START;

    public static final int PLCM_MFW_KVLIST_MEDIA_HttpProxyServer = ++START;

    public static final int PLCM_MFW_KVLIST_MEDIA_HttpProxyPort = ++START;

    public static final int PLCM_MFW_KVLIST_MEDIA_HttpProxyUserName = ++START;

    public static final int PLCM_MFW_KVLIST_MEDIA_HttpPassword = ++START;

    /**
     * PRODUCT is the 40th counted value.
     */
    public static final int PLCM_MFW_KVLIST_PRODUCT = ++START;

    public static final int PLCM_MFW_KVLIST_AutoZoom_Enable = ++START;

    public static final int PLCM_MFW_KVLIST_TLSOffLoad_Enable = ++START;

    public static final int PLCM_MFW_KVLIST_TLSOffLoad_Host = ++START;

    public static final int PLCM_MFW_KVLIST_TLSOffLoad_Port = ++START;

    public static final int PLCM_MFW_KVLIST_HttpTunnel_Enable = ++START;

    public static final int PLCM_MFW_KVLIST_SIP_HttpTunnelProxyServer =
        ++START;

    public static final int PLCM_MFW_KVLIST_SIP_HttpTunnelProxyPort = ++START;

    public static final int PLCM_MFW_KVLIST_MEDIA_HttpTunnelProxyServer =
        ++START;

    public static final int PLCM_MFW_KVLIST_MEDIA_HttpTunnelProxyPort =
        ++START;

    public static final int PLCM_MFW_KVLIST_RTPMode = ++START;

    public static final int PLCM_MFW_KVLIST_TCPBFCPForced = ++START;

    public static final int PLCM_MFW_KVLIST_G729B_Enable = ++START;

    public static final int PLCM_MFW_KVLIST_iLBCFrame = ++START;

    public static final int PLCM_MFW_KVLIST_BFCP_CONTENT_Enable = ++START;

    public static final int PLCM_MFW_KVLIST_SUPPORT_PORTRAIT_MODE = ++START;

    public static final int PLCM_MFW_KVLIST_DISPLAY_NAME = ++START;

    public static final int PLCM_MFW_KVLIST_FECC_Enable = ++START;
    
    public static final int PLCM_MFW_KVLIST_Comfortable_Noise_Enable = ++START;
    
    public static final int PLCM_MFW_KVLIST_SIP_Header_Compact_Enable = ++START;
    
    public static final int PLCM_MFW_KVLIST_Face_Brightening_Enable = ++START;
    
    public static final int PLCM_MFW_KVLIST_Acoustic_Fence_Enable = ++START;
    
    public static final int PLCM_MFW_KVLIST_Symmetrical_Layout_Enable = ++START;
    
    /**
     * The last counted key, which gets 63.
     */
    public static final int PLCM_MFW_KVLIST_Mute_Reminder_Enable = ++START;
    
    /**
     * A literal that is not derived from START. The value 64 is left unassigned. A second new
     * counted key would reach 65 and take the same value as RPRM_ADDR.
     */
    public static final int PLCM_MFW_KVLIST_KEY_MAXSYS = 68;

    /**
     * These literal initializers are compile-time constants and can serve as switch case labels.
     * The ++START keys are not constants, so other classes read their values at run time.
     */
    public static final int PLCM_MFW_KVLIST_KEY_RPRM_ADDR = 65;

    public static final int PLCM_MFW_KVLIST_KEY_RPRM_USER = 66;

    public static final int PLCM_MFW_KVLIST_KEY_RPRM_PASS = 67;
}
