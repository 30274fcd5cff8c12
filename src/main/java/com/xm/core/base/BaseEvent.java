package com.xm.core.base;

/**
 * An event posted on EventBus: action names what happened, data carries its payload.
 */
public class BaseEvent {
	public String action;
	public Object data;

	public BaseEvent(String action, Object data) {
		this.action = action;
		this.data = data;
	}
}
