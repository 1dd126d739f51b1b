/*
 * Collects the values of a conference modification request in private fields, each with a getter
 * and setter, and supplies its NetIn settings: the fixed header-map string "videoConference" and
 * false for the response-header flag. Setters store values as given, with no validation, trimming
 * or null checks, so any field never set stays null, 0 or false. videoSet, ifPolling, isSperate
 * and sendmsgflag are ints here but Strings in MultipartyConferenceRequest.
 */
package com.ralreria.huarun.bean;

public class ModifyConferRequest implements NetIn {

    private String  attachFile;
    private String  caption;
    private String  chairPassword;
    private String  chairRoom;
    private String  chooseWay;
    private String  conferId;
    private String  conferMemo;
    private String  conferName;
    private String  cycleId;
    /**
     * delDraft is the only boolean field and is false when left unset.
     */
    private boolean delDraft;
    /**
     * A single int, unlike the separate hour and minute Strings in MultipartyConferenceRequest;
     * this class fixes no unit for it.
     */
    private int     duration;
    /**
     * Times are kept as plain Strings. Nothing here parses them or checks that endTime follows
     * startTime.
     */
    private String  endTime;
    private String  grabConfId;
    private String  meetingRoom;
    private int     videoSet;
    private int     ifPolling;
    /**
     * confPassword, chairPassword and meetpassword are three independent fields; setting one never
     * fills the others.
     */
    private String  confPassword;
    private String  operateType;
    /**
     * participateIds and termIds are single Strings. Nothing here splits or joins them, so any
     * list they carry is encoded by the caller.
     */
    private String  participateIds;
    private String  startTime;
    private String  termIds;
    private String  token;
    private String  useMode;
    /**
     * status defaults to 0 when never set, so an unset status cannot be told apart from an
     * explicit 0.
     */
    private int     status;
    private int     sendemailflag;           // 是否发送邮件 0是不发送邮件
    private int     sendmsgflag;             // 是否发送消息 1是发送消息
    private int     isSperate;
    private String  messageId;
    /**
     * mcuTemplateId has two accessor pairs, getMcuTemplateId/setMcuTemplateId and
     * getMcuTemplated/setMcuTemplated. All four touch this one field, so the last setter called
     * wins, whichever name it used.
     */
    private String  mcuTemplateId;
    private String  meetpassword;
    private String  confFromType;
    private String  softTerminalNum;         // APP 使用

    public String getSoftTerminalNum() {
        return softTerminalNum;
    }

    public void setSoftTerminalNum(String softTerminalNum) {
        this.softTerminalNum = softTerminalNum;
    }

    public String getConfFromType() {
        return confFromType;
    }

    public void setConfFromType(String confFromType) {
        this.confFromType = confFromType;
    }

    public String getMeetpassword() {
        return meetpassword;
    }

    public void setMeetpassword(String meetpassword) {
        this.meetpassword = meetpassword;
    }

    public String getMcuTemplateId() {
        return mcuTemplateId;
    }

    public void setMcuTemplateId(String mcuTemplateId) {
        this.mcuTemplateId = mcuTemplateId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMeetingRoom() {
        return meetingRoom;
    }

    public void setMeetingRoom(String meetingRoom) {
        this.meetingRoom = meetingRoom;
    }

    public int getIsSperate() {
        return isSperate;
    }

    public void setIsSperate(int isSperate) {
        this.isSperate = isSperate;
    }

    public int getSendemailflag() {
        return sendemailflag;
    }

    public void setSendemailflag(int sendemailflag) {
        this.sendemailflag = sendemailflag;
    }

    public int getSendmsgflag() {
        return sendmsgflag;
    }

    public void setSendmsgflag(int sendmsgflag) {
        this.sendmsgflag = sendmsgflag;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getConferId() {
        return conferId;
    }

    public void setConferId(String conferId) {
        this.conferId = conferId;
    }

    public String getConferName() {
        return conferName;
    }

    public void setConferName(String conferName) {
        this.conferName = conferName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getConferMemo() {
        return conferMemo;
    }

    public void setConferMemo(String conferMemo) {
        this.conferMemo = conferMemo;
    }

    /**
     * Reads the same mcuTemplateId field as getMcuTemplateId. After setMcuTemplateId("a") and then
     * setMcuTemplated("b"), both getters return "b".
     */
    public String getMcuTemplated() {
        return mcuTemplateId;
    }

    public void setMcuTemplated(String mcuTemplated) {
        this.mcuTemplateId = mcuTemplated;
    }

    public String getConfPassword() {
        return confPassword;
    }

    public void setConfPassword(String confPassword) {
        this.confPassword = confPassword;
    }

    public String getChairPassword() {
        return chairPassword;
    }

    public void setChairPassword(String chairPassword) {
        this.chairPassword = chairPassword;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getTermIds() {
        return termIds;
    }

    public void setTermIds(String termIds) {
        this.termIds = termIds;
    }

    public String getParticipateIds() {
        return participateIds;
    }

    public void setParticipateIds(String participateIds) {
        this.participateIds = participateIds;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getChooseWay() {
        return chooseWay;
    }

    public void setChooseWay(String chooseWay) {
        this.chooseWay = chooseWay;
    }

    public String getGrabConfId() {
        return grabConfId;
    }

    public void setGrabConfId(String grabConfId) {
        this.grabConfId = grabConfId;
    }

    public String getUseMode() {
        return useMode;
    }

    public void setUseMode(String useMode) {
        this.useMode = useMode;
    }

    public boolean isDelDraft() {
        return delDraft;
    }

    public void setDelDraft(boolean delDraft) {
        this.delDraft = delDraft;
    }

    public String getCycleId() {
        return cycleId;
    }

    public void setCycleId(String cycleId) {
        this.cycleId = cycleId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAttachFile() {
        return attachFile;
    }

    public void setAttachFile(String attachFile) {
        this.attachFile = attachFile;
    }

    public int getVideoSet() {
        return videoSet;
    }

    public void setVideoSet(int videoSet) {
        this.videoSet = videoSet;
    }

    public int getIfPolling() {
        return ifPolling;
    }

    public void setIfPolling(int ifPolling) {
        this.ifPolling = ifPolling;
    }

    public String getChairRoom() {
        return chairRoom;
    }

    public void setChairRoom(String chairRoom) {
        this.chairRoom = chairRoom;
    }

    @Override
    public String getHeadMap() {
        return "videoConference";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
