/*
 * Response for ending a conference; it adds nothing to Response.
 */
package com.ralreria.huarun.bean;

public class EndOfConferenceResponse extends Response {

	public EndOfConferenceResponse() {
		super();
	}

}
