/*
 * Request for GetTermDetails that names one terminal by termId, with the message id and token.
 * getHeadMap selects the service, and no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Details of one terminal.
 */
public class TermDetailsRequest implements NetIn {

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
        return "GetTermDetails";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
