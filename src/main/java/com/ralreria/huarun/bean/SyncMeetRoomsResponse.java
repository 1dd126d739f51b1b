/*
 * Adds an int total and a list of MeetRooms to the inherited result.
 */
package com.ralreria.huarun.bean;

import java.util.ArrayList;

public class SyncMeetRoomsResponse extends Response {

    public int            total;
    public ArrayList<MeetRooms> dataList;

}
