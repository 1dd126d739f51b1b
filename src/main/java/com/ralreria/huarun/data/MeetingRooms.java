package com.ralreria.huarun.data;

import java.io.Serializable;

/**
 * A room picked in the room tree, passed between screens as a Serializable extra: its name, id
 * (the meeting room), pId, ppId (the room's terminal) and mainPlace ("main" for the main venue,
 * otherwise ""). It is not Parcelable, so that a list of them travels in an Intent as itself.
 */
public class MeetingRooms implements Serializable {
    public String name;
    private String id;
    private String pId;
    private String ppId;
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
