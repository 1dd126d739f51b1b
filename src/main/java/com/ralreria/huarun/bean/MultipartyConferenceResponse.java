/*
 * Adds one messageId string to the inherited result code.
 */
package com.ralreria.huarun.bean;

public class MultipartyConferenceResponse extends Response {

    // 会议ID
    public String messageId;

}
