/*
 * Names the two kinds of push message: pass-through and notification.
 */
package com.iqiyi.selmeno;

public class PushConstants {
	
	public enum MessageType {
		MESSAGE_TYPE_PASS_THROUGH,	// 透传消息
		MESSAGE_TYPE_NOTIFICATION	// 通知消息
	}
}
