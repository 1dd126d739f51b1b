/*
 * Request for onLineConferList carrying only the message id and token; CurrentHallRequest inherits
 * it unchanged.
 */
package com.ralreria.huarun.bean;

/**
 * Running conferences.
 */
public class CurrentConferenceListRequest implements NetIn {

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
        // Also the path of CurrentHallRequest, which does not override it, so changing it changes
        // both.
        return "onLineConferList";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
