package com.iqiyi.selmeno;

import android.view.View;

public class NotificationClickClosure extends asl {
    public NotificationClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsState) {
        Object[] state = this.state;
        NotificationClickListener.performClick((NotificationClickListener) state[0], (View) state[1], (asd) state[2]);
        return null;
    }
}
