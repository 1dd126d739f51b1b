package com.ralreria.huarun.bean;

/**
 * OA approval flows. The three fields are comma-separated lists of equal length: code, name and
 * address of each flow, in the same order.
 */
public class ChannelNameClashResponse extends Response {

    private String urlCode;
    private String urlName;
    private String url;

    public String getUrlCode() {
        return urlCode;
    }

    public String getUrlName() {
        return urlName;
    }

    public String getUrl() {
        return url;
    }
}
