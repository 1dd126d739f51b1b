package com.ralreria.huarun.bean;

/**
 * Meeting rooms under one frame. ManagerData sends it without message id and token.
 */
public class SyncMeetingRequest implements NetIn {

    private String frameId;

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    @Override
    public String getHeadMap() {
        return "RoomAndFrameData";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
