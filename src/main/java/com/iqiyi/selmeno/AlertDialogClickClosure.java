package com.iqiyi.selmeno;

import android.view.View;

public class AlertDialogClickClosure extends asl {
    public AlertDialogClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] paramsState) {
        // Unpacks the state in the order AlertDialog2.onClick packed it.
        Object[] state = this.state;
        PushAlert.AlertDialog2.performClick((PushAlert.AlertDialog2) state[0], (View) state[1], (asd) state[2]);
        return null;
    }
}
