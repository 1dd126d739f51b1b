/*
 * Request for mobileLog: one log text with the message id and token. getHeadMap selects the
 * service, and no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Uploads one error-log text.
 */
public class ErrorLogRequest implements NetIn {

    private String messageId;
    private String token;
    /**
     * The whole log text goes into this single field.
     */
    private String loginfo;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLoginfo(String loginfo) {
        this.loginfo = loginfo;
    }

    @Override
    public String getHeadMap() {
        return "mobileLog";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
