package com.iqiyi.selmeno;

/**
 * One header that HttpManager adds to every request.
 */
public class HeaderEntry {
    public final String name;
    public final String value;

    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
