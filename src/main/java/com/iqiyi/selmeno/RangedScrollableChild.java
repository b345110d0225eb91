/*
 * A ScrollableChild that also reports the bounds of its offset range.
 */
package com.iqiyi.selmeno;

public interface RangedScrollableChild extends ScrollableChild {

    int getMinOffset();
    int getMaxOffset();
}
