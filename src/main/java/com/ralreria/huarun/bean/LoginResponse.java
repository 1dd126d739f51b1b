/*
 * Carries the login reply as public fields: user and department values, SIP credentials, server
 * addresses and client settings, on top of the result code inherited from Response. Callers read
 * the fields directly. The only behaviour is a toString that renders every field declared here.
 */
package com.ralreria.huarun.bean;

public class LoginResponse extends Response {

    public String        token;
    /**
     * userType and canSip are the only int fields. Every other value is a String, including flags
     * like canApprove and the speed and time settings, so numeric checks on those need parsing
     * first.
     */
    public int           userType;
    public String        frameName;
    public String        departName;
    public String        sex;
    public String        userName;
    public String        rprmUser;
    public String        sipAuthenticationUser;
    public String        sipAuthenticationPsw;
    public String        displayName;
    public String        sipName;
    public String        termId;
    public int           canSip;
    public String        canApprove;
    public String        videoTime;
    public String        versioncode;
    public String        rprmAddr;
    public String        rprmPass;

    public String        protocol;
    public String        domain;
    public String        WLANSpeed;
    public String        mobileSpeed;
    public String        androidUrl;
    public String        forwardtTime;

    @Override
    public String toString() {
        // Lists the fields declared here in declaration order, quoting String values and leaving
        // the two ints bare; the inherited result is not included. A null String prints inside the
        // quotes: a null token gives token='null', so the output cannot tell null from the text
        // null.
        return "LoginResponse{" +
               "token='" + token + '\'' +
               ", userType=" + userType +
               ", frameName='" + frameName + '\'' +
               ", departName='" + departName + '\'' +
               ", sex='" + sex + '\'' +
               ", userName='" + userName + '\'' +
               ", rprmUser='" + rprmUser + '\'' +
               ", sipAuthenticationUser='" + sipAuthenticationUser + '\'' +
               ", sipAuthenticationPsw='" + sipAuthenticationPsw + '\'' +
               ", displayName='" + displayName + '\'' +
               ", sipName='" + sipName + '\'' +
               ", termId='" + termId + '\'' +
               ", canSip=" + canSip +
               ", canApprove='" + canApprove + '\'' +
               ", videoTime='" + videoTime + '\'' +
               ", versioncode='" + versioncode + '\'' +
               ", rprmAddr='" + rprmAddr + '\'' +
               ", rprmPass='" + rprmPass + '\'' +
               ", protocol='" + protocol + '\'' +
               ", domain='" + domain + '\'' +
               ", WLANSpeed='" + WLANSpeed + '\'' +
               ", mobileSpeed='" + mobileSpeed + '\'' +
               ", androidUrl='" + androidUrl + '\'' +
               ", forwardtTime='" + forwardtTime + '\'' +
               '}';
    }
}
