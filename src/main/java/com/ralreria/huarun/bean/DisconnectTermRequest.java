/*
 * Request for disconnectTerm that names one terminal by termId, sent with the message id and
 * token. getHeadMap selects the service without an extra response header.
 */
package com.ralreria.huarun.bean;

/**
 * Hangs up one terminal.
 */
public class DisconnectTermRequest implements NetIn {

    private String messageId;
    private String token;
    private String termId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    @Override
    public String getHeadMap() {
        return "disconnectTerm";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
