package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class DismissClickClosure2 extends AroundClosure {
    public DismissClickClosure2(Object[] paramArrayOfObject) {
        super(paramArrayOfObject);
    }

    /**
     * Ignores its argument and uses the captured state. Indices 0–2 must match the array built in
     * RightToKnowDialog$1.onClick.
     */
    @Override
    public Object run(Object[] paramArrayOfObject) {
        paramArrayOfObject = this.state;
        RightToKnowDialog$1.onClickBody((RightToKnowDialog$1) paramArrayOfObject[0], (View) paramArrayOfObject[1], (JoinPoint) paramArrayOfObject[2]);
        return null;
    }
}
