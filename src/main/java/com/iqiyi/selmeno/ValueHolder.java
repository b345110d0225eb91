/*
 * Holds an untyped value and a size, written directly by code in this package.
 */
package com.iqiyi.selmeno;

public class ValueHolder extends BaseItem{
    Object value;
    int size;

    protected ValueHolder(){
        super(null);
    }

    public Object getValue() {
        return value;
    }

    public int getSize() {
        return size;
    }
}
