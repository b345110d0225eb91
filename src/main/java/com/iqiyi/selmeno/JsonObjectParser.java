/*
 * Turns response text or raw bytes into a JSONObject by handing both to ResponseParser2; the
 * parser registry maps JSONObject.class to this parser.
 */
package com.iqiyi.selmeno;

import java.io.IOException;

import org.json.JSONObject;

class JsonObjectParser extends TextParser {
    @Override
    public Object parseText(String response, String charset) throws IOException {
        return parseJsonString(response, charset);
    }

    @Override
    public Object parse(byte[] data, String charset) throws IOException {
        return parseJsonBytes(data, charset);
    }

    public JSONObject parseJsonBytes(byte[] data, String charset) {
        return ResponseParser2.parseJsonBytes(data, charset);
    }

    /**
     * The charset is not passed on because the response is already decoded text.
     */
    public JSONObject parseJsonString(String response, String charset) throws IOException {
        return ResponseParser2.parseJsonString(response);
    }
}
