/*
 * Holds a login session's details as one object: the values found in LoginResponse plus sip,
 * sippwd, sipserver and an isLogin flag. Every field is public and also has a getter and setter,
 * so direct access and the accessors read and write the same storage with no checks or conversion.
 * Nothing here copies values in from LoginResponse, so whoever fills an instance sets each field.
 */
package com.ralreria.huarun.bean;

public class LoginSipInfo {

    public String  token;
    public String  userName;
    /**
     * sip, sippwd and sipserver have no same-named counterpart in LoginResponse. sipName and the
     * separate sipAuthenticationUser and sipAuthenticationPsw fields do appear in both classes.
     */
    public String  sip;
    public String  sipName;
    public String  sippwd;
    public String  sipserver;

    public String  domain;
    public String  versioncode;
    public String  displayName;
    public String  protocol;

    public String  WLANSpeed;
    public String  mobileSpeed;
    /**
     * userType and canSip are ints, matching LoginResponse, so an unset instance reports 0 for
     * both rather than null.
     */
    public int     userType;
    public String  termId;
    /**
     * Defaults to false until setLogin is called or the field is assigned directly; no other code
     * here changes it.
     */
    public boolean isLogin;
    public String  androidUrl;

    // 视频会议
    public String  forwardtTime;
    public int     canSip;
    public String  frameName;
    public String  sex;
    public String  departName;
    public String  rprmUser;
    public String  sipAuthenticationUser;
    public String  sipAuthenticationPsw;
    public String  canApprove;

    public String  videoTime;
    public String  rprmAddr;
    public String  rprmPass;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSip() {
        return sip;
    }

    public void setSip(String sip) {
        this.sip = sip;
    }

    public String getSipName() {
        return sipName;
    }

    public void setSipName(String sipName) {
        this.sipName = sipName;
    }

    public String getSippwd() {
        return sippwd;
    }

    public void setSippwd(String sippwd) {
        this.sippwd = sippwd;
    }

    public String getSipserver() {
        return sipserver;
    }

    public void setSipserver(String sipserver) {
        this.sipserver = sipserver;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getWLANSpeed() {
        return WLANSpeed;
    }

    public void setWLANSpeed(String WLANSpeed) {
        this.WLANSpeed = WLANSpeed;
    }

    public String getMobileSpeed() {
        return mobileSpeed;
    }

    public void setMobileSpeed(String mobileSpeed) {
        this.mobileSpeed = mobileSpeed;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    /**
     * Named isLogin and paired with setLogin, following the JavaBean convention for boolean
     * properties, so bean tools see a property called login rather than isLogin.
     */
    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public void setAndroidUrl(String androidUrl) {
        this.androidUrl = androidUrl;
    }

    public String getForwardtTime() {
        return forwardtTime;
    }

    public void setForwardtTime(String forwardtTime) {
        this.forwardtTime = forwardtTime;
    }

    /**
     * Returns the raw int with no mapping to a boolean, so callers decide what each value means.
     */
    public int getCanSip() {
        return canSip;
    }

    public void setCanSip(int canSip) {
        this.canSip = canSip;
    }

    public String getFrameName() {
        return frameName;
    }

    public void setFrameName(String frameName) {
        this.frameName = frameName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getRprmUser() {
        return rprmUser;
    }

    public void setRprmUser(String rprmUser) {
        this.rprmUser = rprmUser;
    }

    public String getSipAuthenticationUser() {
        return sipAuthenticationUser;
    }

    public void setSipAuthenticationUser(String sipAuthenticationUser) {
        this.sipAuthenticationUser = sipAuthenticationUser;
    }

    public String getSipAuthenticationPsw() {
        return sipAuthenticationPsw;
    }

    public void setSipAuthenticationPsw(String sipAuthenticationPsw) {
        this.sipAuthenticationPsw = sipAuthenticationPsw;
    }

    /**
     * canApprove is a String while canSip is an int, the same types LoginResponse uses, so values
     * can be assigned across without conversion.
     */
    public String getCanApprove() {
        return canApprove;
    }

    public void setCanApprove(String canApprove) {
        this.canApprove = canApprove;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(String versioncode) {
        this.versioncode = versioncode;
    }

    public String getRprmAddr() {
        return rprmAddr;
    }

    public void setRprmAddr(String rprmAddr) {
        this.rprmAddr = rprmAddr;
    }

    /**
     * Like every accessor here, returns exactly what was last stored, or null if nothing was.
     */
    public String getRprmPass() {
        return rprmPass;
    }

    public void setRprmPass(String rprmPass) {
        this.rprmPass = rprmPass;
    }
}
