/*
 * Request for userVerification carrying only a user id and a user token, with no message id or
 * session token. Both fields have getters and setters, and no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Third-party login by user id and user token.
 */
public class OnlyRequest implements NetIn {

    private String userid;
    private String usertoken;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsertoken() {
        return usertoken;
    }

    public void setUsertoken(String usertoken) {
        this.usertoken = usertoken;
    }

    @Override
    public String getHeadMap() {
        return "userVerification";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
