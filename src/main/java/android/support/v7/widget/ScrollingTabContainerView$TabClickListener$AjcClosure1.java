/*
 * Holds the listener, the clicked view and the join point so that run() can forward them to
 * onClickBody.
 */
package android.support.v7.widget;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

// Closure that invokes the original onClick body on behalf of the aspect.
public class ScrollingTabContainerView$TabClickListener$AjcClosure1 extends AroundClosure {
    public ScrollingTabContainerView$TabClickListener$AjcClosure1(Object[] os) {
        super(os);
    }

    @Override
    public Object run(Object[] os) {
        Object[] state = this.state;
        // Indexes 0 to 2 follow the order of the array built in onClick, and a different order
        // would fail these casts.
        ScrollingTabContainerView$TabClickListener.onClickBody((ScrollingTabContainerView$TabClickListener) state[0],
                (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
