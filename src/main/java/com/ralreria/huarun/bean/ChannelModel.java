/*
 * Holds the code, name and address of a single approval flow. url can be set but has no getter, so
 * only the code and name can be read back.
 */
package com.ralreria.huarun.bean;

/**
 * One OA approval flow, split out of ChannelNameClashResponse.
 */
public class ChannelModel {

    private String urlCode;
    private String urlName;
    private String url;

    public String getUrlCode() {
        return urlCode;
    }

    public void setUrlCode(String urlCode) {
        this.urlCode = urlCode;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
