/*
 * Request for onLineConfer that names one conference by conferId, together with the message id and
 * token. getHeadMap selects the service, and no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Details and terminals of one conference.
 */
public class ConferenceDetailRequest implements NetIn {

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
        return "onLineConfer";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
