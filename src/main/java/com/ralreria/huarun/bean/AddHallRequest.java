/*
 * Request for the addTerm service. The message id and token identify the call, conferId picks the
 * conference and termIds holds the terminals to add; no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Adds terminals (comma list) to a running conference.
 */
public class AddHallRequest implements NetIn {

    private String messageId;
    private String token;
    private String conferId;
    /**
     * Several ids share one string, e.g. "3,7" for two terminals.
     */
    private String termIds;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setConferId(String conferId) {
        this.conferId = conferId;
    }

    public void setTermIds(String termIds) {
        this.termIds = termIds;
    }

    @Override
    public String getHeadMap() {
        return "addTerm";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
