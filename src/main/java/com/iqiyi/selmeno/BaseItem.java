package com.iqiyi.selmeno;

/**
 * Base of the small tagged value items (styles, cells, holders).
 */
public class BaseItem {
    protected final String tag;

    public BaseItem(String tag) {
        this.tag = tag;
    }
}
