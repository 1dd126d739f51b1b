/*
 * Request for checkConferNameExist. It carries the message id, the token and the conference name
 * to test, as given and without trimming. getHeadMap selects the service, and no extra response
 * header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Asks whether a conference name may be used.
 */
public class ConferceNameClashRequest implements NetIn {

    private String messageId;
    private String token;
    private String conferName;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setConferName(String conferName) {
        this.conferName = conferName;
    }

    @Override
    public String getHeadMap() {
        return "checkConferNameExist";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
