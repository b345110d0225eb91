/*
 * Spring layout in which the header and footer sit outside the parent's bounds and dragging
 * scrolls the parent itself. getParentScrollY is negative while the header is pulled and positive
 * while the footer is. layoutChildren puts the header above the content and the footer below it,
 * and takes the trigger heights from the drag handers. When loading finishes in footer state 7,
 * flingHandler passes the parent's scroll offset on to the RecyclerView so the list ends where the
 * footer was. A finished header refresh instead switches the header type and settles.
 * programmaticScroll mutes nested-scroll callbacks while that hand-off runs.
 */
package org.teldetix.android.widgets.springview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class FollowWrapper extends BaseSpringViewWrapper {

    //加载更多结束后 把footer的位移交还给RecyclerView
    Handler flingHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Each message cancels any running animation. If the parent is scrolled toward the
            // footer, it scrolls the parent back by that amount and scrolls the list forward by
            // the same amount: an offset of 80 returns the parent to 0 and moves the list 80 px
            // further down its content.
            if (isAnimating()) {
                animator.cancel();
            }
            int newDiff = getParentScrollY();
            if (newDiff > 0 && contentView != null && contentView instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) contentView;
                double speedRatio = 1;
                try {
                    // speedRatio is read by reflection from the layout manager class named here.
                    // Any failure, including a null return hitting the double cast, is caught and
                    // leaves the ratio at 1.
                    speedRatio = (double) getPrivateField(recyclerView.getLayoutManager(), "com.iqiyi.news.widgets.CustomLinearLayoutManager", "speedRatio");
                } catch (Exception e) {
                }
                // A ratio other than 1 is set to 1 for the scroll and put back once the footer has
                // settled.
                if (speedRatio != 1) {
                    setPrivateField(recyclerView.getLayoutManager(), "com.iqiyi.news.widgets.CustomLinearLayoutManager", "speedRatio", 1);
                }

                // Set before stopScroll and both scrolls so that the nested-scroll overrides below
                // ignore the callbacks these raise. It is cleared only after the footer has
                // settled.
                programmaticScroll = true;
                recyclerView.stopScroll();

                moveBy(0, newDiff);
                recyclerView.scrollBy(0, newDiff);
                setFooterState(6);
                settleState();

                programmaticScroll = false;

                if (speedRatio != 1) {
                    setPrivateField(recyclerView.getLayoutManager(), "com.iqiyi.news.widgets.CustomLinearLayoutManager", "speedRatio", speedRatio);
                }
            } else {
                // With no footer offset to hand over, the base class's finish runs instead.
                FollowWrapper.super.onFinishFreshAndLoad();
            }
        }
    };

    @Override
    protected void moveBy(int dx, int dy) {
        if (parent == null) {
            return;
        }
        lastAnimValue += dy;
        // Same move as in the base class, with no header repositioning after it.
        parent.scrollBy(0, -dy);
        checkPreDrag();
        onDragRelease(Math.abs(lastAnimValue));
        updateDragState(dy);
    }

    @Override
    protected void layoutChildren(boolean changed, int l, int t, int r, int b) {
        if (parent == null) {
            return;
        }
        if (headerView != null) {
            headerView.layout(0, -headerView.getMeasuredHeight(),
                    parent.getWidth(), 0);
            // refreshHeight prefers the hander's spring height. It falls back to the measured
            // height when that value is zero or negative; loadMoreHeight below works the same way.
            refreshHeight = headerHander.getDragSpringHeight(headerView);
            int maxHeight = headerHander.getDragMaxHeight(headerView);
            if (maxHeight > 0) {
                headerLimit = maxHeight;
            }
            if (refreshHeight <= 0) {
                refreshHeight = headerView.getMeasuredHeight();
            }

        }
        if (footerView != null) {
            footerView.layout(0, parent.getHeight(),
                    parent.getWidth(), parent.getHeight() +
                            footerView.getMeasuredHeight());
            loadMoreHeight = footerHander.getDragSpringHeight(footerView);
            int maxHeight = footerHander.getDragMaxHeight(footerView);
            if (maxHeight > 0) {
                footerLimit = maxHeight;
            }
            if (loadMoreHeight <= 0) {
                loadMoreHeight = footerView.getMeasuredHeight();
            }
        }
        if (contentView != null) {
            contentView.layout(0, 0,
                    contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        }
    }


    @Override
    public void onFinishFreshAndLoad() {
        //悬浮loadmore回归原位
        if (footerState == 7) {
            setFooterState(8);
            flingHandler.removeMessages(0);
            // Sent with zero delay instead of handled inline, so the hand-off runs after this call
            // returns. removeMessages drops a still-pending duplicate.
            flingHandler.sendEmptyMessageDelayed(0, 0);
        } else if (headerState == 3) {//头部下拉loading
            setHeaderState(4);
            if (parent != null) {
                // The header type becomes FOLLOW only when there is a hander and the control
                // listener does not take control. In every other case it becomes SMALL_VIDEO.
                if (headerHander != null && !isControlTaken()) {
                    //没有接管 结束动画
                    parent.changeHeader(ISpringView.FOLLOW);
                } else {
                    parent.changeHeader(ISpringView.SMALL_VIDEO);
                }
            }
            settleState();
        }

    }

    private boolean isControlTaken() {
        // Without a control listener, control is never taken.
        if (controlListener != null) {
            return controlListener.takeControl();
        } else {
            return false;
        }
    }


    @Override
    protected void settleState() {
        // Header states 1 to 4 follow a released pull. A refreshing header is left alone, and a
        // finished header keeps its state after onFinishAnim.
        if (headerState > 0 && headerState < 5) {//下拉释放之后
            if (isHeaderRefreshing()) {
                return;
            }
            if (headerHander != null) {
                headerHander.onFinishAnim();
            }
            // slide back to zero
            if (!isHeaderFinished()) {
                setHeaderState(0);
            }
        } else if (footerState >= 5) {//上拉释放之后
            if (isFooterLoading()) {
                return;
            }
            if (!isFooterFinished()) {
                if (footerHander != null) {
                    footerHander.onFinishAnim();
                }
                setFooterState(0);
            }
        }
    }

    @Override
    protected void resetSpring() {
        if (isAnimating()) {
            animator.cancel();
        }
        setHeaderState(2);
        // Animates from the current pull distance back to zero over 250 ms, with the header in
        // state 2.
        animateScroll(-getParentScrollY(), 0, 250, interpolator);
    }

    boolean programmaticScroll;//代码触发滚动时忽略嵌套滚动回调

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] consumed) {
        // During a programmatic scroll, only positive unconsumed vertical scroll is dropped.
        // Negative or zero deltas still reach the base handling.
        if (programmaticScroll && dyUnconsumed > 0) {
            return;
        }
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        if (programmaticScroll) return false;
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(View child) {
        if (programmaticScroll) return;
        super.onStopNestedScroll(child);
    }

    @Override
    protected boolean isHeaderAtTop() {
        // The header counts as shown whenever the parent is scrolled above zero, that is, at a
        // negative scrollY.
        return headerView != null &&
                getParentScrollY() < 0;
    }

    @Override
    protected boolean isFooterAtBottom() {
        return footerView != null &&
                getParentScrollY() > 0;
    }


    @Override
    protected boolean isHeaderPulling() {
        // Pulling starts exactly at refreshHeight: scrollY -120 with refreshHeight 120 already
        // counts.
        return headerView != null && -getParentScrollY() >= refreshHeight;
    }

    @Override
    protected boolean isFooterPulling() {
        return footerView != null && getParentScrollY() >= loadMoreHeight;
    }

    /**
     * A missing class, a missing field or denied access is swallowed and nothing is written. Any
     * other exception from Field.set propagates.
     */
    void setPrivateField(Object target, String className, String fieldName, Object value) {
        Field mField;
        try {
            Class mClass = Class.forName(className);
            mField = mClass.getDeclaredField(fieldName);
            mField.setAccessible(true);
            mField.set(target, value);
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        } catch (NoSuchFieldException e) {
        }
    }

    /**
     * Returns null for the same three failures.
     */
    Object getPrivateField(Object target, String className, String fieldName) {
        Field mField;
        try {
            Class mClass = Class.forName(className);
            mField = mClass.getDeclaredField(fieldName);
            mField.setAccessible(true);
            return mField.get(target);
        } catch (NoSuchFieldException e) {
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
        }
        return null;
    }
}
