package android.support.v7.widget;

import android.view.View;

import com.iqiyi.selmeno.bbm;
import com.iqiyi.selmeno.bbv;

// Closure that invokes the original onClick body on behalf of the aspect.
public class ScrollingTabContainerView$TabClickListener$AjcClosure1 extends bbv {
    public ScrollingTabContainerView$TabClickListener$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // The casts rely on state keeping the order onClick builds it in: listener, view,
        // joinPointInstance.
        ScrollingTabContainerView$TabClickListener.onClickBody((ScrollingTabContainerView$TabClickListener) state[0],
                (View) state[1], (bbm) state[2]);
        return null;
    }
}
