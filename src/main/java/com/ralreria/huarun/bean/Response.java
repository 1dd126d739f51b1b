package com.ralreria.huarun.bean;

/**
 * Base of the response beans. Subclasses only add public fields.
 */
public class Response {

    /*
     * { result: 可能的值0.成功 1.失败
     */

    public int result; // 返回正常，为0

}
