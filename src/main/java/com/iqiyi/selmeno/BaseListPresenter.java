package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.internal.Preconditions;

import java.lang.ref.WeakReference;

import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.SpringView;

/**
 * A scrollable list with a temporary record displaying on top of it. It makes sense to think of a double-layer interface like this,
 * {@link #container} along with its {@link #currentItem} is at the top layer,  {@link #recyclerView} and its items stay beneath it.
 *
 *
 * @param <T>
 */
public abstract class BaseListPresenter<T extends PageItem, PLAYER> {
    RecyclerView recyclerView;
    ViewGroup container;
    WeakReference<Context> contextRef;
    T currentItem;
    Handler handler = new Handler();
    String pageId = "1";

    public BaseListPresenter(Context context, RecyclerView recyclerView, ViewGroup floatingItemContainer) {
        Preconditions.checkNotNull(recyclerView);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(floatingItemContainer);

        contextRef = new WeakReference<Context>(context);
        this.recyclerView = recyclerView;
        container = floatingItemContainer;
        attachScrollListener();

        initViews();
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    private void attachScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                onScrollStateChanged2(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                onScrolled2(recyclerView, dx, dy);
            }
        });
    }

    /**
     * called when the list's scroll state changes
     * @param recyclerView
     * @param newState
     */
    abstract void onScrollStateChanged2(RecyclerView recyclerView, int newState);

    /**
     * update floating item's position
     * @param view
     * @param dx
     * @param dy
     */
    protected void onScrolled2(RecyclerView view, int dx, int dy) {
        updateOffset(dx, dy);
    }

    public void onAttach() {

    }

    public void onDetach() {

    }

    public void release() {
        contextRef.clear();
        contextRef = null;

        recyclerView = null;
        container = null;

        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    abstract void initViews();
    abstract void onItemBound(T item);
    abstract void onItemUnbound(T item);

    public abstract void onStart();
    public abstract void onStop();
    public abstract void onRefresh();
    public abstract void onDataChanged();

    /**
     * called when the floating item has scrolled out of view upwards
     */
    protected void onPullUp() {

    }

    /**
     * called when the floating item has scrolled out of view downwards
     */
    protected void onPullDown() {

    }

    /**
     * sync floating item's position in a strict and consistent way
     * @param view
     */
    void syncPositionWithView(View view) {
        if(view == null) {
            return;
        }

        int[] loc = new int[2];
        view.getLocationInWindow(loc);
        if(container != null) {
            container.setX(loc[0]);
            container.setY(loc[1]);
        }
    }

    /**
     * set the floating item's position directly and unbind the item once it is out of view
     * @param x
     * @param y
     */
    void setOffset(int x, int y) {
        if(container != null) {
            container.setX(x);
            container.setY(y);
        }

        if(container != null && Math.abs(container.getY()) > container.getHeight()) {
            onItemUnbound(currentItem);
        }
    }

    /**
     * reflect recycleView's scrolling to floating item's relative position
     * @param dx
     * @param dy
     */
    void updateOffset(int dx, int dy) {
        if(container != null) {
            container.setX(container.getX() + dx);
            container.setY(container.getY() - dy);
        }

        if(container != null && Math.abs(container.getY()) >= container.getHeight()) {
            if (container.getY() < 0) {
                onPullUp();
            } else {
                onPullDown();
            }

            onItemUnbound(currentItem);
        }
    }

    /**
     * make the floating item follow the spring view's scrolling
     * @param scrollLayout
     */
    public void addSpringListener(SpringView scrollLayout) {
        if(scrollLayout != null) {
            scrollLayout.addScrollListener(new ISpringView.ScrollAdapter() {
                @Override
                public void scroll(int x, int y) {
                    setOffset(x, y);
                }
            });
        }
    }

    public T getCurrentItem() {
        return currentItem;
    }
}
