/*
 * Holds the identifying fields of a push message, parsed once in the constructor from JSON text or
 * a JSON object. Missing fields keep their defaults (empty strings, timestamp 0, group -1). Parse
 * errors are logged instead of thrown, so construction completes even on bad input.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageEntity {
	
	private String id = "";
	private String fromChannel = "";
	private long timestamp = 0L;
	private int group = -1;
	
	public PushMessageEntity(String contentStr) {
		parse(contentStr);
	}
	
	public PushMessageEntity(JSONObject jo) {
		parse(jo);
	}
	
	public String getId() {
		return id;
	}
	
	@Override
	public String toString() {
		return " id = " + id + " fc = " + fromChannel + " g = " + group + " t = " + timestamp;
	}

	private void parse(String contentStr) {
		// Null or empty text leaves every default in place.
		if (TextUtils.isEmpty(contentStr)) {
			return;
		}
		try {
			JSONObject jo = new JSONObject(contentStr);
			parse(jo);
		} catch (JSONException e) {
			ImLog.logTagged("PushMessageEntity", "parsePushMessage e = " + e);
			e.printStackTrace();
		} catch (Exception e) {
			ImLog.logTagged("PushMessageEntity", "parsePushMessage e = " + e);
			e.printStackTrace();
		}
	}
	
	private void parse(JSONObject jObjectMessage) {
		// 读取消息中的 id、fc、t、g 字段
		if (jObjectMessage == null) {
			return;
		}
		try {
			// The opt getters return the given fallback for missing keys; for example,
			// {"id":"a","g":3} gives id "a", fc "", t 0 and g 3.
			id = jObjectMessage.optString("id", "");
			fromChannel = jObjectMessage.optString("fc", "");
			timestamp = jObjectMessage.optLong("t", 0);
			group = jObjectMessage.optInt("g", -1);
			ImLog.logTagged("PushMessageEntity", "parsePushMessage result = " + this);
		} catch (Exception e) {
			ImLog.logTagged("PushMessageEntity", "parsePushMessage e = " + e);
			e.printStackTrace();
		}
	}
	
}
