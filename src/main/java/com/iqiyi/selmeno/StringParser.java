/*
 * Decodes response bytes to a string with the given charset, and validate accepts every result,
 * null included.
 */
package com.iqiyi.selmeno;

public class StringParser implements Parser<String> {

    @Override
    public String parse(byte[] data, String charsetName) throws Exception {
        return ResponseParser2.bytesToString(data, charsetName);
    }

    @Override
    public boolean validate(String data) {
        return true;
    }
}
