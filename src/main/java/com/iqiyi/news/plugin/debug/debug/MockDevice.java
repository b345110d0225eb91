package com.iqiyi.news.plugin.debug.debug;

import com.iqiyi.jinshi.JsonField;

import java.io.Serializable;

/**
 * The JSON keys deviceId and type map onto the fields of the same name.
 */
public class MockDevice implements Serializable {
    @JsonField(name = "deviceId")
    public String deviceId;
    @JsonField(name = "type")
    public String type;
}
