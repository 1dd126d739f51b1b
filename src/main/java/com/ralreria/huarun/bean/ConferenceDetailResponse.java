/*
 * Response carrying one conference and its terminal list.
 */
package com.ralreria.huarun.bean;

import java.util.ArrayList;

public class ConferenceDetailResponse extends Response {
    public Conference conference;
    public ArrayList<Term> termList;
}
