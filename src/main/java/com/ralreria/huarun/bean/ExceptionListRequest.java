/*
 * Request for errorConferList carrying only the message id and token; getHeadMap names the service
 * and no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Failed conferences.
 */
public class ExceptionListRequest implements NetIn {

    private String messageId;
    private String token;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getHeadMap() {
        return "errorConferList";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
