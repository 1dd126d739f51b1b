/*
 * Plain holder for one call record: whether it was incoming, the callee's name, the SIP number,
 * the start and end times, and a startTimess string. isCallIn uses "1" for yes and "0" for no, as
 * the field comment says. All values are strings, with no parsing or validation.
 */
package com.ralreria.huarun.bean;

/**
 * 描述:通话记录
 */
public class CallRecord{

    private String isCallIn;// 是否呼入（是：1 ， 否：0）

    private String calleeName;// 被叫人姓名

    private String SipNumber;// sip号码

    private String startTime;// 通话开始时间

    private String endTime;// 通话结束时间

    private String startTimess;

    public CallRecord() {
    }

    /**
     * The arguments are taken in field order, with startTimess last.
     */
    public CallRecord(String isCallIn, String calleeName, String sipNumber, String startTime, String endTime, String startTimess) {
        this.isCallIn = isCallIn;
        this.calleeName = calleeName;
        SipNumber = sipNumber;
        this.startTime = startTime;
        this.endTime = endTime;
        this.startTimess = startTimess;
    }

    public String getSipNumber() {
        return SipNumber;
    }

    public void setSipNumber(String sipNumber) {
        SipNumber = sipNumber;
    }

    public String getStartTimess() {
        return startTimess;
    }

    public void setStartTimess(String startTimess) {
        this.startTimess = startTimess;
    }

    public String getIsCallIn() {
        return isCallIn;
    }

    public void setIsCallIn(String isCallIn) {
        this.isCallIn = isCallIn;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    /**
     * This pair reads and writes the same SipNumber field as getSipNumber and setSipNumber, so
     * both names always return the same value.
     */
    public String getSimNumber() {
        return SipNumber;
    }

    public void setSimNumber(String sipNumber) {
        SipNumber = sipNumber;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
