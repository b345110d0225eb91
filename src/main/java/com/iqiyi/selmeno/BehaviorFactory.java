/*
 * Chooses a behavior for each view: HeaderScrollBehavior when nested scrolling is disabled on the
 * view, AppBarBehavior otherwise.
 */
package com.iqiyi.selmeno;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class BehaviorFactory
        implements BehaviorProvider {
    @Override
    public ViewBehavior createBehavior(View view) {
        if (!ViewCompat.isNestedScrollingEnabled(view)) {
            return new HeaderScrollBehavior();
        }
        return new AppBarBehavior();
    }
}
