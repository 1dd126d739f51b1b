/*
 * Request that removes terminals from a conference: conferId names the conference and termId the
 * terminals, sent with the message id and token.
 */
package com.ralreria.huarun.bean;

/**
 * Removes terminals (comma list in termId) from a running conference.
 */
public class DeleteHallRequest implements NetIn {

    private String messageId;
    private String token;
    private String conferId;
    /**
     * Despite the singular name it takes several ids, e.g. "3,7".
     */
    private String termId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setConferId(String conferId) {
        this.conferId = conferId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    @Override
    public String getHeadMap() {
        // Same path as ExceptionReleaseRequest, which sends termId without a conferId.
        return "delTerm";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
