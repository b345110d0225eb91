/*
 * Wraps a navigation menu item click as an AspectJ AroundClosure: its state array holds the
 * listener, the clicked view and the join point, and run unpacks them into
 * NavigationMenuPresenter$1.onClickAroundBody, returning null.
 */
package android.support.design.internal;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import android.view.View;

public class NavigationMenuPresenter$1$AjcClosure1 extends AroundClosure {
    public NavigationMenuPresenter$1$AjcClosure1(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        NavigationMenuPresenter$1.onClickAroundBody((NavigationMenuPresenter$1) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
