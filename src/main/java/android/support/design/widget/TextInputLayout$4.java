/*
 * Handles a click on a TextInputLayout's password visibility toggle by passing it through
 * ViewClickAspect. onClick creates a join point from the static part built at class load and wraps
 * it with the listener and view in a closure. It hands that closure to guardDebounceClick, so the
 * toggle request in onClickAroundBody happens only when the closure runs.
 */
package android.support.design.widget;

import com.iqiyi.selmeno.ViewClickAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

class TextInputLayout$4 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final TextInputLayout textInputLayout;

    static {
        preClinit();
    }

    TextInputLayout$4(TextInputLayout this$0) {
        this.textInputLayout = this$0;
    }

    private static void preClinit() {
        Factory factory = new Factory("TextInputLayout.java", TextInputLayout$4.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "android.support.design.widget.TextInputLayout$4", "android.view.View", "view", "", "void"), 1113);
    }

    // Original click body; the join point is always released afterwards.
    static final void onClickAroundBody(TextInputLayout$4 textInputLayout$4, View view, JoinPoint joinPoint) {
        try {
            textInputLayout$4.textInputLayout.passwordVisibilityToggleRequested(false);
        } finally {
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }
    }

    @Override
    public void onClick(View view) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, view);
        ViewClickAspect a = ViewClickAspect.getInstance();
        // The state order here must match the casts in the closure's run.
        a.guardDebounceClick(new TextInputLayout$4$AjcClosure1(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
