/*
 * Runs an OverLapWrapper variant in which the header moves by translation and the rest of the
 * parent moves by scrolling. When a load-more finishes, it jumps the content list past the
 * overscroll. onFinishFreshAndLoad either posts to scrollHandler (footer state 7) or resets the
 * spring (header state 3). The handler reads the overscroll distance from getParentScrollY, moves
 * back by it and scrolls the RecyclerView by the same amount. moveBy, getParentScrollY and the
 * footer checks all read lastAnimValue, the header translation or the parent's scroll, so the
 * distance the footer checks see is the one the handler undoes.
 */
package org.teldetix.android.widgets.springview;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import com.iqiyi.selmeno.WrapperCallback;

public class SmallVideoWrapper extends OverLapWrapper {


    /**
     * Runs on a later pass of the message queue, not inside onFinishFreshAndLoad, and first
     * cancels any running animator so it cannot fight the jump. With a positive distance and
     * RecyclerView content, it shifts back by that distance and scrolls the list. Otherwise it
     * falls back to the base finish handling.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isAnimating()) {
                animator.cancel();
            }
            int distance = getParentScrollY();
            if (distance > 0 && contentView != null && contentView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) contentView;
                // The default of 1 stays if the reflective read fails. Any other ratio is forced
                // to 1 for the jump and restored afterwards, so the layout manager's speedRatio
                // field does not scale this programmatic scroll.
                double originRatio = 1.0f;
                try {
                    originRatio = (double) getPrivateField(recyclerView.getLayoutManager(), "com.iqiyi.news.widgets.CustomLinearLayoutManager", "speedRatio");
                } catch (Exception ex) {
                }
                if (originRatio != 1.0f) {
                    setPrivateField(recyclerView.getLayoutManager(), "com.iqiyi.news.widgets.CustomLinearLayoutManager", "speedRatio", 1);
                }

                // The flag is held only around the jump so code reading programmaticScroll can
                // tell these moves from user drags; stopScroll ends any fling first so it does not
                // add to the distance.
                programmaticScroll = true;
                recyclerView.stopScroll();

                moveBy(0, distance);
                // Content implementing WrapperCallback is smooth-scrolled to the item after its
                // current one, e.g. current 4 scrolls to 5; other lists scroll by the same pixel
                // distance just removed from the overscroll.
                if (recyclerView instanceof WrapperCallback) {
                    recyclerView.smoothScrollToPosition(((WrapperCallback)recyclerView).getCurrentPosition() + 1);
                } else {
                    recyclerView.scrollBy(0, distance);
                }

                setFooterState(6);
                settleState();

                programmaticScroll = false;

                if (originRatio != 1.0f) {
                    setPrivateField(recyclerView.getLayoutManager(), "com.iqiyi.news.widgets.CustomLinearLayoutManager", "speedRatio", originRatio);
                }
            } else {
                SmallVideoWrapper.super.onFinishFreshAndLoad();
            }
        }
    };


    /**
     * Places the header above the top edge with its bottom at offset, the footer just below the
     * parent's bottom, and the content at the origin. Handler heights replace the limits only when
     * positive. Refresh and load-more heights fall back to the measured heights when the handler
     * gives 0 or less, e.g. a 120px footer with spring height 0 gives loadMoreHeight 120. Header
     * and footer are then moved above the content in child order.
     */
    @Override
    protected void layoutChildren(boolean changed, int left, int top, int right, int bottom) {
        if (parent != null) {
            if (headerView != null) {
                offset = headerHander.getOffset(headerView);
                headerView.layout(0, -headerView.getMeasuredHeight() + offset, parent.getWidth(), offset);
                refreshHeight = headerHander.getDragSpringHeight(headerView);
                int drawHeight = headerHander.getDragMaxHeight(headerView);
                if (drawHeight > 0) {
                    headerLimit = drawHeight;
                }
                if (refreshHeight <= 0) {
                    refreshHeight = headerView.getMeasuredHeight();
                }
            }
            if (footerView != null) {
                footerView.layout(0, parent.getHeight(), parent.getWidth(), parent.getHeight() + footerView.getMeasuredHeight());
                loadMoreHeight = footerHander.getDragSpringHeight(footerView);
                int drawHeight = footerHander.getDragMaxHeight(footerView);
                if (drawHeight > 0) {
                    footerLimit = drawHeight;
                }
                if (loadMoreHeight <= 0) {
                    loadMoreHeight = footerView.getMeasuredHeight();
                }
            }
            if (contentView != null) {
                contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
            }
        }
        if (headerView != null) {
            headerView.bringToFront();
        }
        if (footerView != null) {
            footerView.bringToFront();
        }
    }

    /**
     * Only footer state 7 or header state 3 trigger work; the footer case removes any pending
     * message before sending, so two quick calls give a single jump.
     */
    @Override
    public void onFinishFreshAndLoad() {
        if (footerState == 7) {
            setFooterState(8);
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessage(0);
        } else if (headerState == 3) {
            setHeaderState(4);
            resetSpring();
            settleState();
        }
    }

    /**
     * Adds dy to lastAnimValue. If canDragFrom allows it, the header is translated to that total;
     * otherwise the parent scrolls by -dy, so a 20px downward step scrolls the parent up 20.
     * Listeners receive the running total, not the step.
     */
    @Override
    protected void moveBy(int dx, int dy) {
        if (parent == null) {
            return;
        }
        lastAnimValue += dy;
        if (canDragFrom(dy)) {
            if (headerView != null) {
                ViewCompat.setTranslationY(headerView, lastAnimValue);
            }

        } else {
            parent.scrollBy(0, -dy);
        }
        checkPreDrag();
        onDragRelease(Math.abs(lastAnimValue));
        updateDragState(dy);
        notifyScroll(0, lastAnimValue);
    }

    /**
     * The header translation wins when the header is at top, so translationY -50 reads as 50;
     * otherwise the parent's scrollY is used, and the base value only without a parent.
     */
    @Override
    protected int getParentScrollY() {
        if (isHeaderAtTop()) {
            return (int) (-ViewCompat.getTranslationY(headerView));
        } else if (parent != null) {
            return parent.getScrollY();
        }
        return super.getParentScrollY();
    }

    @Override
    protected boolean isFooterAtBottom() {
        if (footerView == null) {
            return false;
        }
        int y = getParentScrollY();
        return y > 0 ? true : false;
    }

    /**
     * Pulling counts once the distance reaches loadMoreHeight, while isFooterAtBottom needs only a
     * positive distance.
     */
    @Override
    protected boolean isFooterPulling() {
        if (footerView == null) {
            return false;
        }
        int y = getParentScrollY();
        return y >= loadMoreHeight ? true : false;
    }
}
