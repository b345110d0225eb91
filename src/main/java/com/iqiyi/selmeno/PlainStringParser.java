/*
 * Text parser that yields strings: raw bytes are decoded with the given charset through
 * ResponseParser2, while already-decoded text is returned unchanged.
 */
package com.iqiyi.selmeno;

import java.io.IOException;

class PlainStringParser extends TextParser {
    @Override
    public Object parseText(String response, String charset) throws IOException {
        return passThrough(response, charset);
    }

    @Override
    public Object parse(byte[] data, String charset) throws IOException {
        return decodeBytes(data, charset);
    }

    public String decodeBytes(byte[] data, String charset) {
        return ResponseParser2.bytesToString(data, charset);
    }

    /**
     * The charset is unused because the text is already decoded.
     */
    public String passThrough(String response, String charset) throws IOException {
        return response;
    }
}
