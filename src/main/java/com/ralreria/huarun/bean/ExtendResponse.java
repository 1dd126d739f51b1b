/*
 * Response for extending a conference; it does not extend Response.
 */
package com.ralreria.huarun.bean;

/**
 * 会议延长
 *
 */
public class ExtendResponse {

	public String conferId;
}
