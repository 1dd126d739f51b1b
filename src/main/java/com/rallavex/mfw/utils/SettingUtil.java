/*
 * Defines the string keys that name the app's settings, and maps the SDK's integer setting ids
 * from PLCM_MFW_Key onto key strings. The named constants are grouped by area: login, SIP and
 * proxy, media, call session, sounds and camera. The static block fills StringKey once, when the
 * class is first initialized, storing at each SDK id the key string for that setting. getString is
 * the bounded read of that table. Most strings in the table repeat a constant declared above as a
 * separate literal, so the two must be kept in step by hand.
 */
package com.rallavex.mfw.utils;

import com.rallavex.mfw.sdk.PLCM_MFW_Key;

/**
 * Holds only static members and has no instance state. Every use goes through the class name, and
 * the table is built during class initialization before any of it can be read.
 */
public class SettingUtil {

    /**
     * The static final String fields with literal values are compile-time constants. Code in other
     * classes that reads them gets the value copied in when it is compiled, so changing a value
     * here needs those classes rebuilt. MAGIC_PREFIX and StringKey are not final and are read at
     * run time instead.
     */
    static public final String VERSION_NUMBER = "app_version_number";//app version number
    static public final String FIRST_ENTER = "first_enter"; // first enter
    static public final String AUTO_POPUP_NOTIFICATION = "auto_popup_notification"; // auto popup notification
    static public final String SETTING_DEFAULTTYPE         = "default_calltype";

    // CMA login keys
    static public final String CMA_LOGIN_ENABLE                     = "enable_cma_login";
    static public final String CMA_LOGIN_SERVER_ADDR                = "server_address";
    static public final String CMA_LOGIN_AUTO_SEARCH                = "automatic_search";
    static public final String CMA_LOGIN_TRY_CMA_ADDR_IF_SEARCH_FAIL = "try_cma_addr";
    static public final String CMA_LOGIN_USER_NAME                  = "login_username";
    static public final String CMA_LOGIN_EMAIL                      = "email_address";
    static public final String CMA_LOGIN_PASSWORD                   = "login_password";

    // SIP key
    static public final String SETTING_SIP_PROXY_SERVER        = "sip_proxy_server";
    /**
     * Every SIP and proxy key from here to HTTP_CONNECT_ENABLE reappears as a literal in
     * StringKey, except the registrar key. So a change to any other value in this group must be
     * made at both places.
     */
    static public final String SETTING_SIP_REGISTAR_SERVER     = "sip_registar_server";
    static public final String SETTING_SIP_TRANSPORT           = "sip_transport";
    static public final String SETTING_SIP_SERVER_TYPE         = "sip_server_type";
    static public final String SETTING_SIP_DOMAIN              = "sip_domain";
    static public final String SETTING_SIP_USERNAME            = "sip_username";
    static public final String SETTING_SIP_DISPLAYNAME         = "sip_displayname";
    static public final String SETTING_SIP_AUTHNAME            = "sip_authorizationname";
    static public final String SETTING_SIP_REGISTER_EXPIRES_INTERVAL = "sip_register_expires_interval"; //sip_register_expires_interval
    static public final String SETTING_SIP_PASSWORD            = "sip_password";
    /**
     * Naming differs across this group: these keys use camelCase, the tunnel keys start with an
     * upper-case letter, and the TLS and enable keys use snake_case. Lookups compare exact
     * strings, so the case must match.
     */
    static public final String SIP_HTTP_PROXY_SERVER           ="sipHttpProxyServer";
    static public final String SIP_HTTP_PROXY_PORT             ="sipHttpProxyPort";
    static public final String SIP_HTTP_PROXY_USERNAME         ="sipHttpProxyUserName";
    static public final String SIP_HTTP_PROXY_PASSWORD         ="sipHttpPassword";
    static public final String SIP_HTTP_TUNNEL_PROXY_SERVER    ="SipHttpTunnelProxyServer";
    static public final String SIP_HTTP_TUNNEL_PROXY_PORT      ="SipHttpTunnelProxyPort";
    static public final String MEDIA_HTTP_TUNNEL_PROXY_SERVER  ="MediaHttpTunnelProxyServer";
    static public final String MEDIA_HTTP_TUNNEL_PROXY_PORT    ="MediaHttpTunnelProxyPort";
    static public final String MEDIA_HTTP_PROXY_SERVER         ="mediaHttpProxyServer";
    static public final String MEDIA_HTTP_PROXY_PORT           ="mediaHttpProxyPort";
    static public final String MEDIA_HTTP_PROXY_USERNAME       ="mediaHttpProxyUserName";
    static public final String MEDIA_HTTP_PROXY_PASSWORD       ="mediaHttpProxyPassword";
    static public final String TLS_OFFLOAD_ENABLE              ="tls_offload_enable";
    static public final String TLS_OFFLOAD_HOST                ="tls_offload_host";
    static public final String TLS_OFFLOAD_PORT                ="tls_offload_port";
    static public final String HTTP_TUNNEL_ENABLE              ="http_tunnel_enable";
    static public final String HTTP_CONNECT_ENABLE             ="http_connect_enable";


    /**
     * Unlike the key names above, these two hold upper-case words, and the four fields that follow
     * are booleans rather than strings.
     */
    static public final String GATEKEEPER_KNID_INTERNAL        = "INTERNAL";
    static public final String GATEKEEPER_KNID_EXTERNAL        = "EXTERNAL";
    static public final boolean GATEKEEPER_KIND_SPECIFY         = true;
    static public final boolean GATEKEEPER_KIND_OFF             = false;
    static public final boolean DEFAULT_H323_ENABLE             = true;
    /**
     * It equals GATEKEEPER_KIND_OFF (false), while DEFAULT_H323_ENABLE is true.
     */
    static public final boolean DEFAULT_GATEKEEPER_SPECIFY        = false;

    // Media key
    static public final String AUDIO_PORT_START            = "audioPortStart";
    /**
     * The four port keys are also stored at the SDK's default audio and video start and end port
     * ids in StringKey, at the lines beginning with the audio start port.
     */
    static public final String AUDIO_PORT_END              = "audioPortEnd";
    static public final String VIDEO_PORT_START            = "videoPortStart";
    static public final String VIDEO_PORT_END              = "videoPortEnd";
    /**
     * Of the keys from here through CELLULAR_CALL_RATE, only network_wifi has a slot in StringKey.
     * Wakeup, auto startup, network_3g, the SIP inbound and outbound rates, expireTime and the
     * Wi-Fi and cellular call rates are not reachable through getString.
     */
    static public final String WAKEUP_PERIODICALLY         = "wakeup_periodically";
    static public final String ENABLE_AUTO_STARTUP         = "enable_auto_startup";
    static public final String SETTING_NETWORK_WIFI        = "network_wifi";
    static public final String SETTING_NETWORK_3G          = "network_3g";
    static public final String SETTING_SIP_OUT_BOUNT_CALL_RATE   = "sip_outBoundCallRate";
    static public final String SETTING_SIP_IN_BOUNT_CALL_RATE    = "sip_inboundCallRate";
    static public final String EXPIRE_TIME                 = "expireTime";
    static public final String WIFI_CALL_RATE              = "wifiCallRate";
    static public final String CELLULAR_CALL_RATE          = "cellularCallRate";
    static public final String RTP_MODE                    = "RTPMode";
    /**
     * From RTP_MODE to SYMMETRICAL_LAYOUT_ENABLE, every key except QOS_SERVICE_TYPE's neighbours'
     * own group order is mirrored by a literal in StringKey; their values must stay identical for
     * the two to name the same setting.
     */
    static public final String TCP_BFCP_FORCED             = "TCPBFCPForced";
    static public final String AUTOZOOM_ENABLE             = "autozoom_enable";
    static public final String BFCP_CONTENT_Enable         = "BFCP_CONTENT_Enable";
    static public final String QOS_SERVICE_TYPE            = "qos_service_type";
    static public final String QOS_AUDIO                   = "qos_audio";
    static public final String QOS_VIDEO                   = "qos_video";
    static public final String QOS_FECC                    = "qos_fecc";
    static public final String QOS_ENABLE                  = "qos_enable";
    static public final String DBA_ENABLE                  = "dba_enable";
    static public final String LPR_ENABLE                  = "lpr_enable";
    static public final String FECC_Enable                 = "FECC_Enable";
    static public final String ILBC_FRAME                  = "ILBCFrame";
    static public final String G729B_ENABLE                = "g729b_enable";
    static public final String Comfortable_Noise_Enable    = "Comfortable_Noise_Enable";
    static public final String SIP_Header_Compact_Enable   = "SIP_Header_Compact_Enable";
    static public final String SYMMETRICAL_LAYOUT_ENABLE   = "Symmetrical_Layout_Enable";

    // call session key
    static public final String SETTING_SIP_CLIENT_TCP_PORT = "sipClientListeningPort";
    static public final String SETTING_SIP_CLIENT_TLS_PORT = "sipClientListeningTLSPort";
    static public final String MAX_STREAM_NUM              = "max_stream_num";
    static public final String SRTP_KEY                    = "srtp_key";
    static public final String CRYPTO_SUITE_TYPE           = "crypto_suite_type";
    /**
     * The value is spelled "aes_encrytion", and the literal stored for the SDK's AES id uses that
     * same spelling, so the two match only as long as both are changed together.
     */
    static public final String AES_ENCRYPTION              = "aes_encrytion";

    // Others
    static public final String ENABLE_CONTENT              = "enable_content";
    static public final String ENABLE_SVC                  = "enable_svc";
    static public final String ENABLE_PORTRAIT             = "enable_portrait";
    static public final String CERT_PATH          = "cert_path";
    static public final String CERT_CHECK_FQDN    = "cert_check_fqdn";
    static public final String FORMER_PROVISION_MODE    = "provisionMode";
    static public final String PROV_SUFFIX        = "_prov";

    static public final String SOUND_DIALING  = "dialing_sound";
    static public final String SOUND_INCOMING = "incoming_sound";
    static public final String SOUND_CLOSED   = "closed_sound";
    static public final String SOUND_HOLD     = "hold_sound";
    static public final String SETTINGS_LOG_LEVEL = "log_level";
    static public final String SETTINGS_DISPLAY_NAME = "cmad_display_name";
    /**
     * These two hold display-style words with a space and capitals, not snake_case key names like
     * CAMERA_SELECT below.
     */
    static public final String FRONT_CAMERA       = "Front Camera";
    static public final String BACK_CAMERA        = "Back Camera";
    static public final String CAMERA_SELECT      = "camera_select";
    static public final String GATEKEEPER_KIND     = "gatekeeper_kind";

    static public final String MFWS_KEY_ACTIVE_COMMUNITY_ID = "ActiveCommunityID";

    /**
     * Public and not final, so any class can reassign it at run time. Every reader then sees the
     * new value.
     */
    static public String MAGIC_PREFIX                  = "!#$@";
    /**
     * The array has 68 slots, indices 0 to 67. Any PLCM_MFW_Key id used in the static block must
     * be below 68. Otherwise the block throws ArrayIndexOutOfBoundsException, which surfaces as
     * ExceptionInInitializerError on first use of the class and NoClassDefFoundError on every
     * later use. The field is public and not final, so other code can replace the array or change
     * entries.
     */
    static public String[] StringKey = new String[68];
    static {
        // Slot 0 gets an empty string, matching what getString returns for out-of-range ids. Any
        // other slot that no line below assigns keeps Java's default null.
        StringKey[0] = "";
        // Each line stores at the index the SDK constant supplies. The strings are written as
        // literals rather than by referring to the constants above, so renaming a value above does
        // not change the table.
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ProxyServer]                  = ("sip_proxy_server");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Transport]                    = ("sip_transport");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_ServerType]                   = ("sip_server_type");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_UserName]                     = ("sip_username");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_DISPLAY_NAME]                         = ("sip_displayname");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Domain]                       = ("sip_domain");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Register_Expires_Interval]    = ("sip_register_expires_interval");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_AuthorizationName]            = ("sip_authorizationname");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_SIP_Password]                     = ("sip_password");

        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioStartPort] = ("audioPortStart");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultAudioEndPort]   = ("audioPortEnd");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoStartPort] = ("videoPortStart");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_DefaultVideoEndPort]   = ("videoPortEnd");
          // The SDK user-agent id maps to "cmad_display_name", the value of SETTINGS_DISPLAY_NAME.
          // The SDK display-name id above maps to "sip_displayname" instead.
          StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_User_Agent] = "cmad_display_name";
        // The SDK has a single network call rate id here, and it is read from the Wi-Fi key.
        // SETTING_NETWORK_3G has no slot.
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_NetworkCallRate]          = ("network_wifi");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningPort]   = ("sip_clientlisteningport");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_SIPClientListeningTLSPort] = ("sip_clientlisteningtlsport");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_MaxCallNum]               = ("max_call_num");

        // From here to the LPR line, each literal equals a constant declared above: log_level,
        // enable_svc, enable_portrait, and the QoS, DBA and LPR keys.
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_LogLevel]        =("log_level");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_EnableSVC]       =("enable_svc");
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_SUPPORT_PORTRAIT_MODE]="enable_portrait";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_ServiceType]="qos_service_type";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_Audio]="qos_audio";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_Video]="qos_video";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_Fecc]="qos_fecc";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_QOS_Enable]="qos_enable";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_DBA_Enable]="dba_enable";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_LPR_Enable]="lpr_enable";

        // The next three lines map the AES, certificate path and FQDN check ids to the same
        // strings as AES_ENCRYPTION, CERT_PATH and CERT_CHECK_FQDN.
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_CallSettings_AesEcription]="aes_encrytion";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_CERT_PATH]="cert_path";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_CERT_CHECKFQDN]="cert_check_fqdn";

        // Together with the two blocks that follow, these cover the SIP and media HTTP proxy, TLS
        // offload and HTTP tunnel ids. Each stores the same string as the matching constant in the
        // SIP key group.
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_HttpConnect_Enable]="http_connect_enable";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_HttpProxyServer]="sipHttpProxyServer";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_HttpProxyPort]="sipHttpProxyPort";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_HttpProxyUserName]="sipHttpProxyUserName";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_HttpPassword]="sipHttpPassword";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_AutoZoom_Enable]="autozoom_enable";

        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Enable]="tls_offload_enable";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Host]="tls_offload_host";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_TLSOffLoad_Port]="tls_offload_port";

        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_HttpTunnel_Enable]="http_tunnel_enable";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_HttpTunnelProxyServer]="SipHttpTunnelProxyServer";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_HttpTunnelProxyPort]="SipHttpTunnelProxyPort";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_MEDIA_HttpTunnelProxyServer]="MediaHttpTunnelProxyServer";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_MEDIA_HttpTunnelProxyPort]="MediaHttpTunnelProxyPort";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_MEDIA_HttpProxyServer]="mediaHttpProxyServer";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_MEDIA_HttpProxyPort]="mediaHttpProxyPort";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_MEDIA_HttpProxyUserName]="mediaHttpProxyUserName";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_MEDIA_HttpPassword]="mediaHttpProxyPassword";
        // These map media and call options to keys from the media group, such as RTP_MODE and
        // FECC_Enable, with the same spelling and case.
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_RTPMode]="RTPMode";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_TCPBFCPForced]="TCPBFCPForced";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_G729B_Enable]="g729b_enable";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_iLBCFrame]="ILBCFrame";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_FECC_Enable]="FECC_Enable";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_BFCP_CONTENT_Enable]="BFCP_CONTENT_Enable";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_Comfortable_Noise_Enable]="Comfortable_Noise_Enable";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_SIP_Header_Compact_Enable]="SIP_Header_Compact_Enable";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_Symmetrical_Layout_Enable]="Symmetrical_Layout_Enable";
        // REG_ID and PRODUCT have no named constant in this class, so this table is the only place
        // these strings are defined here.
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_REG_ID]="REG_ID";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_PRODUCT]="PRODUCT";

        // Slots 65 to 67 are the RPRM keys. These lines run last, so they overwrite anything
        // another named key stored at 65, 66 or 67. The same is true wherever two named keys
        // share a value: the later line wins.
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_ADDR]="rprm_addr";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_USER]="rprm_user";
        StringKey[PLCM_MFW_Key.PLCM_MFW_KVLIST_KEY_RPRM_PASS]="rprm_pass";
    }

    /**
     * Returns the key string stored for an SDK id. Out-of-range ids give "": getString(-1) fails
     * nIndex < 0, and getString(68) fails 68 >= 68, so both return "". An in-range id that no line
     * assigned returns null, so callers may get either "" or null for an unknown id.
     */
    static public String getString(int nIndex) {
        // Checking against StringKey.length rather than a fixed 68 keeps the bound correct if the
        // array is replaced with one of another size.
        if(nIndex < 0 || nIndex >= StringKey.length) return "";
        return StringKey[nIndex];
    }
}
