package com.ralreria.huarun.data;

/**
 * Draft of a booking kept between the booking steps: name and start/end ("yyyy-MM-dd HH:mm").
 */
public class ConferenceCache {

    private String name = "";
    private String start;
    private String end;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }
}
