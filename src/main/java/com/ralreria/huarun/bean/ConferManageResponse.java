/*
 * Response for conference management: conference id, meeting type and canControl.
 */
package com.ralreria.huarun.bean;

public class ConferManageResponse extends Response {

    public String conferId;
    public String meetingType;
    public String canControl;
}
