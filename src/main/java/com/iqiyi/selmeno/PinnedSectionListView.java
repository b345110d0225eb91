/*
 * ListView that serves as the PinnedSectionContainer for a PinnedSectionHelper and feeds it
 * adapter swaps, data changes, scroll positions, layout, drawing, invalidation and touch events.
 * Adapter queries unwrap HeaderViewListAdapter, so the pinning rules still come from the caller's
 * PinnedSectionAdapter after header or footer views are added. ListView only ever holds the
 * internal scroll listener, and a listener set from outside is kept and called before the helper.
 * The helper gets the first chance at each touch, and failures in list dispatch are logged and
 * reported instead of propagating.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 封装支持header冻结的 List组件
 */

public class PinnedSectionListView extends ListView implements PinnedSectionContainer {
    private static final String TAG = "PinnedSectionListView";

    /**
     * Listener supplied through setOnScrollListener. It receives each scroll callback before the
     * helper, or nothing when null.
     */
    private AbsListView.OnScrollListener userScrollListener;

    /**
     * 注册data change 观察者
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedHelper.onDataChanged();
        }
        @Override
        public void onInvalidated() {
            pinnedHelper.onDataChanged();
        }
    };

    /**
     * 内部监听 意图分发到业务方自定义scroll listener
     */
    private final AbsListView.OnScrollListener internalScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (userScrollListener != null) {
                userScrollListener.onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (userScrollListener != null) {
                userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
            // The helper is updated after the outside listener, with the first visible adapter
            // position and the number of rows on screen.
            pinnedHelper.onScroll(firstVisibleItem, visibleItemCount);
        }
    };

    /**
     * Field initializers run only after the ListView constructor returns, which is why the
     * overrides below check this for null.
     */
    private final PinnedSectionHelper pinnedHelper = new PinnedSectionHelper(this, this);

    public PinnedSectionListView(Context context) {
        super(context);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int styles) {
        super(context, attrs, styles);
        init();
    }

    /**
     * 初始化监听
     */
    private void init() {
        // Goes through the override below, which passes only this internal listener on to
        // ListView.
        setOnScrollListener(internalScrollListener);
        pinnedHelper.init();
    }

    @Nullable
    @Override
    public View getChildView(int position) {
        // position is an index among the currently attached children, not an adapter position.
        return getChildAt(position);
    }

    @Override
    public int getItemCount() {
        Adapter adapter = getAdapter();
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Adapter adapter = getAdapter();
        return adapter != null ? adapter.getItemViewType(position) : 0;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // ListView wraps the adapter in HeaderViewListAdapter once header or footer views exist,
        // so the wrapped adapter is the one that may implement PinnedSectionAdapter.
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isItemViewTypePinned(viewType);
    }

    @Override
    public boolean isPinnedSectionEnabled() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isPinnedSectionEnabled();
    }

    @Nullable
    @Override
    public SectionIndexer getSectionIndexer() {
        return getAdapter() instanceof SectionIndexer ? (SectionIndexer) getAdapter() : null;
    }

    @Nullable
    @Override
    public View getItemView(int position, View convertView) {
        Adapter adapter = getAdapter();
        return adapter != null ? adapter.getView(position, convertView, this) : null;
    }

    @Override
    public ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Widens the protected ViewGroup method to public so it can be called from outside the
        // class.
        return super.generateDefaultLayoutParams();
    }

    @Override
    public long getItemIdAt(int position) {
        return getAdapter() != null ? getAdapter().getItemId(position) : 0;
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Same widening, applied to the protected drawChild.
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    public void superDispatchTouchEvent(MotionEvent ev) {
        // Goes straight to ListView dispatch and skips the override below, which would offer the
        // event to the helper again.
        super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean performPinnedItemClick(View view, int position, long id) {
        // Mirrors ListView's item click. It needs a click listener and an enabled position, and
        // returns true only when the view is also non-null and the listener was called.
        AdapterView.OnItemClickListener listener = getOnItemClickListener();
        if (listener != null && getAdapter().isEnabled(position)) {
            playSoundEffect(SoundEffectConstants.CLICK);
            if (view != null) {
                view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                listener.onItemClick(this, view, position, id);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEmpty() {
        return getAdapter() == null || getItemCount() == 0;
    }

    /**
     * Update internal scroll listener
     */
    @Override
    public void setOnScrollListener(OnScrollListener onScrollListener) {
        // Only the internal listener reaches ListView. Any other value, null included, replaces
        // userScrollListener, so setting null stops outside callbacks while pinning keeps running.
        if (onScrollListener == internalScrollListener) {
            super.setOnScrollListener(onScrollListener);
        } else {
            this.userScrollListener = onScrollListener;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        // Posted, so the helper refreshes on a later pass of the UI loop, after the restored state
        // has been applied.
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
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one before super.setAdapter. The
        // helper is told only when the adapter object differs, and passing null just unregisters.
        ListAdapter currentAdapter = this.getAdapter();
        if (currentAdapter != null) {
            currentAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        if (currentAdapter != adapter && pinnedHelper != null) {
            pinnedHelper.onAdapterChanged();
        }
        super.setAdapter(adapter);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHelper != null) {
            // The helper lays out after the list has placed its children, using the same bounds.
            pinnedHelper.layout(changed, l, t, r, b);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHelper != null) {
            // Drawn after the children, so the helper's output sits on top of the rows.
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
        // If the helper consumes the event, the list never sees it and true is returned. Otherwise
        // the list's result decides. An exception from list dispatch is logged and sent to
        // ErrorReporter2 as a widget error, then answered with false.
        if (pinnedHelper != null ? !pinnedHelper.onTouchEvent(ev) : true) {
            try {
                if (!super.dispatchTouchEvent(ev)) {
                    return false;
                }
            } catch (Exception e) {
                Logger.logError(TAG);
                ErrorReporter2.reportError(3, "widget", TAG, buildErrorReport(e), e);
                return false;
            }
        }
        return true;
    }

    private String buildErrorReport(Exception e) {
        // Starts with the exception text, then adds the adapter's description and count and any
        // provider text. A failure while collecting these is appended instead of thrown.
        String extra = e.toString() + "\n";
        try {
            Adapter adapter = getAdapter();
            if (adapter != null) {
                extra += "Adapter: " + adapter.toString() + " item: " + adapter.getCount() + "\n";
            }
            TextProviderHolder.ContextTextProvider provider = TextProviderHolder.getProvider();
            if (provider != null) {
                extra += provider.getText(getContext());
            }
        } catch (Exception e1) {
            extra += e1.toString() + "\n";
        }
        return extra;
    }
}
