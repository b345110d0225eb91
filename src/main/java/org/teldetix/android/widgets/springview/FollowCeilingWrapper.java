/*
 * Keeps the pull header at a fixed ceiling position instead of letting it scroll with the content.
 * On the first layout where pull-to-refresh is allowed, the header's bounds are recorded in
 * ceilingRect. Later layouts and moves then either put the header back on those bounds or shift it
 * against the parent's scroll. Starting a load more posts loadMoreTask on a main-thread handler
 * after a 250 ms delay. When it runs, the task sets footer state 7 and calls onLoadMore, but only
 * if the footer is still pulled into view.
 */
package org.teldetix.android.widgets.springview;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

public class FollowCeilingWrapper extends FollowWrapper {

    public FollowCeilingWrapper(SpringView view) {
        initHandler();
    }


    public FollowCeilingWrapper() {
        initHandler();
    }


    Handler handler;

    /**
     * Both branches bind the handler to the main looper. The no-argument Handler uses the calling
     * thread's looper, which is the main one in the first branch. Otherwise the main looper is
     * passed in explicitly, so loadMoreTask always runs on the UI thread.
     */
    void initHandler() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler = new Handler();
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
    }


    @Override
    protected void layoutChildren(boolean changed, int l, int t, int r, int b) {
        if (parent == null) {
            return;
        }
        if (headerView != null && headerHander != null) {
            // The header's bottom edge is placed at the hander's top, so the header sits just
            // above that line.
            int top = headerHander.getTop();
            // Until a ceiling is recorded, the header is placed at rest. The rect is captured only
            // while pull-to-refresh is enabled, so this branch keeps running on later layouts
            // while refresh is off.
            if (ceilingRect == null) {
                headerView.layout(0, top - headerView.getMeasuredHeight(),
                        parent.getWidth(), top);
                if (ceilingRect == null && headerView != null && controller.isCanPullRefresh()) {
                    //记录头部吸顶位置
                    ceilingRect = new Rect(headerView.getLeft(), headerView.getTop(),
                            headerView.getRight(), headerView.getBottom());
                }

            } else {
                // -getParentScrollY() is the downward pull distance. With refreshHeight 120 and
                // scrollY -150 the pull is 150, so the header follows the scroll instead of being
                // placed at rest.
                if (-getParentScrollY() > refreshHeight) {
                    //头部下滑与父容器不同步 手动调整
                    prepareLoadMore();
                } else {
                    headerView.layout(0, top - headerView.getMeasuredHeight(),
                            parent.getWidth(), top);
                }
            }

            // Here refreshHeight is always the header's measured height, not the hander's spring
            // height that the base class prefers.
            refreshHeight = headerView.getMeasuredHeight();
            // A max height of zero or less leaves headerLimit at its previous value.
            int maxHeight = headerHander.getDragMaxHeight(headerView);
            if (maxHeight > 0) {
                headerLimit = maxHeight;
            }
        }
        if (footerView != null) {
            footerView.layout(0, parent.getHeight(),
                    parent.getWidth(), parent.getHeight() +
                            footerView.getMeasuredHeight());
            loadMoreHeight = footerView.getMeasuredHeight();

            int maxHeight = footerHander.getDragMaxHeight(footerView);
            if (maxHeight > 0) {
                footerLimit = maxHeight;
            }
        }
        if (contentView != null) {
            clearScrollListeners();
            contentView.layout(0, 0,
                    contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        }
    }

    private void clearScrollListeners() {
        if(contentView != null && contentView instanceof  RecyclerView){
            for(int i = 0 ; i < 3 ; i++){

                ((RecyclerView)contentView).removeOnScrollListener(null);
            }
        }
    }


    Rect ceilingRect;

    @Override
    protected void moveBy(int dx, int dy) {
        if (parent == null) {
            return;
        }
        // parent.scrollBy uses -dy, so a positive dy scrolls the parent toward negative scrollY,
        // which is the header side. The checks that follow read the new position.
        lastAnimValue += dy;
        parent.scrollBy(0, -dy);
        checkPreDrag();
        onDragRelease(Math.abs(lastAnimValue));
        updateDragState(dy);
        //滑动后位置重新确认
        if (!isHeaderPulling() && (-getParentScrollY() <= refreshHeight
                || refreshHeight == 0)) {
            restoreCeiling();
        } else {
            prepareLoadMore();
        }
    }


    /**
     * The task re-checks isFooterAtBottom when it runs, so a footer that has left view during the
     * delay does not trigger onLoadMore.
     */
    class LoadMoreRunnable implements Runnable {

        @Override
        public void run() {
            if (handler != null) {
                handler.removeCallbacks(loadMoreTask);
            }
            if (freshListener != null && isFooterAtBottom()) {
                setFooterState(7);
                freshListener.onLoadMore();
            }

        }
    }

    LoadMoreRunnable loadMoreTask = new LoadMoreRunnable();

    void prepareLoadMore() {
        //头部下滑 需要重绘实现
        if (headerView == null || headerHander == null || ceilingRect == null) {
            return;
        }
        int scrollY = -getParentScrollY();
        int top = headerHander.getTop();
        // Keeps the ceiling's left, right and height but sets the top from the current pull. For
        // example, hander top 0 and pull 150 give a top of -150; with the parent scrolled by -150,
        // that keeps the header on screen at the hander's top.
        headerView.layout(ceilingRect.left, top - scrollY,
                ceilingRect.right, top - scrollY + ceilingRect.bottom - ceilingRect.top);
    }

    void restoreCeiling() {

        if (headerView == null || headerHander == null || ceilingRect == null) {
            return;
        }
        // Only lays the header out again when it has moved off the ceiling, so a move that leaves
        // it in place costs no layout.
        if (headerView.getTop() != ceilingRect.top) {
            headerView.layout(ceilingRect.left, ceilingRect.top,
                    ceilingRect.right, ceilingRect.bottom);
        }
    }


    @Override
    void startLoadMore() {
        if (footerView == null) {
            return;
        }

        //没有被loadmore占用才可以
        callLoadMore();
        // callLoadMore runs first. The footer animation and the delayed request start only if the
        // footer is neither loading nor finished after that call.
        if (!isFooterLoading() && !isFooterFinished()) {
            if (footerHander != null) {
                footerHander.onStartAnim();
            }
            // If the parent has flag 2048 set for footerType, the delayed request is not posted.
            if (freshListener != null && !hasLoadMoreFlag() && loadMoreTask != null) {

                postLoadMore();// 延迟发起请求数据
            }
        }
    }

    /**
     * Removing the task before posting means repeated calls within 250 ms collapse into a single
     * run, timed from the last call.
     */
    void postLoadMore() {
        if (handler != null) {
            handler.removeCallbacks(loadMoreTask);
            handler.postDelayed(loadMoreTask, 250);
        }
    }

    boolean hasLoadMoreFlag() {
        return parent.hasFlag(footerType, 2048);
    }

}
