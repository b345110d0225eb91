/*
 * A LinearLayout that always lays its children out vertically.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A vertical list of passport rows (accounts, device headers and footers, switches).
 */
public class AccountListLayout extends LinearLayout {

    public AccountListLayout(Context context) {
        super(context);
        // Each constructor sets the orientation after super, so VERTICAL overrides any orientation
        // given in XML attributes.
        setOrientation(VERTICAL);
    }

    public AccountListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public AccountListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }
}
