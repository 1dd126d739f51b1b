/*
 * Request carrying the evaluation of a finished conference: token, message id, conference id,
 * account id, attached text, and ratings for image quality, connection, correct operation, manager
 * attitude and handling speed, plus an overall assessment in cause. Each value is a String stored
 * through a setter and read through its getter, with no checks. Through the NetIn interface it
 * reports "csrAppriase" from getHeadMap and false from isResponseAddAdditionHeader, and that code
 * reads these two values when sending the request.
 */
package com.ralreria.huarun.bean;

public class CsrAppriaseRequest implements NetIn {

    /**
     * token
     */
    private String token;
    /**
     * 标示字段
     */
    private String messageId;
    /**
     * 会议Id
     */
    private String conferId;
    /**
     * 账号
     */
    private String accountId;
    /**
     * 关联文档
     */
    private String context;
    /**
     * 图像清晰度
     */
    private String imageDifinition;
    /**
     * 网络连接状况
     */
    private String connectionInseason;
    /**
     * 操作规范性
     */
    private String nomorlization;
    /**
     * 客户经理服务态度
     */
    private String managerServiceAttitute;
    /**
     * 处理效率
     */
    private String dealwithEffect;
    /**
     * 会议质量评估
     */
    private String cause;

    /**
     * Every accessor below only copies its field in or out, so null and empty values pass through
     * unchanged.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getConferId() {
        return conferId;
    }

    public void setConferId(String conferId) {
        this.conferId = conferId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getImageDifinition() {
        return imageDifinition;
    }

    public void setImageDifinition(String imageDifinition) {
        this.imageDifinition = imageDifinition;
    }

    public String getConnectionInseason() {
        return connectionInseason;
    }

    public void setConnectionInseason(String connectionInseason) {
        this.connectionInseason = connectionInseason;
    }

    public String getNomorlization() {
        return nomorlization;
    }

    public void setNomorlization(String nomorlization) {
        this.nomorlization = nomorlization;
    }

    public String getManagerServiceAttitute() {
        return managerServiceAttitute;
    }

    public void setManagerServiceAttitute(String managerServiceAttitute) {
        this.managerServiceAttitute = managerServiceAttitute;
    }

    public String getDealwithEffect() {
        return dealwithEffect;
    }

    public void setDealwithEffect(String dealwithEffect) {
        this.dealwithEffect = dealwithEffect;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    /**
     * Always returns false, so no extra header is requested for the response to this request.
     */
    @Override
    public boolean isResponseAddAdditionHeader() {
        return false;
    }

    /**
     * Returns the fixed name "csrAppriase" that goes with this request.
     */
    @Override
    public String getHeadMap() {
        return "csrAppriase";
    }
}
