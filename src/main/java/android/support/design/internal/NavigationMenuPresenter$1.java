/*
 * Handles a click on a navigation menu item view by routing it through ViewClickAspect instead of
 * running it directly. onClick builds a join point from the static part prepared in the class
 * initializer. It packs the listener, view and join point into a closure and passes that closure
 * to guardDebounceClick. The click body in onClickAroundBody runs only when the closure's run is
 * called.
 */
package android.support.design.internal;

import com.iqiyi.selmeno.ViewClickAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.View;

class NavigationMenuPresenter$1 implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPointStaticPart;
    final NavigationMenuPresenter presenter;

    static {
        preClinit();
    }

    NavigationMenuPresenter$1(NavigationMenuPresenter this$0) {
        this.presenter = this$0;
    }

    private static void preClinit() {
        Factory factory = new Factory("NavigationMenuPresenter.java", NavigationMenuPresenter$1.class);
        joinPointStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "android.support.design.internal.NavigationMenuPresenter$1", "android.view.View", "v", "", "void"), 339);
    }

    // Original click body; the join point is always released afterwards.
    static final void onClickAroundBody(NavigationMenuPresenter$1 navigationMenuPresenter$1, View v, JoinPoint joinPoint) {
        try {
            NavigationMenuItemView itemView = (NavigationMenuItemView) v;
            // Updates stay suspended across the item action and checked-state change, then resume
            // with a single menu view update at the end.
            navigationMenuPresenter$1.presenter.setUpdateSuspended(true);
            MenuItemImpl item = itemView.getItemData();
            boolean result = navigationMenuPresenter$1.presenter.menu.performItemAction(item, navigationMenuPresenter$1.presenter, 0);
            // The item becomes checked only if it exists, is checkable and its action returned
            // true; a non-checkable item leaves the checked item unchanged.
            if (item != null && item.isCheckable() && result) {
                navigationMenuPresenter$1.presenter.setCheckedItem(item);
            }
            navigationMenuPresenter$1.presenter.setUpdateSuspended(false);
            navigationMenuPresenter$1.presenter.updateMenuView(false);
        } finally {
            ViewClickAspect.getInstance().onViewClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(joinPointStaticPart, this, this, v);
        ViewClickAspect a = ViewClickAspect.getInstance();
        // The array order (listener, view, join point) must match the casts in the closure's run.
        a.guardDebounceClick(new NavigationMenuPresenter$1$AjcClosure1(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
    }
}
