/*
 * RecyclerView counterpart of the pinned list: it implements PinnedSectionContainer for a
 * PinnedSectionHelper and feeds it adapter swaps, full data changes, scroll positions, layout,
 * drawing, invalidation and touch events. ListView-style queries, such as list padding and first
 * or last visible position, are answered through the view padding, RecyclerViewUtils and the
 * layout manager. Its own touch handling also lets a parent take over a downward drag when the
 * first item is fully shown.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.SectionIndexer;

/**
 * 封装支持header冻结的 RecyclerView组件
 */


public class PinnedSectionRecyclerView extends RecyclerView implements PinnedSectionContainer {

    /**
     * 注册data change 观察者
     */
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        // Only full onChanged notifications reach the helper. The range callbacks, such as item
        // inserts or removals, keep RecyclerView's empty defaults.
        @Override
        public void onChanged() {
            pinnedHelper.onDataChanged();
        }
    };

    /**
     * 内部监听
     */
    private final OnScrollListener scrollListener = new OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dx and dy are ignored. Positions are read from the layout manager after each scroll,
            // so the helper gets the same pair of first position and count that the ListView
            // version passes.
            int firstVisiblePosition = RecyclerViewUtils.getFirstVisiblePosition(recyclerView);
            int visiblePositions = RecyclerViewUtils.getVisibleItemCount(recyclerView);
            pinnedHelper.onScroll(firstVisiblePosition, visiblePositions);
        }
    };

    /**
     * Field initializers run only after the RecyclerView constructor returns, which is why later
     * overrides check this for null.
     */
    private final PinnedSectionHelper pinnedHelper = new PinnedSectionHelper(this, this);

    /**
     * When true, onTouchEvent hands a downward drag at the top back to the parent. Changed through
     * setParentDispatch.
     */
    private boolean parentDispatchEnabled = true;

    public PinnedSectionRecyclerView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionRecyclerView(Context context, AttributeSet attrs, int styles) {
        super(context, attrs, styles);
        init();
    }

    /**
     * 初始化监听
     */
    private void init() {
        addOnScrollListener(scrollListener);
        pinnedHelper.init();
    }

    public void setParentDispatch(boolean pickUp) {
        this.parentDispatchEnabled = pickUp;
    }

    @Nullable
    @Override
    public View getChildView(int position) {
        // Index among the children the layout manager has attached, not an adapter position.
        // Returns null without a layout manager.
        return getLayoutManager() != null ? getLayoutManager().getChildAt(position) : null;
    }

    @Override
    public int getItemCount() {
        Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemCount() : 0;
    }

    @Override
    public int getListPaddingTop() {
        // RecyclerView has no list padding, so the plain view padding answers the ListView-style
        // getters.
        return getPaddingTop();
    }

    @Override
    public int getListPaddingLeft() {
        return getPaddingLeft();
    }

    @Override
    public int getListPaddingRight() {
        return getPaddingRight();
    }

    @Override
    public int getListPaddingBottom() {
        return getPaddingBottom();
    }

    @Override
    public int getItemViewType(int adapterPosition) {
        Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemViewType(adapterPosition) : 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        Adapter adapter = getAdapter();
        return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isItemViewTypePinned(viewType);
    }

    @Override
    public boolean isPinnedSectionEnabled() {
        Adapter adapter = getAdapter();
        return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isPinnedSectionEnabled();
    }

    @Nullable
    @Override
    public SectionIndexer getSectionIndexer() {
        return getAdapter() instanceof SectionIndexer ? (SectionIndexer) getAdapter() : null;
    }

    @Override
    public int getFirstVisiblePosition() {
        return RecyclerViewUtils.getFirstVisiblePosition(this);
    }

    @Override
    public int getLastVisiblePosition() {
        return RecyclerViewUtils.getLastVisiblePosition(this);
    }

    @Nullable
    @Override
    public View getItemView(int position, View convertView) {
        Adapter adapter = getAdapter();
        if (adapter != null) {
            // convertView is ignored. Each call creates and binds a new ViewHolder for the
            // position's view type instead of taking one from the recycled pool.
            ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(position));
            if (holder != null) {
                adapter.bindViewHolder(holder, position);
                return holder.itemView;
            }
        }
        return null;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // The default comes from the layout manager. For LinearLayoutManager, GridLayoutManager
        // included as a subclass, the width is forced to MATCH_PARENT.
        ViewGroup.LayoutParams result = super.generateDefaultLayoutParams();
        if (getLayoutManager() instanceof LinearLayoutManager) {
            result.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return result;
    }

    @Override
    public long getItemIdAt(int position) {
        Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemId(position) : 0;
    }

    @Override
    public void superDispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean performPinnedItemClick(View view, int position, long id) {
        // RecyclerView has no item click listener, so the view's own performClick is used and
        // position and id are unused. It returns false for a null view or when the view has no
        // click listener.
        return view != null && view.performClick();
    }

    @Override
    public boolean isEmpty() {
        return getAdapter() == null || getItemCount() == 0;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posted, so the helper's data refresh runs on a later UI loop pass, after the restored
        // state is in place.
        post(new Runnable() {
            @Override
            public void run() {
                if (pinnedHelper != null) {
                    pinnedHelper.onDataChanged();
                }
            }
        });
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer follows the adapter: it is unregistered from the old one and registered on
        // the new one. The helper is told before super.setAdapter, and only when the object
        // changes.
        Adapter currentAdapter = this.getAdapter();
        if (currentAdapter != null) {
            currentAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        if (currentAdapter != adapter && pinnedHelper != null) {
            pinnedHelper.onAdapterChanged();
        }
        super.setAdapter(adapter);
    }


    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHelper != null) {
            pinnedHelper.layout(changed, l, t, r, b);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHelper != null) {
            pinnedHelper.draw(canvas);
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
        if (pinnedHelper != null) {
            pinnedHelper.onInvalidate();
        }
    }

    @Override
    public void postInvalidate() {
        super.postInvalidate();
        if (pinnedHelper != null) {
            pinnedHelper.onPostInvalidate();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A helper that consumes the event short-circuits the ||, so RecyclerView never sees that
        // event.
        return (pinnedHelper != null ? pinnedHelper.onTouchEvent(ev) : false) || super.dispatchTouchEvent(ev);
    }

    /**
     * Y of the previous DOWN or MOVE event, used to tell whether the finger is moving down.
     */
    private float lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                boolean topEdge = false;
                LayoutManager layoutManager = getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
                    // Example: lastTouchY is 100 and a MOVE arrives at 112, giving +12. With item
                    // 0 fully visible, this counts as a pull-down at the top edge. Other layout
                    // managers never set topEdge.
                    topEdge = firstVisibleItemPosition == 0 && currentY - lastTouchY > 0;
                }
                // Updated before the check, so each MOVE is compared only with the previous event.
                lastTouchY = currentY;
                // 列表已在顶部且向下拖动时交还给父容器处理
                if (topEdge && parentDispatchEnabled) {
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Lets the parent intercept again. Returning false skips RecyclerView's
                        // own scrolling for this event.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
