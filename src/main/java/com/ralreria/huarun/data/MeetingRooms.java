package com.ralreria.huarun.data;

import com.ralreria.huarun.bean.MeetRooms;

import java.io.Serializable;

/**
 * A room picked in the room tree, passed between screens as a Serializable extra. It is the
 * server's MeetRooms node plus mainPlace ("main" for the main venue, otherwise "").
 */
public class MeetingRooms extends MeetRooms implements Serializable {

    private String mainPlace;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getPpId() {
        return ppId;
    }

    public void setPpId(String ppId) {
        this.ppId = ppId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMainPlace() {
        return mainPlace;
    }

    public void setMainPlace(String mainPlace) {
        this.mainPlace = mainPlace;
    }
}
