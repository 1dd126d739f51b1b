/*
 * Serializable holder of three strings: the meeting room reply result, the meeting name and the
 * attendees. Objects can be built empty and filled through the setters, or filled all at once
 * through the three-argument constructor. toString prints all three fields inside a
 * "Back512Info{...}" text.
 */
package com.ralreria.huarun.bean;

import java.io.Serializable;

public class Back512Info implements Serializable {
    /**
     * meetRoom : 会议室回复结果 ,成功 predictionSuccess ，失败：predictionFail
     * meetName : 会议主题
     * meetPeople : 与会人员 接口返回七方来进行跳转
     */

    private String meetRoom;
    private String meetName;
    private String meetPeople;

    public Back512Info() {
    }

    /**
     * The arguments are taken in field order: room result, meeting name, then attendees.
     */
    public Back512Info(String meetRoom, String meetName, String meetPeople) {
        this.meetRoom = meetRoom;
        this.meetName = meetName;
        this.meetPeople = meetPeople;
    }

    public String getMeetRoom() {
        return meetRoom;
    }

    public void setMeetRoom(String meetRoom) {
        this.meetRoom = meetRoom;
    }

    public String getMeetName() {
        return meetName;
    }

    public void setMeetName(String meetName) {
        this.meetName = meetName;
    }

    public String getMeetPeople() {
        return meetPeople;
    }

    public void setMeetPeople(String meetPeople) {
        this.meetPeople = meetPeople;
    }

    @Override
    public String toString() {
        return "Back512Info{" +
                "meetRoom='" + meetRoom + '\'' +
                ", meetName='" + meetName + '\'' +
                ", meetPeople='" + meetPeople + '\'' +
                '}';
    }
}
