package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class PrivacyClickClosure extends AroundClosure {
    public PrivacyClickClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        args = this.state;
        RightToKnowDialog$2.onClickBody((RightToKnowDialog$2) args[0], (View) args[1], (JoinPoint) args[2]);
        return null;
    }
}
