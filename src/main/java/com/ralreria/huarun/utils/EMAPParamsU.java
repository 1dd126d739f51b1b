/*
 * Plain holder for the four values an EMAP interface call needs: the interface code, its version,
 * the app code and the token. Each field starts null and is stored exactly as given by its setter,
 * with no validation. The matching constants in APPBuildInfoUtils can supply the values.
 */
package com.ralreria.huarun.utils;

/**
 * EMAP接口参数
 */
public class EMAPParamsU {
    /**
     * 接口CODE
     */
    private String ApiCode;

    /**
     * 接口版本号
     */
    private String ApiVersion;

    /**
     * APP_CODE
     */
    private String AppCode;

    /**
     * 接口token
     */
    private String Token;

    public String getApiCode() {
        return ApiCode;
    }

    public void setApiCode(String apiCode) {
        ApiCode = apiCode;
    }

    public String getApiVersion() {
        return ApiVersion;
    }

    public void setApiVersion(String apiVersion) {
        ApiVersion = apiVersion;
    }

    public String getAppCode() {
        return AppCode;
    }

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }
}
