/*
 * Holds one package-private text string behind a getter and setter.
 */
package com.ralreria.huarun.bean;

public class SeekBean {

    String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
