package com.iqiyi.selmeno;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * One row or cell of the passport pages (a login way, an account, a loading row).
 */
public class AccountItemLayout extends RelativeLayout {

    public AccountItemLayout(Context context) {
        super(context);
    }

    public AccountItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
