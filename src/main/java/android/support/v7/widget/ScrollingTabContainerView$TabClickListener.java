package android.support.v7.widget;

import android.view.View;

import com.iqiyi.selmeno.aau;
import com.iqiyi.selmeno.bbm;
import com.iqiyi.selmeno.bbn;
import com.iqiyi.selmeno.bby;

class ScrollingTabContainerView$TabClickListener implements View.OnClickListener {
    private static bbn joinPoint = null;
    final ScrollingTabContainerView tabContainer;

    ScrollingTabContainerView$TabClickListener(ScrollingTabContainerView tabContainer) {
        this.tabContainer = tabContainer;
    }

    // The click is routed through the aspect, which runs onClickBody via the closure.
    @Override
    public void onClick(View view) {
        bbm joinPointInstance = bby.a(joinPoint, this, this, view);
        aau.a().b(new ScrollingTabContainerView$TabClickListener$AjcClosure1(new Object[]{this, view, joinPointInstance}).linkClosureAndJoinPoint(69648));
    }

    static final void onClickBody(ScrollingTabContainerView$TabClickListener tabClickListener, View view, bbm joinPointInstance) {
        // A view that is not a ScrollingTabContainerView$TabView throws ClassCastException before
        // any tab changes.
        try {
            ((ScrollingTabContainerView$TabView) view).getTab().select();
            int childCount = tabClickListener.tabContainer.mTabLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childAt = tabClickListener.tabContainer.mTabLayout.getChildAt(i);
                // Only the clicked child stays selected; every other tab is cleared.
                childAt.setSelected(childAt == view);
            }
        } finally {
            // Runs even when the cast or select() throws, so aau.a().a() always receives the
            // joinPointInstance built in onClick.
            aau.a().a(joinPointInstance);
        }
    }

    static {
        // Assigns joinPoint at class load, before any onClick can read it.
        initJoinPoints();
    }

    private static void initJoinPoints() {
        bby factory = new bby("ScrollingTabContainerView.java", ScrollingTabContainerView$TabClickListener.class);
        joinPoint = factory.a("method-execution", factory.a("1", "onClick", "android.support.v7.widget.ScrollingTabContainerView$TabClickListener", "android.view.View", "view", "", "void"), 556);
    }
}
