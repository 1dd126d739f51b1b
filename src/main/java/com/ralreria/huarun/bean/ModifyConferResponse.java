package com.ralreria.huarun.bean;

/**
 * Adds only realOpen to the inherited result code.
 */
public class ModifyConferResponse extends Response {

    // 可开会状态 0是不可开会 1是可开会
    public int realOpen;

}
