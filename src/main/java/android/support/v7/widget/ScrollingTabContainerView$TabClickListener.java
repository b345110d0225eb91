/*
 * Handles clicks on tab views. onClick wraps each click in a join point and a closure and hands
 * them to ViewClickAspect. onClickBody selects the clicked tab and marks only that child of the
 * tab layout as selected. The static join-point description is built once when the class loads and
 * is reused for every click.
 */
package android.support.v7.widget;

import com.iqiyi.selmeno.ViewClickAspect;
import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.view.View;

class ScrollingTabContainerView$TabClickListener implements View.OnClickListener {
    private static JoinPoint.StaticPart joinPoint = null;
    final ScrollingTabContainerView tabContainer;

    ScrollingTabContainerView$TabClickListener(ScrollingTabContainerView tabContainer) {
        this.tabContainer = tabContainer;
    }

    // The click is routed through the aspect, which runs onClickBody via the closure.
    @Override
    public void onClick(View view) {
        // joinPoint is the static part set by initJoinPoints in the static block, so it is already
        // non-null when any instance exists.
        JoinPoint joinPointInstance = Factory.makeJP(joinPoint, this, this, view);
        ViewClickAspect.getInstance().guardDebounceClick(new ScrollingTabContainerView$TabClickListener$AjcClosure1(new Object[]{this, view, joinPointInstance}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(ScrollingTabContainerView$TabClickListener tabClickListener, View view, JoinPoint joinPointInstance) {
        try {
            ((ScrollingTabContainerView$TabView) view).getTab().select();
            int childCount = tabClickListener.tabContainer.mTabLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = tabClickListener.tabContainer.mTabLayout.getChildAt(i);
                // Updates every child's selected flag. For example, with three tabs and the second
                // one clicked, only child 1 gets true.
                childAt.setSelected(childAt == view);
            }
        } finally {
            // Runs even when the cast or select() throws, so ViewClickAspect.onViewClick() always receives the
            // joinPointInstance built in onClick.
            ViewClickAspect.getInstance().onViewClick(joinPointInstance);
        }
    }

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("ScrollingTabContainerView.java", ScrollingTabContainerView$TabClickListener.class);
        joinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "android.support.v7.widget.ScrollingTabContainerView$TabClickListener", "android.view.View", "view", "", "void"), 556);
    }
}
