/*
 * Request for GetOrganizationZtree: the message id and token plus the node to expand, answered by
 * ColleaguesListResponse.
 */
package com.ralreria.huarun.bean;

/**
 * Children of one organisation node ("0" is the root).
 */
public class ColleaguesListRequest implements NetIn {

    private String messageId;
    private String token;
    /**
     * Takes an Organization id from an earlier reply; a node whose status is "0" has no children
     * to load.
     */
    private String nnodeId;

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNnodeId(String nnodeId) {
        this.nnodeId = nnodeId;
    }

    @Override
    public String getHeadMap() {
        return "GetOrganizationZtree";
    }

    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }
}
