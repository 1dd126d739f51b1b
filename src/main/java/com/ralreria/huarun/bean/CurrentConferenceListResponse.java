/*
 * Response with the current conference list and an int result code.
 */
package com.ralreria.huarun.bean;

import java.util.ArrayList;

public class CurrentConferenceListResponse extends Response {

    public ArrayList<Conference> conferenceList;

    public int result;
}
