/*
 * Wraps fastjson parsing and serialization so that failures come back as null instead of
 * propagating. Exceptions are passed to logParseError. StackOverflowError, which deeply nested
 * input can raise, is swallowed silently, so a null result is the only sign of failure.
 */
package com.iqiyi.selmeno;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.lang.reflect.Type;

public class JsonUtil2 {

    public static JSONObject parseJsonObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            logParseError(json, null, e);
        } catch (StackOverflowError e) {

        }
        return null;
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            logParseError(json, clazz, e);
        } catch (StackOverflowError e) {

        }
        return null;
    }

    public static <T> T parseObjectType(String json, Type type) {
        try {
            // No extra parser features are passed, so the generic Type alone, such as a
            // parameterized list type, drives conversion.
            return JSON.parseObject(json, type, new Feature[0]);
        } catch (Exception e) {
            logParseError(json, type, e);
        } catch (StackOverflowError e) {

        }
        return null;
    }

    /**
     * The json and type arguments are accepted, but only the stack trace is printed.
     */
    static void logParseError(String json, Type type, Throwable e) {
        e.printStackTrace();

    }

    public static String toJsonString(Object object) {
        try {
            return JSON.toJSONString(object);
        }catch (Throwable e){
            // A single retry after any failure
            try {
                // If the retry throws another Exception or a StackOverflowError, the method yields
                // null; any other Error from the retry propagates.
                return JSON.toJSONString(object);
            } catch (Exception e1) {
                e1.printStackTrace();
            } catch (StackOverflowError e1) {
            }
        }
        return null;
    }
}
