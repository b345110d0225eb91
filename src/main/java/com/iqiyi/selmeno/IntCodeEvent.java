package com.iqiyi.selmeno;

import org.greenrobot.eventbus.BaseEvent;

/**
 * Passes code to the BaseEvent(int) constructor; declares no fields itself.
 */
public class IntCodeEvent extends BaseEvent {
	public IntCodeEvent(int code) {
		super(code);
	}
}
