package com.iqiyi.selmeno;

/**
 * A view that recolours itself from the account's theme colours; ThemeHelper calls it while
 * walking a page's view tree.
 */
public interface ThemeAware {
    void applyTheme();
}
