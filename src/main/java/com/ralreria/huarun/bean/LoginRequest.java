/*
 * Request for the login service: the message id, user name, password, user type, encryption flag,
 * ddToken and ticket. Unlike most requests it carries no session token, and only the user name and
 * password can be read back.
 */
package com.ralreria.huarun.bean;

/**
 * Login request. password is the AES/Base64 text of the typed password when isAes is "1"; ticket
 * carries the SSO user name.
 */
public class LoginRequest implements NetIn {

    private String messageId;
    private String userName;
    /**
     * Holds exactly what setPassword receives; any encryption happens before that call.
     */
    private String password;
    /**
     * Stays 0 when setUserType is never called.
     */
    private int userType;
    private String isAes;
    private String ddToken;
    private String ticket;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setIsAes(String isAes) {
        this.isAes = isAes;
    }

    public void setDdToken(String ddToken) {
        this.ddToken = ddToken;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    @Override
    public String getHeadMap() {
        return "login";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
