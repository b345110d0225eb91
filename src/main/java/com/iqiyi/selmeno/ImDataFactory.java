package com.iqiyi.selmeno;

import org.json.JSONObject;

/**
 * Wraps raw string or JSON payloads into ImMessage objects.
 */
public class ImDataFactory {

    public ImMessage createFromString(String data) {
        return new ImMessage(data);
    }

    public ImMessage createFromJson(JSONObject data) {
        return new ImMessage(data);
    }
}
