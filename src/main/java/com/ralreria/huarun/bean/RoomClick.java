package com.ralreria.huarun.bean;

/**
 * Name of a room-tree node whose children were already requested.
 */
public class RoomClick {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
