package com.ralreria.huarun.utils;

/**
 * EventBus payload carrying a state string (SIP registration, phone call state).
 */
public class MessageEvent {
	private String message;

	public MessageEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
