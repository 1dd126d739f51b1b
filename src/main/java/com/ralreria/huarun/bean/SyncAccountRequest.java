/*
 * Request for addressList: the message id and token plus paging, a name filter, a level type, and
 * terminal, node and frame ids. AvailableHallRequest has the same fields plus a time window.
 */
package com.ralreria.huarun.bean;

/**
 * One page of the address book. type picks the level (4 group root, 1 room, 10 department, 2
 * term).
 */
public class SyncAccountRequest implements NetIn {

    private String messageId;
    private String token;
    /**
     * Page number and page size are text, e.g. "2" with "20".
     */
    private String currentPage;
    private String pageSize;
    private String name;
    /**
     * Stays 0 when setType is never called, which is none of the listed levels.
     */
    private int type;
    private String termId;
    private String nnodeId;
    private String frameId;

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

    @Override
    public String getHeadMap() {
        return "addressList";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
