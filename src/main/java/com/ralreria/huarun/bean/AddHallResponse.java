/*
 * Response for booking a conference; it carries the created conference's id.
 */
package com.ralreria.huarun.bean;

/**
 * 预订会议
 *
 */
public class AddHallResponse extends Response{

	public String conferId;
}
