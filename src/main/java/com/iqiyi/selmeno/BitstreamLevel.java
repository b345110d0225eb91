/*
 * Ten fixed bitstream levels, each holding an integer from 100 to 850 that callers read through
 * getValue.
 */
package com.iqiyi.selmeno;

/**
 * 内核支持码率级别
 */

public enum BitstreamLevel {

    BS_100(100),
    BS_200(200),
    BS_300(300),
    BS_400(400),
    BS_500(500),
    BS_600(600),
    BS_650(650),
    BS_700(700),
    BS_800(800),
    BS_850(850);

    final int value;

    public int getValue() {
        return value;
    }

    BitstreamLevel(int value) {
        this.value = value;
    }
}
