/*
 * Static lookups over the layout's children and their view trees. The first and last visible
 * finders skip only GONE views. The previous, next and first scrolling finders pick children whose
 * behavior is an AppBarBehavior. findScrollingChild tries each class in scrollableTypes in order
 * and searches the view tree depth-first. A view implementing ScrollableChild matches by its own
 * canScroll answer, whatever type is asked.
 */
package com.iqiyi.selmeno;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewFinder {

    /**
     * Search order: RecyclerView is tried before ScrollableChild.
     */
    static List<Class<?>> scrollableTypes = new ArrayList<>();

    static {
        scrollableTypes.add(RecyclerView.class);
        scrollableTypes.add(ScrollableChild.class);
    }

    public static View findLastVisibleChild(BehaviorLayout parent) {
        List<View> views = parent.getLayoutViews();
        if (views != null && !views.isEmpty()) {
            for (int i = 0, count = views.size(); i < count; ++i) {
                View v = views.get(count - i - 1);
                if (v.getVisibility() != View.GONE) {
                    return v;
                }
            }
        }
        return null;
    }

    public static View findFirstVisibleChild(BehaviorLayout parent) {
        List<View> views = parent.getLayoutViews();
        if (views != null && !views.isEmpty()) {
            for (View v : views) {
                if (v.getVisibility() != View.GONE) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * result is overwritten while walking up to child, so the nearest AppBarBehavior before it
     * wins; if child is absent from the list, the last AppBarBehavior in the list is returned.
     */
    public static View findPreviousScrollingChild(BehaviorLayout parent, View child) {
        if (null == parent || null == child) {
            return null;
        }

        View result = null;
        for (View v : parent.getLayoutViews()) {
            if (v == child) {
                break;
            }
            ViewBehavior behavior = parent.getBehavior(v);
            if (behavior instanceof AppBarBehavior) {
                result = v;
            }
        }
        return result;
    }

    /**
     * Returns the first AppBarBehavior after child, or null when child is absent or has none after
     * it.
     */
    public static View findNextScrollingChild(BehaviorLayout parent, View child) {
        if (null == parent || null == child) {
            return null;
        }

        View result = null;
        boolean test = false;
        List<View> views = parent.getLayoutViews();
        for (View v : views) {
            if (v == child) {
                test = true;
                continue;
            }

            if (test) {
                ViewBehavior behavior = parent.getBehavior(v);
                if (behavior instanceof AppBarBehavior) {
                    result = v;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * child only guards against null. The result is the first AppBarBehavior in layout order,
     * which may be child itself.
     */
    public static View findFirstScrollingChild(BehaviorLayout parent, View child) {
        if (null == parent || null == child) {
            return null;
        }

        View result = null;
        for (View v : parent.getLayoutViews()) {
            ViewBehavior behavior = parent.getBehavior(v);
            if (behavior instanceof AppBarBehavior) {
                result = v;
                break;
            }
        }
        return result;
    }

    /**
     * Find scrolling child by specified type.
     *
     * @param v    root view to search from.
     * @param type scroll type.
     *
     * @return found scrolling child, can be RecyclerView like.
     */
    public static View findScrollingDescendant(View v, Class type) {
        if (null == v || null == type) {
            return null;
        }

        View target = null;
        if (null != v) {
            // A matching root is returned at once. Otherwise each direct child is searched with
            // findScrollingChild across all types, so every level restarts from the first type.
            if (matchesScrollType(v, type)) {
                target = v;
            } else if (v instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) v;
                for (int i = 0, count = group.getChildCount(); i < count; ++i) {
                    View child = group.getChildAt(i);
                    View scrollingChild = findScrollingChild(child);
                    if (null != scrollingChild) {
                        target = scrollingChild;
                        break;
                    }
                }
            }
        }

        return target;
    }

    public static View findScrollingChild(View root) {
        View start = null;
        if (null == scrollableTypes || scrollableTypes.isEmpty()) {
            return start;
        }

        Iterator iterator = scrollableTypes.iterator();
        while (iterator.hasNext()) {
            // The loop stops at the first type whose search returns a view.
            start = findScrollingDescendant(root, (Class) iterator.next());
            if (null != start) {
                break;
            }
        }
        return start;
    }

    public static boolean matchesScrollType(View v, Class type) {
        if (v instanceof ScrollableChild) {
            return ((ScrollableChild) v).canScroll();
        }

        // Other views match only when nested scrolling is enabled and their class is the type or a
        // subclass of it.
        return ViewCompat.isNestedScrollingEnabled(v) && type.isAssignableFrom(v.getClass());
    }
}
