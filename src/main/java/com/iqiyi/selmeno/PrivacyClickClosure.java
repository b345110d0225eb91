package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class PrivacyClickClosure extends AroundClosure {
    public PrivacyClickClosure(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    @Override
    public Object run(Object[] paramArrayOfObject) {
        paramArrayOfObject = this.state;
        RightToKnowDialog$2.onClickBody((RightToKnowDialog$2) paramArrayOfObject[0], (View) paramArrayOfObject[1], (JoinPoint) paramArrayOfObject[2]);
        return null;
    }
}
