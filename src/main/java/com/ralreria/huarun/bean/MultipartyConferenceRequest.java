/*
 * Collects the values for starting a multiparty conference, each a private String behind a getter
 * and setter, and answers NetIn with the fixed header-map string "startConfer" and false for the
 * response-header flag. Values are stored as given with no parsing or validation. Numeric-looking
 * entries such as durationHour or ifPolling stay text, and unset fields stay null.
 */
package com.ralreria.huarun.bean;

public class MultipartyConferenceRequest implements NetIn {

    private String caption;
    private String chairPassword;
    private String conferMemo;
    private String confPassword;
    private String conferName;
    /**
     * Duration is split into hour and minute Strings. Nothing here combines them or checks their
     * ranges, so "1" and "90" are stored as they are.
     */
    private String durationHour;
    private String durationMinute;
    /**
     * meetingType is reached through two accessor pairs, getMeetingType/setMeetingType and
     * getConferType/setConferType, and all four share this field.
     */
    private String meetingType;
    private String token;
    private String ifPolling;
    /**
     * participateIds and termIds are single Strings, so the caller must encode any list into one
     * value.
     */
    private String participateIds;
    private String videoSet;
    private String isSperate;
    private String mcuTemplateId;
    private String meetingRoom;
    private String termIds;
    private String chairRoom;
    /**
     * This request field is separate from the messageId in MultipartyConferenceResponse; nothing
     * in this class copies one into the other.
     */
    private String messageId;
    private String sendmsgflag;
    private String confFromType;

    public String getConfFromType() {
        return confFromType;
    }

    public void setConfFromType(String confFromType) {
        this.confFromType = confFromType;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getConfPassword() {
        return confPassword;
    }

    public void setConfPassword(String confPassword) {
        this.confPassword = confPassword;
    }

    public String getSendmsgflag() {
        return sendmsgflag;
    }

    public void setSendmsgflag(String sendmsgflag) {
        this.sendmsgflag = sendmsgflag;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getChairPassword() {
        return chairPassword;
    }

    public void setChairPassword(String chairPassword) {
        this.chairPassword = chairPassword;
    }

    public String getConferMemo() {
        return conferMemo;
    }

    public void setConferMemo(String conferMemo) {
        this.conferMemo = conferMemo;
    }

    /**
     * An alias of getMeetingType: after setMeetingType("x") it returns "x", and setConferType
     * overwrites whatever setMeetingType stored.
     */
    public String getConferType() {
        return meetingType;
    }

    public void setConferType(String conferType) {
        this.meetingType = conferType;
    }

    public String getConferName() {
        return conferName;
    }

    public void setConferName(String conferName) {
        this.conferName = conferName;
    }

    public String getDurationHour() {
        return durationHour;
    }

    public void setDurationHour(String durationHour) {
        this.durationHour = durationHour;
    }

    public String getDurationMinute() {
        return durationMinute;
    }

    public void setDurationMinute(String durationMinute) {
        this.durationMinute = durationMinute;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getIfPolling() {
        return ifPolling;
    }

    public void setIfPolling(String ifPolling) {
        this.ifPolling = ifPolling;
    }

    public String getParticipateIds() {
        return participateIds;
    }

    public void setParticipateIds(String participateIds) {
        this.participateIds = participateIds;
    }

    public String getVideoSet() {
        return videoSet;
    }

    public void setVideoSet(String videoSet) {
        this.videoSet = videoSet;
    }

    public String getIsSperate() {
        return isSperate;
    }

    public void setIsSperate(String isSperate) {
        this.isSperate = isSperate;
    }

    public String getMcuTemplateId() {
        return mcuTemplateId;
    }

    public void setMcuTemplateId(String mcuTemplateId) {
        this.mcuTemplateId = mcuTemplateId;
    }

    public String getMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(String meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public String getTermIds() {
        return termIds;
    }

    public void setTermIds(String termIds) {
        this.termIds = termIds;
    }

    public String getChairRoom() {
        return chairRoom;
    }

    public void setChairRoom(String chairRoom) {
        this.chairRoom = chairRoom;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    @Override
    public String getHeadMap() {
        return "startConfer";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
