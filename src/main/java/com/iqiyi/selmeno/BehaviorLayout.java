/*
 * Lays out a flat set of children whose measuring, placement, touch handling and nested scrolling
 * are handed to per-child behaviors kept in BehaviorLayoutParams. Each child add or remove
 * rebuilds layoutViews, in child order, and a dependency graph with an edge from a view to every
 * view whose behavior reports depending on it. Measure and layout walk layoutViews, skip GONE
 * views, and use plain margin-based handling when a behavior declines or is missing. For touch,
 * the first behavior that claims an event becomes touchTarget and the others get synthetic
 * ACTION_CANCEL events. Nested scroll callbacks go to the behavior of every visible child and are
 * reported to scroll listeners through one shared ListenerDispatcher. A child's behavior comes
 * from the view itself, then from an XML class name built by reflection, then from a default
 * provider.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pools;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.teldetix.android.widgets.R;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A ViewGroup that measures, lays out and dispatches touch and nested scroll events
 * of its children through their behaviors.
 */

public class BehaviorLayout extends ViewGroup implements NestedScrollingChild2,
        NestedScrollingParent2 {

    public BehaviorLayout(Context context) {
        this(context, null);
    }

    public BehaviorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, and the hierarchy listener is set before any child is added, so
     * children inflated from XML also trigger graph rebuilds.
     */
    public BehaviorLayout(Context context, AttributeSet attrs, int defStyleAttrs) {
        super(context, attrs, defStyleAttrs);

        setOnHierarchyChangeListener(new ChildChangeListener());
    }

    /**
     * Keeps layoutViews and childGraph in step with the real children. On add, the graph is
     * rebuilt first, so the new child's dependents are already linked when they are notified. On
     * remove, the notification goes out while the graph still holds the removed child's edges, and
     * only then is the graph rebuilt without it.
     */
    class ChildChangeListener implements ViewGroup.OnHierarchyChangeListener {

        private ChildChangeListener() {}

        @Override
        public void onChildViewAdded(View parent, View child) {
            rebuildChildGraph();
            dispatchChildEvent(child, EVENT_CHILD_ADDED);
        }

        @Override
        public void onChildViewRemoved(View parent, View child) {
            dispatchChildEvent(child, EVENT_CHILD_REMOVED);
            rebuildChildGraph();
        }
    }

    /**
     * Contains all ViewGroup children that will layout by ViewBehavior.
     */
    private final List<View> layoutViews = new ArrayList<>();

    /**
     * The directed graph of child views,nodes are themselves,and edges
     * are dependencies
     */
    private final Graph<View> childGraph = new DirectedGraph<>();

    /**
     * The touch target child
     */
    View touchTarget;

    /**
     * The DisallowInterceptTouchEvent callback of ViewGroup will be called
     * frequently,but it is handled only once.
     */
    private boolean disallowInterceptHandled = false;

    /**
     * Event dispatched to the valid DependencyAcceptor that depended on.
     * You will always handle this type of event to make sure something
     * should be done at the appropriate time.
     */
    static final int EVENT_CHILD_ADDED = 1;
    /**
     * Event codes read by dispatchChildEvent; any other value reaches no behavior.
     */
    static final int EVENT_CHILD_REMOVED = 2;

    /**
     * Support scroll listener dispatching if you want to peek at the actual
     * states of the deeply nested scrolling behaviors.
     */
    private final ListenerDispatcher listenerDispatcher = new ListenerDispatcher();

    /**
     * This recycler is for ScrollTarget's caching,not for View's caching
     */
    final ScrollTarget.TargetCache recycler = new ScrollTarget.TargetCache();

    /**
     * Pass event to it's depended dependents if necessary
     *
     * @param child ViewBehavior's child view
     */
    public void notifyDependentChanged(View child) {
        // Successors are the views whose behaviors reported a dependency on child during
        // rebuildChildGraph.
        ArrayList<View> dependencies = childGraph.getSuccessors(child);

        if (dependencies == null) return;

        for (int i = 0, z = dependencies.size(); i < z; i++) {
            View target = dependencies.get(i);
            ViewBehavior behavior = ((BehaviorLayoutParams) target.getLayoutParams()).getBehavior();
            // Each dependent's behavior is asked again whether it depends on child, and when it
            // answers true, its onDependencyRemoved is called with the same pair of views.
            if (behavior != null
                    && behavior.onDependencyChanged(this, target, child)) {
                behavior.onDependencyRemoved(this, target, child);
            }
        }
    }

    /**
     * Helper for nested scrolling as a child.
     */
    NestedScrollingChildHelper scrollingChildHelper;

    /**
     * Store the nested scroll target for compensate.
     */
    View nestedScrollTarget;

    /**
     * Same effect with {@link #scrollingChildHelper}, as a parent.
     */
    NestedScrollingParentHelper scrollingParentHelper;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers the layout's own forwarding listener, so the overridable onScrolled and
        // onScrollStateChanged hooks receive events from the shared dispatcher.
        addScrollListener(scrollListener);

        // Sends every behavior a synthetic touch cancel and clears any stale touchTarget before
        // the first event arrives.
        dispatchTouchBlock(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeScrollListener(scrollListener);
        // Ends a nested scroll that is still in progress, so behaviors get their stop callback and
        // nestedScrollTarget is cleared before the view leaves the window.
        if(nestedScrollTarget != null)
            onStopNestedScroll(nestedScrollTarget);

        // Empties the ScrollTarget cache when the view leaves the window.
        recycler.clear();
    }

    public void addScrollListener(ScrollListener listener) {
        this.listenerDispatcher.addListener(listener);
    }

    public void removeScrollListener(ScrollListener listener) {
        this.listenerDispatcher.removeListener(listener);
    }

    public void clearScrollListeners() {
        this.listenerDispatcher.clearListeners();
    }

    //callback invoked when child layout changed
    protected final void rebuildChildGraph() {
        // Both collections are rebuilt from scratch, so the order of layoutViews always matches
        // child index order, and the measure, layout and dispatch loops walk children in that
        // order.
        layoutViews.clear();
        childGraph.clear();

        //1.find all children views which should be dispatched
        //2.build a graph which can help when requestDependencyChanged|Remove
        //(i.e requestLayout on view state changed)
        for (int i = 0, childCnt = getChildCount(); i < childCnt; i++) {
            View child = getChildAt(i);
            // Resolving here gives the child its behavior (its own, from XML or the default)
            // before that behavior is asked about dependencies.
            BehaviorLayoutParams params = resolvedLayoutParams(child);
            ViewBehavior behavior;
            behavior = params.getBehavior();
            childGraph.addNode(child);
            layoutViews.add(child);

            // Pairwise check over all children: with n children this makes n*(n-1)
            // onDependencyChanged calls, so 4 children give 12 queries per hierarchy change.
            for (int j = 0; j < childCnt; j++) {
                if (i == j) continue;

                View potentialViewDependency = getChildAt(j);
                // The other child's params are resolved too, so its behavior exists when child's
                // behavior inspects it, even if that child comes later in index order.
                resolvedLayoutParams(potentialViewDependency);
                if (behavior != null
                        && behavior.onDependencyChanged(this, child, potentialViewDependency)) {
                    if (!childGraph.hasNode(potentialViewDependency)) {
                        childGraph.addNode(potentialViewDependency);
                    }

                    // Edges run from dependency to dependent, so getSuccessors(x) yields the views
                    // that depend on x and getPredecessors(x) the views x depends on.
                    childGraph.addEdge(potentialViewDependency, child);
                }

            }
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return convertLayoutParams(p);
    }

    /**
     * Children are measured one by one against the full parent specs, not stacked, so the wanted
     * size is the largest single child plus its margins and this view's padding. Example: padding
     * 8+8 and a child 100 wide with margins 4+4 give a wanted width of 124.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        final int l = getPaddingLeft();
        final int r = getPaddingRight();
        final int t = getPaddingTop();
        final int b = getPaddingBottom();

        int suggestedMinimumWidth = getSuggestedMinimumWidth();
        int suggestedMinimumHeight = getSuggestedMinimumHeight();

        int measuredState = 0;
        for (int i = 0, z = layoutViews.size(); i < z; i++) {
            View view = layoutViews.get(i);
            if (view.getVisibility() == GONE)
                continue;

            BehaviorLayoutParams lp = (BehaviorLayoutParams) view.getLayoutParams();

            ViewBehavior onMeasureBehavior = lp.getBehavior();

            // A behavior measures its child itself by returning true from onMeasureChild;
            // otherwise, or when there is no behavior, standard margin-aware measurement runs.
            if (onMeasureBehavior == null || !onMeasureBehavior.
                                                        onMeasureChild(this,
                                                                view,
                                                                widthMeasureSpec, 0, heightMeasureSpec, 0)) {

                measureChild(view, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }

            suggestedMinimumWidth = Math.max(
                    suggestedMinimumWidth,
                    l + r + view.getMeasuredWidth()
                            + lp.leftMargin + lp.rightMargin);

            suggestedMinimumHeight = Math.max(
                    suggestedMinimumHeight,
                    t + b + view.getMeasuredHeight()
                            + lp.topMargin + lp.bottomMargin);

            // Collects the children's too-small state bits so the final resolve can report them to
            // this view's parent.
            measuredState = combineMeasuredStates(measuredState, view.getMeasuredState());
        }

        // resolveSizeAndState clamps the wanted size to the spec: with AT_MOST 100 and a wanted
        // 124, the result is 100 with the too-small bit set.
        setMeasuredDimension(
                resolveSizeAndState(suggestedMinimumWidth, widthMeasureSpec,
                        measuredState & View.MEASURED_STATE_MASK),
                resolveSizeAndState(suggestedMinimumHeight, heightMeasureSpec,
                        measuredState & View.MEASURED_STATE_MASK));

    }

    /**
     * Padding alone sets a floor, so an empty layout still measures at least as large as its
     * padding.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        return Math.max(super.getSuggestedMinimumWidth(), getPaddingLeft() + getPaddingRight());
    }

    @Override
    protected int getSuggestedMinimumHeight() {
        return Math.max(super.getSuggestedMinimumHeight(), getPaddingTop() + getPaddingBottom());
    }

    /**
     * Public hook for default margin-aware measurement; the used width and height are passed on
     * unchanged.
     */
    public void measureChild(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    /**
     * Each visible child is placed by its behavior when onLayoutChild returns true, and by
     * layoutChild otherwise; the position of one child does not depend on another child here.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        //check out the direction.
        final int layoutDirection = ViewCompat.getLayoutDirection(this);

        //layout by behavior if necessary
        for (int i = 0, z = layoutViews.size(); i < z; i++) {
            View child = layoutViews.get(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            BehaviorLayoutParams lp = (BehaviorLayoutParams) child.getLayoutParams();
            ViewBehavior onLayoutBehavior = lp.getBehavior();

            if (onLayoutBehavior == null || !onLayoutBehavior.onLayoutChild(this, child, layoutDirection)) {
                layoutChild(child, layoutDirection);
            }
        }
    }

    /**
     * Public default placement that a behavior's onLayoutChild can fall back to.
     */
    public void layoutChild(View child, int layoutDirection) {
        layoutChildWithMargins(child, layoutDirection);
    }

    /**
     * Pins the child's top-left corner to padding plus margins and stretches it across the full
     * inner width, ignoring its measured width; its height is the measured height. Example: width
     * 400, padding 10 and margins 5 on every side, and measured height 60 give bounds (15, 15,
     * 385, 75). Children placed this way all start at the same top.
     */
    private void layoutChildWithMargins(View child, int layoutDirection) {
        final BehaviorLayoutParams lp = (BehaviorLayoutParams) child.getLayoutParams();
        final int left, top, right, bottom;

        left = getPaddingLeft() + lp.leftMargin;
        top = getPaddingTop() + lp.topMargin;
        right = getWidth() - getPaddingRight() - lp.rightMargin;
        bottom = top + child.getMeasuredHeight();

        child.layout(left, top, right, bottom);
    }

    //control touch conflict between multi-views
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int act = ev.getAction();

        // A new gesture first sends ACTION_CANCEL to every behavior's intercept handler and clears
        // touchTarget, so no state from the previous gesture carries into the new one.
        if(act == MotionEvent.ACTION_DOWN)
            dispatchTouchBlock(true);

        final boolean result = dispatchIntercept(ev);

        // An ending gesture resets intercept state the same way, after the behaviors have seen the
        // real UP or CANCEL.
        if(act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL)
            dispatchTouchBlock(true);

        return result;
    }

    /**
     * Offers the event to the behaviors of visible children in child order, and the first that
     * returns true becomes touchTarget. On a non-DOWN event, later children get a synthetic
     * ACTION_CANCEL instead, so a behavior that was tracking the gesture can drop it. On
     * ACTION_DOWN, later children receive nothing once one has claimed the event.
     */
    private boolean dispatchIntercept(MotionEvent ev) {
        final int act = ev.getAction();

        final long now = System.currentTimeMillis();
        // One cancel event at (0,0) is built up front, reused for every child, and recycled at the
        // end, after which it must not be touched.
        MotionEvent cancelEv = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        boolean result = false;

        for (int i = 0, g = layoutViews.size(); i < g; i++) {
            View child = layoutViews.get(i);
            if(child.getVisibility() == GONE)
                continue;

            ViewBehavior behavior = ((BehaviorLayoutParams) child.getLayoutParams()).getBehavior();

            //has been consumed,send an ACTION_CANCEL event.
            if (result && act != MotionEvent.ACTION_DOWN) {
                if (behavior != null) {
                    behavior.onInterceptTouch(this, child, cancelEv);
                }
            }
            else {
                if (!result && behavior != null) {
                    result = behavior.onInterceptTouch(this, child, ev);

                    if(result)
                        touchTarget = child;
                }
            }
        }

        cancelEv.recycle();

        return result;
    }

    /**
     * Sends touches to touchTarget when interception already chose one, and otherwise looks for
     * one with dispatchTouch. The View's own onTouchEvent handles the real event only when no
     * behavior has claimed it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int act = event.getAction();

        boolean result = false, handled = false;
        if (touchTarget == null) {
            handled = dispatchTouch(event);
        }

        // the target found by dispatchTouch gets the event again
        if (touchTarget != null) {
            BehaviorLayoutParams params = (BehaviorLayoutParams) touchTarget.getLayoutParams();
            ViewBehavior behavior = params.getBehavior();

            if (behavior != null) {
                result |= behavior.onTouchEvent(this, touchTarget, event);
            }
        }

        if(touchTarget == null) {
            result |= super.onTouchEvent(event);
        }
        else {
            // When the target was found during this call, the base View gets a synthetic cancel
            // instead of the real event, which resets its press tracking.
            if(handled){
                long now = System.currentTimeMillis();
                MotionEvent cancelEv = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                super.onTouchEvent(cancelEv);
                cancelEv.recycle();
            }
        }
            
        // A gesture end cancels every behavior's touch handling and clears touchTarget, so the
        // next DOWN searches again.
        if(act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL)
            dispatchTouchBlock(false);

        return result;
    }

    /**
     * Same first-claim-wins walk as dispatchIntercept, but through onTouchEvent: on non-DOWN
     * events, later visible children get a synthetic cancel, and on ACTION_DOWN they get nothing
     * once a target is set.
     */
    private boolean dispatchTouch(MotionEvent event){
        final int act = event.getAction();

        final long now = System.currentTimeMillis();
        MotionEvent cancelEv = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        boolean result = false;

        for (int i = 0, g = layoutViews.size(); i < g; i++) {
            View child = layoutViews.get(i);
            if(child.getVisibility() == GONE)
                continue;

            ViewBehavior behavior = ((BehaviorLayoutParams) child.getLayoutParams()).getBehavior();

            if (result && act != MotionEvent.ACTION_DOWN) {
                if (behavior != null) {
                    behavior.onTouchEvent(this, child, cancelEv);
                }
            }
            else {
                if (!result && behavior != null) {
                    result = behavior.onTouchEvent(this, child, event);

                    if (result)
                        touchTarget = child;
                }
            }
        }

        cancelEv.recycle();
        return result;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);

        // A true request sends the intercept cancel to behaviors only while
        // disallowInterceptHandled is false, then sets the flag; false requests go only to super.
        if (disallowIntercept && !disallowInterceptHandled) {
            dispatchTouchBlock(true);

            disallowInterceptHandled = true;
        }
    }

    /**
     * Sends one synthetic ACTION_CANCEL to the behavior of every child, GONE ones included:
     * through onInterceptTouch when isIntercept is true and through onTouchEvent otherwise. It
     * then forgets touchTarget. Behaviors are called without a null check, so every child in
     * layoutViews is expected to have the behavior that resolvedLayoutParams gives it.
     */
    private void dispatchTouchBlock(boolean isIntercept) {
        final long now = System.currentTimeMillis();
        MotionEvent cancelEv = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);

        for (int i = 0, g = layoutViews.size(); i < g; i++) {
            View child = layoutViews.get(i);

            ViewBehavior behavior = ((BehaviorLayoutParams) child.getLayoutParams()).getBehavior();

            if(isIntercept)
                behavior.onInterceptTouch(this, child, cancelEv);
            else
                behavior.onTouchEvent(this, child, cancelEv);
        }

        cancelEv.recycle();

        touchTarget = null;
    }

    /**
     * Reports only the first child's offset, and returns 0 when there are no children or that
     * behavior is not an OffsetBehavior; a stored offset of -120 returns 120.
     */
    public int getScrollOffset(){
        if (layoutViews == null || layoutViews.isEmpty())
            return 0;

        int offset = 0;

        ViewBehavior behavior = getBehavior(layoutViews.get(0));

        if(behavior instanceof OffsetBehavior)
            offset = -((OffsetBehavior) behavior).getTopAndBottomOffset();  //offset saved for behavior would be a negative value.

        return offset;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    //caches of behavior constructors and rects
    static class Caches {
        /**
         * Signature a behavior class must expose as a public constructor for createBehavior to
         * build it from XML.
         */
        static final Class<?>[] constructorArgTypes = new Class<?>[]{
                Context.class,
                AttributeSet.class,
        };
        /**
         * One plain HashMap without synchronization, shared by every layout and keyed by behavior
         * class name; initConstructorCache creates it lazily.
         */
        static Map<String, Constructor> constructorCache;

        /**
         * Each pool keeps up to five idle rectangles; acquire returns null when its pool is empty.
         */
        static Pools.Pool<Rect> rectPool = new Pools.SimplePool<>(5);
        static Pools.Pool<RectF> rectFPool = new Pools.SimplePool<>(5);

        static void initConstructorCache(){
            if(constructorCache == null)
                constructorCache = new HashMap<>();
        }

        /**
         * Falls back to a new RectF when the pool is empty, so callers always get an instance.
         */
        static RectF obtainRectF() {
            RectF rect = rectFPool.acquire();
            return rect == null ? new RectF() : rect;
        }

        /**
         * Clears the rectangle before pooling so the next caller starts from empty; a release into
         * a full pool is dropped, and releasing an instance that is already pooled makes
         * SimplePool throw.
         */
        static void recycleRectF(RectF rect) {
            rect.setEmpty();
            rectFPool.release(rect);
        }
    }

    /**
     * Forwards dispatcher callbacks to the overridable hooks below; it is added to the dispatcher
     * on attach and removed on detach.
     */
    ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScrolled(int dx, int dy) {
            super.onScrolled(dx, dy);
            BehaviorLayout.this.onScrolled(dx, dy);
        }

        @Override
        public void onScrollStateChanged(int newState) {
            super.onScrollStateChanged(newState);
            BehaviorLayout.this.onScrollStateChanged(newState);
        }

    };

    /**
     * @see ListenerDispatcher
     */
    protected void onScrolled(int dx, int dy) {

    }

    /**
     * @see ListenerDispatcher
     */
    @SuppressWarnings("unused")
    protected void onScrollStateChanged(int newState) {

    }

    /**
     * Union of the axis bits that the behaviors of visible children report through getScrollRange;
     * a behavior returning the vertical bit and another returning 0 yield just vertical.
     */
    @Override
    public int getNestedScrollAxes() {
        int scrollRange = 0;
        for (int i = 0, z = layoutViews.size(); i < z; i++) {
            View layoutView = layoutViews.get(i);
            if (layoutView.getVisibility() == GONE)
                continue;

            BehaviorLayoutParams behaviorLayoutParams = (BehaviorLayoutParams) layoutView.getLayoutParams();
            ViewBehavior behavior = behaviorLayoutParams.getBehavior();

            if (behavior != null) {
                scrollRange |= behavior.getScrollRange();
            }
        }

        return scrollRange;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return onStartNestedScroll(child, target, nestedScrollAxes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        // State value 1 goes to the listeners before any behavior is asked, whether or not the
        // scroll is then accepted.
        listenerDispatcher.dispatchScrollStateChanged(1);

        boolean seized = false;
        for (int i = 0, z = layoutViews.size(); i < z; i++) {
            View layoutView = layoutViews.get(i);
            if (layoutView.getVisibility() == GONE)
                continue;

            BehaviorLayoutParams behaviorLayoutParams = (BehaviorLayoutParams) layoutView.getLayoutParams();
            ViewBehavior behavior = behaviorLayoutParams.getBehavior();
            if (behavior != null) {
                // The non-short-circuit |= offers the scroll to every visible behavior even after
                // one has accepted, so each behavior can set up its own state.
                seized |= behavior.onStartNestedScroll(this, layoutView, child, target, nestedScrollAxes, type);  //as long as one
                //any behavior seized control,it will seized
            }
        }

        return seized;
    }

    /**
     * Exposes the shared ScrollTarget cache, which is emptied on detach.
     */
    public ScrollTarget.TargetCache getRecycler(){
        return recycler;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        onNestedScrollAccepted(child, target, axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        getScrollingParentHelper().onNestedScrollAccepted(child, target, axes, type);
        // The target is kept so onDetachedFromWindow can end a scroll that is still running.
        nestedScrollTarget = target;

        for (View view : layoutViews) {
            if(view.getVisibility() == GONE)
                continue;

            BehaviorLayoutParams footLayoutParams = (BehaviorLayoutParams) view.getLayoutParams();
            ViewBehavior footBehavior = footLayoutParams.getBehavior();

            if(footBehavior != null) {
                footBehavior.onNestedScrollAccepted(this, view, child, target, axes, type);
            }
        }
    }

    @Override
    public void onStopNestedScroll(View child) {
        onStopNestedScroll(child, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onStopNestedScroll(@NonNull View child, int type) {
        // State value 4 goes out first; then the behavior of each visible child is notified
        // through onNestedScrollStarted with the stopping child.
        listenerDispatcher.dispatchScrollStateChanged(4);
        getScrollingParentHelper().onStopNestedScroll(child, type);

        for (View view : layoutViews) {
            if(view.getVisibility() == GONE)
                continue;

            BehaviorLayoutParams footLayoutParams = (BehaviorLayoutParams) view.getLayoutParams();
            ViewBehavior footBehavior = footLayoutParams.getBehavior();

            if(footBehavior != null) {
                footBehavior.onNestedScrollStarted(this, view, child, type);
            }
        }

        // Cleared last, so a later detach does not stop the same scroll a second time.
        nestedScrollTarget = null;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, ViewCompat.TYPE_TOUCH);
    }

    /**
     * State value 2 goes out, then every visible behavior receives the same consumed and
     * unconsumed amounts; nothing consumed by one behavior is taken off before the next sees them.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        listenerDispatcher.dispatchScrollStateChanged(2);

        for (View view : layoutViews) {
            if (view.getVisibility() == GONE)
                continue;

            ViewBehavior footBehavior = getBehavior(view);

            if (footBehavior == null)
                continue;

            footBehavior.onNestedScrollChild(this, view, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        onNestedPreScroll(target, dx, dy, consumed, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        listenerDispatcher.dispatchScrollStateChanged(2);

        int consumedX = 0;
        int consumedY = 0;


        for (View view : layoutViews) {
            if (view.getVisibility() == GONE)
                continue;

            ViewBehavior footBehavior = getBehavior(view);

            if (footBehavior == null)
                continue;

            // consumed is cleared before each behavior, so its output can be read on its own
            // instead of piling onto the previous behavior's values.
            consumed[0] = 0;
            consumed[1] = 0;

            footBehavior.onNestedPreScroll(this, view, target, dx, dy, consumed, type);

            // Consumptions overlap instead of adding up: the largest one in the scroll direction
            // wins. Example: dy = 30 with behaviors consuming 10 and 25 gives 25, and dy = -30
            // with -10 and -25 gives -25. When dy is 0 the min branch applies.
            consumedX = dx > 0? Math.max(consumedX, consumed[0]) : Math.min(consumedX, consumed[0]);
            consumedY = dy > 0? Math.max(consumedY, consumed[1]) : Math.min(consumedY, consumed[1]);
        }

        // The combined result overwrites the last behavior's values in the caller's array.
        consumed[0] = consumedX;
        consumed[1] = consumedY;

    }

    /**
     * Broadcasts state value 3 and asks the onNestedFling of each visible child's behavior; all of
     * them are asked, and the fling counts as consumed if any returns true.
     */
    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        listenerDispatcher.dispatchScrollStateChanged(3);

        boolean result = false;

        for (View view : layoutViews) {
            if(view.getVisibility() == GONE)
                continue;

            ViewBehavior footBehavior = getBehavior(view);
            if (footBehavior != null) {
                result |= footBehavior.onNestedFling(this, view, target, velocityX, velocityY);
            }
        }

        return result;
    }

    /**
     * Broadcasts state value 3 and passes the child's own consumed flag to the onNestedPreFling of
     * each visible child's behavior; returns true if any behavior does.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean result) {
        listenerDispatcher.dispatchScrollStateChanged(3);

        boolean consumed = false;

        for (View view : layoutViews) {
            if(view.getVisibility() == GONE)
                continue;

            ViewBehavior footBehavior = getBehavior(view);
            if (footBehavior != null) {
                consumed |= footBehavior.onNestedPreFling(this, view, target, velocityX, velocityY, result);
            }
        }

        return consumed;
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Child-side nested scrolling goes to a lazily created helper, so this layout can pass scrolls
     * on to its own nested scrolling parent.
     */
    @Override
    public boolean startNestedScroll(int axes, int type) {
        return getScrollingChildHelper().startNestedScroll(axes, type);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public void stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll(int type) {
        getScrollingChildHelper().stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return getScrollingChildHelper().hasNestedScrollingParent(type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Built on first use rather than in the constructor; every child-side method here goes through
     * this getter, so the helper exists whenever one of them runs.
     */
    private NestedScrollingChildHelper getScrollingChildHelper(){
        if(scrollingChildHelper == null) {
            scrollingChildHelper = new NestedScrollingChildHelper(this);
        }

        return scrollingChildHelper;
    }

    private NestedScrollingParentHelper getScrollingParentHelper(){
        if(scrollingParentHelper == null){
            scrollingParentHelper = new NestedScrollingParentHelper(this);
        }

        return scrollingParentHelper;
    }

    /**
     * Dispatcher for scroll listener,exposed for heavily scrolling position calculation.
     */
    public static class ListenerDispatcher {

        /**
         * Null until the first addListener call, which is why the other methods check it.
         */
        List<ScrollListener> listeners;

        void addListener(ScrollListener listener) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }

            // Duplicates and null are ignored, so a listener registered twice is still called once
            // per event.
            if (listeners.contains(listener) || listener == null)
                return;

            listeners.add(listener);
        }

        void removeListener(ScrollListener listener) {
            if (listeners == null)
                return;

            listeners.remove(listener);
        }

        void clearListeners() {
            if (listeners == null)
                return;

            listeners.clear();
        }

        public void dispatchScrolled(int dx, int dy) {
            if (listeners == null)
                return;

            // Walks from last to first, so the most recently added listener hears first, and a
            // listener that removes itself during its callback does not make the next one get
            // skipped.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                ScrollListener scrollListener = listeners.get(i);
                if (scrollListener != null) {
                    scrollListener.onScrolled(dx, dy);
                }
            }
        }

        public void dispatchScrollStateChanged(int newState) {
            if (listeners == null)
                return;

            for (int i = listeners.size() - 1; i >= 0; i--) {
                ScrollListener scrollListener = listeners.get(i);
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(newState);
                }
            }
        }
    }

    /**
     * Returns the live list, not a copy; it is cleared and refilled on every hierarchy change.
     */
    public List<View> getLayoutViews() {
        return layoutViews;
    }

    /**
     * External graph query API,for cross dependencies.
     *
     * @param localViewRef the view provided by the current ViewGroup.
     * @return list of predecessors of localViewRef
     */
    public ArrayList<View> getDependencies(View localViewRef) {
        return childGraph.getPredecessors(localViewRef);
    }

    /**
     * Returns the direct successor nodes of localViewRef in the graph of children.
     *
     * @param localViewRef current view reference.
     * @return all views that depends on the localViewRef.
     */
    public ArrayList<View> getDependents(View localViewRef) {
        return childGraph.getSuccessors(localViewRef);
    }

    /**
     * Tests a point in this layout's coordinates against child's bounds relative to this layout,
     * and the finally block puts the pooled RectF back after the test. Bounds (0,0,100,50) contain
     * (10,10) but not (10,60).
     */
    public boolean isPointInChildBounds(View child, int x, int y) {
        final RectF r = Caches.obtainRectF();
        getDescendantRect(child, r);
        try {
            return r.contains(x, y);
        } finally {
            Caches.recycleRectF(r);
        }
    }

    void getDescendantRect(View descendant, RectF out) {
        ViewBoundsUtils.computeRelativeBounds(this, descendant, out);
    }

    /**
     * Margin params plus the child's behavior and weight. From XML, styleable attributes give a
     * behavior class name, built by reflection, and a weight. The copy constructors bring only
     * size, plus margins when given MarginLayoutParams, and leave behavior null until
     * resolvedLayoutParams fills it.
     */
    public static class BehaviorLayoutParams extends MarginLayoutParams implements BehaviorHolder {
        private ViewBehavior behavior;
        private float weight;
        /**
         * Gates the detach call in setBehavior: a previous behavior is detached only once this
         * flag is set.
         */
        private boolean behaviorAttached;

        public BehaviorLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            final TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.NestedLayout);

            for (int idx = 0, N = a.getIndexCount(); idx < N; idx++) {
                int index = a.getIndex(idx);

                // The attribute's string is a class name handed to createBehavior; a name that
                // cannot be built leaves the behavior null here.
                if (index == R.styleable.NestedLayout_proxy) {
                    behaviorAttached = true;
                    setBehavior(createBehavior(c, attrs, a.getString(index)));
                } else if (index == R.styleable.NestedLayout_weight) {
                    setWeight(a.getFloat(index, 0f));
                }
            }

        }

        public BehaviorLayoutParams(MarginLayoutParams params) {
            super(params);
        }

        public BehaviorLayoutParams(LayoutParams params) {
            super(params);
        }

        void setWeight(float weight) {
            this.weight = weight;
        }

        public float getWeight() {
            return this.weight;
        }

        /**
         * Replacing a behavior detaches the old one first and then attaches the new one, even when
         * they are the same instance; passing null clears it without any attach call.
         */
        void setBehavior(ViewBehavior behavior) {
            if(behaviorAttached && this.behavior != null){
                this.behavior.onLayoutParamsDetached(this);
                this.behavior = null;
            }

            this.behavior = behavior;
            behaviorAttached = true;

            if(this.behavior != null)
                this.behavior.onLayoutParamsAttached(this);
        }

        @Override
        public ViewBehavior getBehavior() {
            return behavior;
        }
    }

    /**
     * Create a layout_behavior instance manually,just as what exactly the {@link ViewGroup}
     * inflating a {@link View} from xml file.
     */
    static ViewBehavior createBehavior(Context c, AttributeSet attrs, String behaviorFullPackageName) {
        Caches.initConstructorCache();

        // Constructors are looked up once per class name and cached, so later layout params reuse
        // the same Constructor.
        Constructor behaviorConstructor = Caches.constructorCache.get(behaviorFullPackageName);
        try {
            if (behaviorConstructor == null) {
                Class<?> behaviorClass = Class.forName(behaviorFullPackageName);
                // getConstructor finds only public constructors taking (Context, AttributeSet);
                // setAccessible lets that constructor be called even when the class itself is not
                // public.
                behaviorConstructor = behaviorClass.getConstructor(Caches.constructorArgTypes);
                behaviorConstructor.setAccessible(true);

                Caches.constructorCache.put(behaviorFullPackageName, behaviorConstructor);
            }

            return (ViewBehavior) behaviorConstructor.newInstance(c, attrs);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Implemented by BehaviorLayoutParams, and optionally by child views; a child view that
     * implements it supplies its own behavior.
     */
    public interface BehaviorHolder {
        ViewBehavior getBehavior();
    }

    /**
     * Resolves the behavior of the child's layout params, falling back to the
     * default behavior provider, and attaches the scroll listener dispatcher.
     */
    BehaviorLayoutParams resolvedLayoutParams(View child) {
        BehaviorLayoutParams result = (BehaviorLayoutParams) child.getLayoutParams();

        // A child view that is itself a BehaviorHolder overrides any XML behavior on every
        // resolve, so its behavior is detached and attached again each time.
        if (child instanceof BehaviorHolder) {
            result.setBehavior(((BehaviorHolder) child).getBehavior());
        }

        ensureBehaviorProvider();

        // The default provider supplies a behavior only when neither the view nor XML did; the
        // call below expects it to return one.
        if(result.getBehavior() == null){
            result.setBehavior(behaviorProvider.createBehavior(child));
        }

        // Every resolved behavior gets this layout's ListenerDispatcher as its offset listener.
        result.getBehavior().setOffsetListener(listenerDispatcher);

        return result;
    }

    /**
     * Accessor to {@link ViewBehavior}.
     */
    public ViewBehavior getBehavior(View child) {
        // Returns null for a null child; for any other child it expects BehaviorLayoutParams,
        // which checkLayoutParams enforces for added children.
        if (child == null) {
            return null;
        }
        BehaviorLayoutParams lp = (BehaviorLayoutParams) child.getLayoutParams();
        return lp.getBehavior();
    }

    public BehaviorLayoutParams createLayoutParams(AttributeSet attrs) {
        return new BehaviorLayoutParams(getContext(), attrs);
    }

    /**
     * ViewGroup calls this when checkLayoutParams rejects params at add time. MarginLayoutParams
     * keep their margins through the margin copy constructor; other params bring only width and
     * height.
     */
    protected BehaviorLayoutParams convertLayoutParams(LayoutParams p) {
        if (p instanceof BehaviorLayoutParams) {
            return new BehaviorLayoutParams(p);
        } else if (p instanceof MarginLayoutParams) {
            return new BehaviorLayoutParams((MarginLayoutParams) p);
        }

        return new BehaviorLayoutParams(p);
    }

    /**
     * Rejecting anything but BehaviorLayoutParams makes ViewGroup convert the params through
     * generateLayoutParams when a child is added, and the casts throughout this class assume that
     * conversion.
     */
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof BehaviorLayoutParams && super.checkLayoutParams(p);
    }

    /**
     * Dispatch event to {@link DependencyAcceptor}.
     */
    @SuppressWarnings("unchecked")
    final void dispatchChildEvent(View child, int event) {
        // Notifies the views that depend on child, found through the graph's successors.
        ArrayList<View> dependencies = childGraph.getSuccessors(child);
        if (dependencies == null)
            return;

        for (View dependency : dependencies) {
            ViewBehavior behavior = ((BehaviorLayoutParams) dependency.getLayoutParams()).getBehavior();

            if (behavior != null) {
                // Removal reaches dependents through onDependencyGone, addition through
                // onDependencyDetached.
                if (event == EVENT_CHILD_REMOVED) {
                    behavior.onDependencyGone(this, dependency, child);
                }
                if (event == EVENT_CHILD_ADDED) {
                    behavior.onDependencyDetached(this, dependency, child);
                }
            }
        }
    }

    /**
     * The default provider is created on the first resolve; the package-visible field can be
     * assigned beforehand to supply a different provider.
     */
    private void ensureBehaviorProvider() {
        if(behaviorProvider == null){
            behaviorProvider = new BehaviorFactory();
        }
    }

    //Default behavior provider
    BehaviorProvider behaviorProvider;
}
