/*
 * Event object posted on EventBus: action names the event and data carries its payload.
 */
package com.xm.core.base;

/**
 * EventBus事件：action为事件名，data为附带数据
 */
public class BaseEvent {
	public String action;
	public Object data;

	public BaseEvent(String action, Object data) {
		this.action = action;
		this.data = data;
	}
}
