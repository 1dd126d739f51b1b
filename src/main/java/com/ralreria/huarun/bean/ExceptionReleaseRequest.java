/*
 * Request that frees a failed conference's terminal by termId, sent with the message id and token;
 * no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Releases the terminal of a failed conference.
 */
public class ExceptionReleaseRequest implements NetIn {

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
        // Shares delTerm with DeleteHallRequest but carries only termId, with no conferId.
        return "delTerm";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
