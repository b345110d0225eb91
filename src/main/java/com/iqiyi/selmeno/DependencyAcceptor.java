package com.iqiyi.selmeno;

import android.view.View;

/**
 * Judgement for dependency relationship of a child view.
 *
 * @param <V> Type of child view.
 */
public interface DependencyAcceptor<V extends View> {

    /**
     * Judgement for accepting target as dependent.
     *
     * @return true if accepted.
     */
    boolean acceptsDependent(BehaviorLayout parent, V child, View target);

    /**
     * Judgement for accepting target as dependency.
     *
     * @return true if accepted.
     */
    boolean acceptsDependency(BehaviorLayout parent, V child, View target);
}
