/*
 * Holds status bar visibility, background color and light mode; the default is visible, color 0
 * (transparent) and light mode on.
 */
package com.iqiyi.selmeno;

public class StatusBarInfo {
    public boolean visible;
    public int color;
    public boolean lightMode;

    public StatusBarInfo() {
        this(true, 0, true);
    }

    public StatusBarInfo(boolean enable, int color, boolean lightMode) {
        this.visible = enable;
        this.color = color;
        this.lightMode = lightMode;
    }
}
