/*
 * Gives PtrAbstractLayout a RecyclerView as its content and decides from the list's scroll
 * position when a pull may begin. The layout manager and adapter pass straight through to the
 * list.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container around a RecyclerView (the device lists of the passport pages).
 */
public class PullRefreshRecyclerView extends PtrAbstractLayout<RecyclerView> {

    public PullRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public PullRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so contentView is set before setLayoutManager or
     * setAdapter can run.
     */
    public PullRefreshRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView(new RecyclerView(context));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        contentView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        contentView.setAdapter(adapter);
    }

    @Override
    protected boolean canPullDown() {
        // A pull-down starts only when the list can't scroll further up, that is, when it is at
        // its top. A list shorter than the view scrolls neither way, so both pulls are allowed.
        return !contentView.canScrollVertically(-1);
    }

    @Override
    protected boolean canPullUp() {
        return !contentView.canScrollVertically(1);
    }
}
