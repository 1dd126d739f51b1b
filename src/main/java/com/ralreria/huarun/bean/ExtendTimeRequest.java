/*
 * Request that lengthens one conference, named by conferId, sent with the message id and token.
 */
package com.ralreria.huarun.bean;

/**
 * Extends a conference; time is "hours-minutes".
 */
public class ExtendTimeRequest implements NetIn {

    private String messageId;
    private String token;
    private String conferId;
    /**
     * e.g. "1-30" adds one hour and thirty minutes.
     */
    private String time;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setConferId(String conferId) {
        this.conferId = conferId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String getHeadMap() {
        return "extendTime";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
