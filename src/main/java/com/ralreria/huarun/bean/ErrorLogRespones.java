package com.ralreria.huarun.bean;

/**
 * 错误日志上传的响应信息
 */
public class ErrorLogRespones extends Response {

    /**
     * 结果
     */
    public String result;
    /**
     * 返回信息
     */
    public String frameName;
}
