/*
 * Response whose isExist flag says whether a conference name is already taken; isExist() reads it
 * and setExist() sets it.
 */
package com.ralreria.huarun.bean;

public class ConferceNameClashResponse extends Response {

    /**
     * isExist : true
     */

    private boolean isExist;

    public boolean isExist() {
        return isExist;
    }

    public void setExist(boolean exist) {
        isExist = exist;
    }
}
