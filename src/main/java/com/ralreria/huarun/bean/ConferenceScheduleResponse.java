package com.ralreria.huarun.bean;

import java.util.ArrayList;

/**
 * 讨论组会议
 *
 */
public class ConferenceScheduleResponse extends Response{

	/**
	 * 返回终端列表
	 */
	public ArrayList<Term> termList;
}
