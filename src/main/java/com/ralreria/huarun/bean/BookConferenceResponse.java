/*
 * Holds a conference list; unlike most responses here, it does not extend Response.
 */
package com.ralreria.huarun.bean;

import java.util.ArrayList;

public class BookConferenceResponse {
    public ArrayList<Conference> conferenceList;

}
