/*
 * Both request classes implement these: a header-map string and a response-header flag.
 */
package com.ralreria.huarun.bean;

public interface NetIn {


    String getHeadMap();

    boolean isResponseAddAdditionHeader();
}
