/*
 * Static helpers that turn network response bytes, strings or streams into text or JSON objects.
 * Malformed JSON is logged as a warning and yields null instead of an exception. An unsupported
 * charset falls back to the platform default charset.
 */
package com.iqiyi.selmeno;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser2 {
    public static JSONObject parseJsonBytes(byte[] response, String charset) {
        if(response == null) {
            return null;
        }
        JSONObject jsonObject = null;

        String jsonString = null;
        // When the charset name is not supported, the bytes are decoded with the platform default
        // charset. On OutOfMemoryError, jsonString stays null.
        try {
            jsonString = new String(response, charset);
        } catch (Exception e) {
            jsonString = new String(response);
        } catch (OutOfMemoryError e) {

        }

        try {
           jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            DebugLog.warn("parseNetworkResponse JSONException:%s", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Returns null for null input and for text that does not parse as a JSON object.
     */
    public static JSONObject parseJsonString(String jsonString) {
        if(jsonString == null) {
            return null;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonString);
        } catch (JSONException e) {
            DebugLog.warn("parseNetworkResponse JSONException:%s", e.getMessage());
        }
        return jsonObject;
    }

    /**
     * Uses the same charset fallback as parseJsonBytes, and returns null on OutOfMemoryError.
     */
    public static String bytesToString(byte[] response, String charset) {
        if(response == null) {
            return null;
        }

        String result = null;
        try {
            result = new String(response, charset);
        } catch (Exception e) {
            result = new String(response);
        } catch (OutOfMemoryError e) {

        }

        return result;
    }

    /**
     * readLine strips line terminators, so lines are joined with no separator; for example, "a\nb"
     * becomes "ab". A null stream yields an empty string, and the stream is not closed here. Read
     * errors are rethrown to the caller.
     */
    public static String readStream(InputStream is, String charset) throws IOException {
        if(is != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                return builder.toString();
            } catch (IOException e) {
                throw e;
            }
        }

        return "";
    }
}
