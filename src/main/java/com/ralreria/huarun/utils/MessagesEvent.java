package com.ralreria.huarun.utils;

/**
 * EventBus signal asking the conference list to jump to the booked tab. The text it is built with
 * ("Second") is not read.
 */
public class MessagesEvent {

	public MessagesEvent(String message) {
	}
}
