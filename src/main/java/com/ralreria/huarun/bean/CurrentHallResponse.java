/*
 * Response listing the current conferences.
 */
package com.ralreria.huarun.bean;

import java.util.ArrayList;

/**
 * 获得当前会议列表
 *
 */
public class CurrentHallResponse extends Response{

	public ArrayList<Conference> conferenceList;
}
