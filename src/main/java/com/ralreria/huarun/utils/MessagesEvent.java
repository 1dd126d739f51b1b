package com.ralreria.huarun.utils;

/**
 * EventBus signal asking the conference list to jump to another tab ("Second" = booked).
 */
public class MessagesEvent {
	private String message;

	public MessagesEvent(String message) {
		this.message = message;
	}
}
