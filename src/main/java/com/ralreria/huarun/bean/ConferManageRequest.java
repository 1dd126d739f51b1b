/*
 * Request for getConferBySip: the message id, the token and the SIP account name whose conferences
 * are wanted. getHeadMap selects the service, and no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Conferences of one SIP account.
 */
public class ConferManageRequest implements NetIn {

    private String messageId;
    private String token;
    private String sipName;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSipName(String sipName) {
        this.sipName = sipName;
    }

    @Override
    public String getHeadMap() {
        return "getConferBySip";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
