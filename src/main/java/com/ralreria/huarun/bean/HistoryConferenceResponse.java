/*
 * Holds the history conference list; it does not extend Response.
 */
package com.ralreria.huarun.bean;

import java.util.ArrayList;

public class HistoryConferenceResponse {
    public ArrayList<Conference> conferenceList;

}
