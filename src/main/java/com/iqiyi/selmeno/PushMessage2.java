package com.iqiyi.selmeno;

import android.content.Intent;

/**
 * A routed message: the Intent that opens its page and the view type it is registered under
 * (ViewTypeRegistry).
 */
public class PushMessage2 {
    protected Intent intent;
    protected int viewType;

    public PushMessage2(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
