/*
 * A Dialog whose setContentView goes through an AspectJ-style join point before laying out its
 * views. The static block builds the setContentView StaticPart once, when the class loads. Each
 * call creates a JoinPoint. Dialogs that implement PingBackPageInfo wrap the real body in a
 * SetContentViewClosure and hand it to DialogAspect.onDialogShown, which decides when it runs.
 * Other dialogs run the body at once. The body calls Dialog.setContentView and then binds the
 * ButterKnife views, keeping the Unbinder.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;
import android.app.Dialog;
import android.content.Context;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public class BaseDialog extends Dialog {
    /**
     * Shared by every instance; makeJP needs it, so the static initializer must have run before
     * setContentView.
     */
    private static JoinPoint.StaticPart setContentViewJoinPoint = null;
    protected String tag = "BaseDialog";
    /**
     * Set only by setContentViewAndBind, so it stays null until that body has run.
     */
    Unbinder unbinder;
    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        //method-execution
        Factory factory = new Factory("BaseDialog.java", BaseDialog.class);
        setContentViewJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setContentView", "com.iqiyi.selmeno.fgpush.ui.BaseDialog", "int", "layoutResID", "", "void"), 29);
    }

    public  BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Body of the woven setContentView: sets the layout and binds the views with ButterKnife
     */
    static final void setContentViewAndBind(BaseDialog baseDialog, int layoutResID, JoinPoint joinPoint){
        // A static method cannot call super directly, so it goes through callSuperSetContentView.
        // Binding comes second because ButterKnife looks up views in the layout just set.
        baseDialog.callSuperSetContentView(layoutResID);
        baseDialog.unbinder = ButterKnife.bind(baseDialog);
    }

    @Override
    public void setContentView(int layoutResID) {
        JoinPoint joinPoint = Factory.makeJP(setContentViewJoinPoint, this, this, Conversions.intObject(layoutResID));
        // BaseDialog.this is the runtime instance, so this branch is taken by subclasses that
        // implement PingBackPageInfo.
        if (BaseDialog.this instanceof PingBackPageInfo) {
            // SetContentViewClosure.run reads the array by position: the dialog, the boxed layout
            // id, then the join point.
            DialogAspect.getInstance().onDialogShown(new SetContentViewClosure(new Object[]{this, Conversions.intObject(layoutResID), joinPoint}).linkClosureAndJoinPoint(69648));
        } else {
            setContentViewAndBind(this, layoutResID, joinPoint);
        }
    }

    private void callSuperSetContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
}
