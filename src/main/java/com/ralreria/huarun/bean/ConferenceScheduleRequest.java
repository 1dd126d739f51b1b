/*
 * Request for termConferList: a day, the terminals, a frame and two int options go with the
 * message id and token. getHeadMap selects the service.
 */
package com.ralreria.huarun.bean;

/**
 * Conferences of the given terminals on one day (yyyy-MM-dd).
 */
public class ConferenceScheduleRequest implements NetIn {

    private String messageId;
    private String token;
    /**
     * Only a day, with no time part.
     */
    private String time;
    /**
     * Several terminal ids share one string, e.g. "3,7".
     */
    private String termIds;
    private String frameId;
    /**
     * frameType and flag are ints, so each stays 0 unless its setter is called.
     */
    private int frameType;
    private int flag;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTermIds(String termIds) {
        this.termIds = termIds;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public void setFrameType(int frameType) {
        this.frameType = frameType;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public String getHeadMap() {
        return "termConferList";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
