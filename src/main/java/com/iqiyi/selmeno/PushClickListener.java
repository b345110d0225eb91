/*
 * Opens push settings when the toolbar push button is tapped, if the click aspect lets the tap
 * through. onClick packs this listener, the view and a join point into a PushClickClosure.
 * handleClick reports the join point back to the aspect in a finally block, even if opening
 * settings throws.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

class PushClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickSignature = null;
    
    static {
        initStaticParts();
    }
    
    private static void initStaticParts() {
        Factory factory = new Factory("LoginUserZone.java", PushClickListener.class);
        // Built once when the class loads and shared by every join point that onClick makes.
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.userzone.state.LoginUserZone$3", "android.view.View", "v", "", "void"), 128);
    }
    
    final UserZoneContent owner;
    
    PushClickListener(UserZoneContent owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // the click aspect decides whether handleClick runs
        JoinPoint joinPoint = Factory.makeJP(clickSignature, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        aspect.guardDebounceClick(new PushClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    
    static final void handleClick(PushClickListener listener, View v, JoinPoint joinPoint) {
        try {
            LoginInit.getInstance().openPushSettings();
        } finally {
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }
    }
}
