/*
 * Evaluation result: "0" means success and "1" means failure; it does not extend Response.
 */
package com.ralreria.huarun.bean;

public class CsrAppriaseResponse {
    /**
     * 评价结果：0成功，1 失败
     */
    public String result;
}
