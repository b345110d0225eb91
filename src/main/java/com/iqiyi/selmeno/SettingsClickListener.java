/*
 * Handles taps on the toolbar settings button. onClick passes a SettingsClickClosure to the click
 * aspect. If the aspect runs it, handleClick sends a navigation pingback and starts the settings
 * activity through the owner's host. The finally block reports the join point to the aspect even
 * when either step throws.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Intent;
import android.view.View;

import com.iqiyi.selmeno.pingback.params.ClickPbParam;

class SettingsClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart clickSignature = null;
    
    static {
        initStaticParts();
    }
    
    private static void initStaticParts() {
        Factory factory = new Factory("LoginUserZone.java", SettingsClickListener.class);
        clickSignature = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.iqiyi.userzone.state.LoginUserZone$2", "android.view.View", "v", "", "void"), 120);
    }
    
    /**
     * handleClick reads owner.host for the pingback page, the ce value and startActivity, so the
     * owner must have a host by the time of a tap.
     */
    final UserZoneContent owner;
    
    SettingsClickListener(UserZoneContent owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View v) {
        // the click aspect decides whether handleClick runs
        JoinPoint joinPoint = Factory.makeJP(clickSignature, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.getInstance();
        Object[] args = {this, v, joinPoint};
        aspect.guardDebounceClick(new SettingsClickClosure(args).linkClosureAndJoinPoint(69648));
    }
    
    static final void handleClick(SettingsClickListener listener, View v, JoinPoint joinPoint) {
        try {
            
            new ClickPbParam(listener.owner.host.getRpage()).setBlock("nav_area").setRseat("set").setCe(listener.owner.host.getCe()).send();
            
            // An implicit intent that carries only an action string, so the activity that opens is
            // whichever one declares that action.
            Intent settingsIntent = new Intent("com.iqiyi.selmeno.settings");
            listener.owner.host.startActivity(settingsIntent);
        } finally {
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }
    }
}
