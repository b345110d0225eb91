package com.iqiyi.selmeno;

/**
 * "#rrggbb" colors of the passport screens, handed out by UiStyleConfig: dark text on light
 * backgrounds, a green accent for buttons and links.
 */
public final class ThemeColors {
    public static final String titleColor = "#333333";
    public static final String hintColor = "#999999";
    public static final String buttonColor = "#23d41e";
    public static final String linkColor = "#0bbe06";
    public static final String dividerColor = "#e6e6e6";
    public static final String primaryDarkColor = "#333333";
    public static final String primaryDarkGrey = "#666666";
    public static final String secondGrey = "#999999";
    public static final String primarySecondGrey = "#bbbbbb";
    public static final String secondLineColor = "#f0f0f0";

    private ThemeColors() {
    }
}
