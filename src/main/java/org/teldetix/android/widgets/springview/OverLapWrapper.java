/*
 * Overlap layout: dragging translates the header or footer view over the content instead of
 * scrolling the parent. Both views are brought to the front after each layout so they draw above
 * the content. getParentScrollY is rebuilt from those translations, so the inherited checks keep
 * their sign convention: negative while the header is pulled down, positive while the footer is
 * pulled up. Finishing a load animates the footer back over 250 ms, while finishing a refresh only
 * settles state.
 */
package org.teldetix.android.widgets.springview;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class OverLapWrapper extends FollowWrapper {

    @Override
    protected void layoutChildren(boolean changed, int l, int t, int r, int b) {
        if (parent != null) {
            if (headerView != null) {
                // The hander's offset pushes the header's resting position down. With offset 0 the
                // header sits just above the top edge.
                offset = headerHander.getOffset(headerView);
                headerView.layout(0, -headerView.getMeasuredHeight() + offset,
                        parent.getWidth(), offset);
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
        // This runs even when parent is null, so the views' order is refreshed on every layout
        // call.
        if (headerView != null) {
            headerView.bringToFront();
        }
        if (footerView != null) {
            footerView.bringToFront();
        }
    }


    int offset = 0;


    @Override
    protected void moveBy(int dx, int dy) {
        if (parent == null) {
            return;
        }

        // lastAnimValue is the total drag, and canDragFrom(dy) decides which edge it belongs to.
        // That edge's translationY is set to the total: drags of 40 and then 30 translate the
        // header by 70 px.
        lastAnimValue += dy;
        if (canDragFrom(dy)) {
            if (headerView != null) {
                ViewCompat.setTranslationY(headerView, lastAnimValue);
            }
        } else {
            if (footerView != null) {
                ViewCompat.setTranslationY(footerView, lastAnimValue);
            }
        }
        checkPreDrag();
        onDragRelease(Math.abs(lastAnimValue));
        updateDragState(dy);
    }


    @Override
    public void onFinishFreshAndLoad() {
        if (footerState == 7) {
            setFooterState(8);
            scrollBackFooter();
            settleState();
        } else if (headerState == 3) {
            setHeaderState(4);
            settleState();
        }
    }


    @Override
    protected void resetSpring() {
        if (isAnimating()) {
            animator.cancel();
        }
        setHeaderState(2);
        // Same as the base reset, but passes 0 where the base passes 250.
        animateScroll(-getParentScrollY(), 0, 0, interpolator);

    }

    protected void scrollBackFooter() {
        if (isAnimating()) {
            animator.cancel();
        }
        setFooterState(6);
        // Footer state 6 is set while the footer returns from its current offset to zero over 250
        // ms.
        animateScroll(-getParentScrollY(), 0, 250, interpolator);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Declines every pre-fling, including during programmatic scroll.
        return false;
    }


    @Override
    protected void settleState() {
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
        }
        // Unlike the base class, this is a separate if, so one call can settle both header and
        // footer. The exception is a refreshing header, whose early return skips the footer.
        if (footerState >= 5) {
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
    protected int getParentScrollY() {
        // Header translation is checked first. A translationY of 50 yields -50, the same value the
        // base class gives for a 50 px pull.
        if (isHeaderAtTop()) {
            return (int) -ViewCompat.getTranslationY(headerView);
        }

        if (isFooterAtBottom()) {
            // A footer translated by -60 yields 60, matching a parent scrolled 60 px down.
            return (int) -ViewCompat.getTranslationY(footerView);
        }

        // With neither view translated, the value falls back to the parent's own scroll.
        return super.getParentScrollY();
    }

    @Override
    protected boolean isHeaderAtTop() {
        return headerView != null &&
                ViewCompat.getTranslationY(headerView) > 0;
    }

    @Override
    protected boolean isHeaderPulling() {
        return headerView != null && ViewCompat.getTranslationY(headerView) >= refreshHeight;
    }

    @Override
    protected boolean isFooterAtBottom() {
        return footerView != null &&
                ViewCompat.getTranslationY(footerView) < 0;
    }

    @Override
    protected boolean isFooterPulling() {
        // The footer counts as pulled once it is translated up by loadMoreHeight or more.
        return footerView != null && ViewCompat.getTranslationY(footerView) <= -loadMoreHeight;
    }


}
