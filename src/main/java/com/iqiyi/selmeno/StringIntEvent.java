/*
 * Untyped BaseEvent subclass holding a message string and int code set by its constructor.
 */
package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

public class StringIntEvent extends BaseEvent {
	public String message;
	public int code;

	public StringIntEvent(String msg, int code){
		this.message = msg;
		this.code = code;
	}
}
