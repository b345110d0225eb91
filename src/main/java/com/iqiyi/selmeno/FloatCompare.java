package com.iqiyi.selmeno;

/**
 * Float equality within a small tolerance, so rounding noise does not count as a change.
 */
public final class FloatCompare {
    private static final float EPSILON = 0.000001f;

    private FloatCompare() {
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) <= EPSILON;
    }
}
