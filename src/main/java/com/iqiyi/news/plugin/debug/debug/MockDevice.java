/*
 * Serializable device id and type, which fastjson maps to and from the JSON keys "deviceId" and
 * "type".
 */
package com.iqiyi.news.plugin.debug.debug;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MockDevice implements Serializable {
    @JSONField(name = "deviceId")
    public String deviceId;
    @JSONField(name = "type")
    public String type;
}
