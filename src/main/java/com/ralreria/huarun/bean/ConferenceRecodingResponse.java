package com.ralreria.huarun.bean;

/**
 * 录制会议
 */
public class ConferenceRecodingResponse extends Response {

    /**
     * 会议ID
     */
    public String conferId;
}
