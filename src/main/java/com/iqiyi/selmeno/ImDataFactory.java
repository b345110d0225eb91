package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * Wraps raw string or JSON payloads into PushMessageEntity objects.
 */
public class ImDataFactory {

    public PushMessageEntity parse(String data) {
        return createFromString(data);
    }

    public PushMessageEntity createFromString(String data) {
        return new PushMessageEntity(data);
    }

    public PushMessageEntity createFromJson(JSONObject data) {
        return new PushMessageEntity(data);
    }
}
