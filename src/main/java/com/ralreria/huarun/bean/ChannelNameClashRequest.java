/*
 * Request for OAUrlServlet carrying only the message id and token. The reply,
 * ChannelNameClashResponse, gives the flows as comma-separated code, name and address strings.
 */
package com.ralreria.huarun.bean;

/**
 * Asks for the OA approval flows (url codes, names, addresses).
 */
public class ChannelNameClashRequest implements NetIn {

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
        return "OAUrlServlet";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
