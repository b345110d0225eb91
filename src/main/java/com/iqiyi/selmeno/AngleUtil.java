package com.iqiyi.selmeno;

/**
 * Turns the accelerometer's x and y readings into the device orientation CameraManager works with.
 */
class AngleUtil {

    /**
     * 0 upright, 90 turned clockwise, 180 upside down, 270 turned counter-clockwise: the axis that
     * carries more of the gravity decides, its sign the side.
     */
    static int getSensorAngle(float x, float y) {
        if (Math.abs(x) > Math.abs(y)) {
            return x > 0 ? 270 : 90;
        }
        return y >= 0 ? 0 : 180;
    }
}
