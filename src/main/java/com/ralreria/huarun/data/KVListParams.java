/*
 * Holds SIP connection settings (server, domain, protocol, display name, account, name and
 * password), a Wi-Fi value, a mobile rate, the user name and a login flag as a plain bean filled
 * through setters. Every string field starts null until its setter runs, so callers of getSip,
 * getWifi and getMobileRate must allow for null.
 */
package com.ralreria.huarun.data;

/**
 * SIP and rate settings read back from the stored login (KvListPreference.getKvListParams).
 */
public class KVListParams {

    private String sipServer;
    private String domain;
    private String protocol;
    private String displayName;
    private String sip;
    private String sipName;
    private String sipPass;
    private String wifi;
    private String mobileRate;
    private String userName;
    /**
     * False until setLogin(true) is called.
     */
    private boolean login;

    public void setSipServer(String sipServer) {
        this.sipServer = sipServer;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSip() {
        return sip;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }

    public void setSipName(String sipName) {
        this.sipName = sipName;
    }

    public void setSipPass(String sipPass) {
        this.sipPass = sipPass;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public String getMobileRate() {
        return mobileRate;
    }

    public void setMobileRate(String mobileRate) {
        this.mobileRate = mobileRate;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }
}
