/*
 * Turns a response JSONObject into T; HttpRequest defaults to one that returns the object
 * unchanged.
 */
package com.iqiyi.selmeno;

import org.json.JSONObject;

public interface JsonParser<T> {
    T parse(JSONObject response);
}
