package com.iqiyi.pushservice;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The vendor push channels, each with the app id, key and secret its SDK registers with. value() is the channel number the server knows (PushTypeUtils.CHANNEL_*);
 * toString() is the JSON object text that valueOfJson reads back (PushPrefUtils stores it).
 */
public enum PushType {
    MI_PUSH(PushTypeUtils.CHANNEL_MI_PUSH),
    HW_PUSH(PushTypeUtils.CHANNEL_HW_PUSH),
    FLYME_PUSH(PushTypeUtils.CHANNEL_FLYME_PUSH),
    OP_PUSH(PushTypeUtils.CHANNEL_OPPO_PUSH),
    VIVO_PUSH(PushTypeUtils.CHANNEL_VIVO_PUSH);

    private final int value;
    private String id;
    private String key;
    private String secret;

    PushType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public static PushType valueOfJson(JSONObject json) {
        int value = json.optInt("value", -1);
        for (PushType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", name());
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
