/*
 * Stores one int, given at construction, in a private field.
 */
package com.iqiyi.selmeno;

public class ValueHolder2 {
    private int value;

    public ValueHolder2(int hashCode) {
        this.value = hashCode;
    }
}
