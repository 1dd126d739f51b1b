/*
 * Request for stopConfer that names the conference to end by conferId, sent with the message id
 * and token. getHeadMap selects the service, and no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Ends a conference.
 */
public class EndOfConferenceRequest implements NetIn {

    private String messageId;
    private String token;
    private String conferId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setConferId(String conferId) {
        this.conferId = conferId;
    }

    @Override
    public String getHeadMap() {
        return "stopConfer";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
