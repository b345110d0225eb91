/*
 * Dependency policy for views inside BehaviorLayout: a view depends on another exactly when that
 * other view's behavior is a FlingBehavior or an AppBarBehavior. The dependent check never reports
 * a dependent. Instead, as a side effect, it shifts the child's OffsetBehavior by the delta the
 * other view's behavior has consumed.
 */
package com.iqiyi.selmeno;

import android.view.View;

/**
 * A views case for dependency detect and response policy.
 */
public class ViewDependencyBehavior<V extends View> implements DependencyAcceptor<V> {
    @Override
    public boolean acceptsDependency(BehaviorLayout parent, V dependent, View potentialDependency) {
        // Null views never form a dependency.
        if(dependent == null || potentialDependency == null)
            return false;

        BehaviorLayout.BehaviorLayoutParams thisLayoutParams = ((BehaviorLayout.BehaviorLayoutParams) dependent.getLayoutParams());
        BehaviorLayout.BehaviorLayoutParams dependencyLayoutParams = ((BehaviorLayout.BehaviorLayoutParams) potentialDependency.getLayoutParams());

        // Both views need layout params, and only the type of the potential dependency's behavior
        // decides the result.
        if(thisLayoutParams != null && dependencyLayoutParams != null){
            ViewBehavior thisBehavior = thisLayoutParams.getBehavior();
            ViewBehavior dependencyBehavior = dependencyLayoutParams.getBehavior();
            return
                    dependencyBehavior instanceof FlingBehavior ||
                            dependencyBehavior instanceof AppBarBehavior;
        }
        else
            return false;
    }

    /**
     * Moves an offset behavior by the amount consumed by the other view's behavior.
     */
    @Override
    public boolean acceptsDependent(BehaviorLayout parent,  V child, View potentialAcceptor) {

        // A view is never its own dependent, and no offset change happens in that case.
        if(child == potentialAcceptor)
            return false;

        BehaviorLayout.BehaviorLayoutParams thisLayoutParams = ((BehaviorLayout.BehaviorLayoutParams) child.getLayoutParams());
        BehaviorLayout.BehaviorLayoutParams dependencyLayoutParams = ((BehaviorLayout.BehaviorLayoutParams) potentialAcceptor.getLayoutParams());

        if(thisLayoutParams != null && dependencyLayoutParams != null){
            ViewBehavior thisBehavior = thisLayoutParams.getBehavior();
            ViewBehavior dependencyBehavior = dependencyLayoutParams.getBehavior();

            // Returns false after adjusting, so no dependent is ever reported from here.
            consumeByOffset(thisBehavior, dependencyBehavior);
            return false;
        }

        return false;
    }

    /**
     * Subtracts the other behavior's consumedDelta from an OffsetBehavior's offset, so offset -50
     * and consumedDelta 20 give -70. A behavior that is not an OffsetBehavior, or a missing other
     * behavior, leaves the offset unchanged.
     */
    private void consumeByOffset(ViewBehavior theConsumer, ViewBehavior theParent){
        if(theConsumer instanceof OffsetBehavior && theParent != null){
            int consumed = theParent.consumedDelta;

            OffsetBehavior adaptor = ((OffsetBehavior) theConsumer);

            adaptor.setTopAndBottomOffset(
                    adaptor.getTopAndBottomOffset() - consumed);
        }
    }
}
