/*
 * Request for SetRecord: the conference id and the wanted recording state travel with the message
 * id and token. getHeadMap selects the service, and no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Starts ("1") or stops ("0") recording.
 */
public class ConferenceRecodingRequest implements NetIn {

    private String messageId;
    private String token;
    private String conferId;
    /**
     * Stored as text exactly as given; any value other than "1" or "0" passes through unchecked.
     */
    private String recordStatus;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setConferId(String conferId) {
        this.conferId = conferId;
    }

    public void setRecordStatus(String recordStatus) {
        this.recordStatus = recordStatus;
    }

    @Override
    public String getHeadMap() {
        return "SetRecord";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
