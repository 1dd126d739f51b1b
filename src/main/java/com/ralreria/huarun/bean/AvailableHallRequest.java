/*
 * Request for usableTermList. Besides the message id and token it carries the same paging and
 * filter fields as SyncAccountRequest, plus a start and end time. getHeadMap selects that service,
 * and no extra response header is asked for.
 */
package com.ralreria.huarun.bean;

/**
 * Terminals free between startTime and endTime, paged like SyncAccountRequest.
 */
public class AvailableHallRequest implements NetIn {

    private String messageId;
    private String token;
    /**
     * Page number and page size are text, e.g. "1" and "20".
     */
    private String currentPage;
    private String pageSize;
    private String name;
    /**
     * An int, so it stays 0 when setType is never called.
     */
    private int type;
    private String termId;
    private String nnodeId;
    private String frameId;
    /**
     * startTime and endTime bound the window in which the listed terminals must be free.
     */
    private String startTime;
    private String endTime;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public void setNnodeId(String nnodeId) {
        this.nnodeId = nnodeId;
    }

    public void setFrameId(String frameId) {
        this.frameId = frameId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String getHeadMap() {
        return "usableTermList";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
