/*
 * Booking request for AddOaConference. The setters fill the name, time window, approval flow,
 * conference and media type, password, rooms, terminals, chair room and head count, and getHeadMap
 * picks the service. The reply is read as ConferceMeetRoomsResponse, and no extra response header
 * is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Books a conference through the OA approval flow. Times are "yyyy-MM-dd HH:mm:ss", duration is in
 * minutes, meetingRoom and termIds are comma lists.
 */
public class ConferceMeetRoomsRequest implements NetIn {

    private String messageId;
    private String token;
    private String conferName;
    private String startTime;
    private String endTime;
    /**
     * The code of one flow from the OAUrlServlet reply, as ChannelModel.getUrlCode returns it.
     */
    private String urlCode;
    private String confType;
    private String mediaType;
    /**
     * Stays 0 when unset; a value of 90 means one and a half hours.
     */
    private int duration;
    private String confPassword;
    /**
     * meetingRoom and termIds each take several ids in one string, e.g. "12,15".
     */
    private String meetingRoom;
    private String termIds;
    /**
     * chairRoom and participantsNum are stored as given, with no check against meetingRoom or
     * termIds.
     */
    private String chairRoom;
    private String participantsNum;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setConferName(String conferName) {
        this.conferName = conferName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setUrlCode(String urlCode) {
        this.urlCode = urlCode;
    }

    public void setConfType(String confType) {
        this.confType = confType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setConfPassword(String confPassword) {
        this.confPassword = confPassword;
    }

    public void setMeetingRoom(String meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public void setTermIds(String termIds) {
        this.termIds = termIds;
    }

    public void setChairRoom(String chairRoom) {
        this.chairRoom = chairRoom;
    }

    public void setParticipantsNum(String participantsNum) {
        this.participantsNum = participantsNum;
    }

    @Override
    public String getHeadMap() {
        return "AddOaConference";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
