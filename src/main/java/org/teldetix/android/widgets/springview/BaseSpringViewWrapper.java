/*
 * A base model for a pull-to-refresh and load-more container. It tracks header and footer states,
 * turns nested-scroll and fling events from the controller into offsets on the parent SpringView,
 * and animates the parent open or back. Subclasses supply the geometry through moveBy,
 * layoutChildren and the abstract edge checks. A drag flows from onNestedPreScroll or
 * onNestedScroll through computeDragOffset into moveBy. A release flows from onStopNestedScroll
 * into settleToTarget, which starts a refresh or load or animates back; the animator's end
 * callback then settles the states. setParent must run before setEvent or any fling, because it
 * creates the Scroller.
 */
package org.teldetix.android.widgets.springview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.iqiyi.libraries.utils.SizeUtils;

import java.util.ArrayList;

public abstract class BaseSpringViewWrapper {
  protected ISpringView.ControlListener controlListener;
  /**
   * Grows with header pulls in onNestedScroll, shrinks in onNestedPreScroll, and is cleared when
   * settleToTarget starts a refresh or the pre-scroll takes the offset back.
   */
  protected int pullDistance;//滑动的距离
  BaseSpringViewController controller;//绑定模型的控制器
  ISpringView.DragHander headerHander;//头部视图的回调
  View headerView;//头部的布局视图（可以自定义）
  ISpringView.DragHander footerHander;//底部视图的回调
  SpringView parent;//view的控制者，滑动由它完成
  View footerView;//底部的布局视图（可以自定义）

  int headerType;
  int headerState;//头部状态:0空闲,1下拉,2回弹,3刷新中,4刷新结束
  int footerType;
  int footerState;//底部状态:0空闲,5上拉,6回弹,7加载中,8加载结束

  ISpringView.OnFreshListener freshListener;
  int refreshHeight;
  int loadMoreHeight;
  View contentView;
  ArrayList<ISpringView.ScrollerListener> scrollerListeners;
  ValueAnimator animator;
  Scroller scroller;
  int lastAnimValue;
  /**
   * Divides every drag offset; at 1 it leaves offsets unchanged.
   */
  final double dragRatio = 1f;//拖动比率

  public BaseSpringViewWrapper(SpringView parent) {
    this.parent = parent;
  }

  public BaseSpringViewWrapper() {
  }

  public void setParent(SpringView parent) {
    this.parent = parent;
    // The Scroller is created only here, so setEvent and fling handling need this call first.
    scroller = new Scroller(this.parent.getContext());
  }

  public void setHeader(ISpringView.DragHander header, View headerView) {
    this.headerHander = header;//头部下拉刷新布局视图的回调
    this.headerView = headerView;//头部视图
  }

  public void setFooter(ISpringView.DragHander footer, View footerView) {
    this.footerHander = footer;//底部上拉刷新布局视图的回调
    this.footerView = footerView;//底部视图
  }

  public void setPresenter(BaseSpringViewController controller) {
    this.controller = controller;//绑定控制
  }

  public void setContentView(View contentView) {
    this.contentView = contentView;
  }

  /**
   * Measured in the same pixel units as getScrollY, and used by computeDragOffset as the
   * resistance scale.
   */
  int headerLimit = 600;//头部下拉刷新高度
  int footerLimit = 600;//底部上拉刷新高度

  /**
   * Scales dy by (limit ± scrollY) / limit, so resistance depends on the current offset. Example
   * on the header side with limit 600: scrollY 0 and dy 100 gives 100, scrollY -300 gives 50, and
   * scrollY 300 gives 150. A positive result is capped at limit + scrollY, and a negative one that
   * truncates to 0 returns 1. The footer side mirrors this with limit - scrollY.
   */
  protected int computeDragOffset(int dy) {
    int offset = dy;
    boolean isDraggingHeader = canDragFrom(dy);//这个手势是否能下拉刷新
    if (isDraggingHeader) {//下拉刷新
      offset = (int) ((float) (getParentScrollY() + headerLimit) / headerLimit * offset / dragRatio);
      if (dy < 0) {
        if (offset == 0) {
          return 1;
        }
      } else {
        if (offset > headerLimit + getParentScrollY()) {
          return headerLimit + getParentScrollY();
        }
      }
    } else {//上拉加载
      offset = (int) ((float) (footerLimit - getParentScrollY()) / footerLimit * offset / dragRatio);
      if (dy > 0) {
        if (offset == 0) {
          return 1;
        }
      } else {
        if (Math.abs(offset) > footerLimit - getParentScrollY()) {
          return -(footerLimit - getParentScrollY());
        }
      }

    }
    return offset;
  }

  protected boolean canDragFrom(int dy) {
    // The header side is chosen when the footer is not at the bottom and either the header is at
    // its top, or the parent is unscrolled and dy is positive.
    if (!isFooterAtBottom() && (getParentScrollY() == 0 && dy > 0 || isHeaderAtTop())) {
      return true;
    }
    return false;
  }

  boolean needPreDrag = true;//需要预拖拽

  /**
   * Fires onPreDrag at most once per cycle; reset sets needPreDrag again on each accepted nested
   * scroll. If both edge checks hold, both handlers get the call.
   */
  protected void checkPreDrag() {
    if (needPreDrag) {
      if (isHeaderAtTop()) {
        if (headerHander != null) {
          headerHander.onPreDrag(parent);
        }
        needPreDrag = false;
      }
      if (isFooterAtBottom()) {
        if (footerHander != null) {
          footerHander.onPreDrag(parent);
        }
        needPreDrag = false;
      }
    }
  }

  protected abstract void resetSpring();

  protected abstract boolean isHeaderAtTop();

  protected abstract boolean isFooterAtBottom();

  protected abstract boolean isHeaderPulling();

  protected abstract boolean isFooterPulling();

  /**
   * Enters pull state 1 or 5 unless already refreshing, loading or finished, then passes dy to the
   * handler's onDropAnim.
   */
  protected void onDragRelease(int dy) {
    if (isHeaderAtTop()) {
      if (!isHeaderRefreshing() && !isHeaderFinished() && headerState != 1) {
        setHeaderState(1);
      }
      if (headerHander != null) {
        headerHander.onDropAnim(parent, dy);
      }
    }
    if (isFooterAtBottom()) {
      if (!isFooterLoading() && !isFooterFinished() && footerState != 5) {
        setFooterState(5);
      }
      if (footerHander != null) {
        footerHander.onDropAnim(parent, dy);
      }
    }
  }

  protected void onSettleEnd() {
  }

  /**
   * Paired flags make onLimitDes fire once per crossing of the pull limit. Setting one flag clears
   * the other, so only the opposite crossing can fire next.
   */
  boolean headerFlag;//头部标志位
  boolean footerFlag;//底部标志位
  int flagSide;//标志位所属的一侧:0未知,1头部,2底部

  protected void updateDragState(int dy) {//更新状态
    //首先排除滑动的是哪一项
    boolean isHeaderTopAndChildTop = isHeaderAtTop() && isChildScrollToTop();
    // Picks the header branch only when both the header and the content are at the top. Otherwise
    // the footer branch is used. The flags are reset only when the side changes.
    if (isHeaderTopAndChildTop && flagSide != 1) {//可以下拉刷新
      flagSide = 1;
      footerFlag = true;
      headerFlag = false;
    } else if (!isHeaderTopAndChildTop && flagSide != 2) {
      flagSide = 2;
      footerFlag = false;
      headerFlag = true;
    }
    if (0 == dy) return;
    // Negative dy counts as down; it is passed to onLimitDes as that handler's direction argument.
    boolean down = dy < 0;
    if (isHeaderTopAndChildTop) {//需要下拉刷新且处于顶端
      if (isHeaderRefreshing() || isHeaderFinished()) {
        return;
      }
      if (!down) {//上拉
        // Reports the header crossing the limit while moving up; footerFlag is cleared so the next
        // downward crossing reports again.
        if (isHeaderPulling() && !headerFlag){//只在headerFlag为false时执行一次
          headerFlag = true;
          if (headerHander != null) {
            headerHander.onLimitDes(headerView, down);
          }
          footerFlag = false;
        }
      } else {//下拉
        if (!isHeaderPulling() && !footerFlag) {//只在footerFlag为false时执行一次
          footerFlag = true;
          if (headerHander != null) {
            headerHander.onLimitDes(headerView, down);
          }
          headerFlag = false;
        }
      }
    } else {
      if (isFooterLoading() || isFooterFinished()) {//如果正在加载或者已经结束加载,则不执行
        return;
      }
      if (down) {//下拉
        // The footer side uses the same pattern, with the flag roles swapped relative to the
        // header branch.
        if (isFooterPulling() && !footerFlag){//只在footerFlag为false时执行一次
          footerFlag = true;
          if (footerHander != null) {
            footerHander.onLimitDes(footerView, down);
          }
          headerFlag = false;
        }
      } else {//上拉
        if (!isFooterPulling() && !headerFlag) {//只在headerFlag为false时执行一次
          headerFlag = true;
          if (footerHander != null) {
            footerHander.onLimitDes(footerView, down);
          }
          footerFlag = false;
        }
      }
    }
  }

  protected void onDragStart() {
  }

  Interpolator interpolator = new LinearInterpolator();//差值器,插值器

  public void setNeedAnim(boolean need) {
    this.needAnim = need;
  }

  boolean needAnim = true;

  /**
   * The header is checked first: any header state from 1 to 4 settles to 0 unless refreshing (3),
   * and then the footer is not touched in the same call. Footer states from 5 upward settle to 0
   * unless loading (7).
   */
  protected void settleState() {
    if (headerState > 0 && headerState < 5) {//头部处于下拉刷新的数据范围
      if (isHeaderRefreshing()) {//正在下拉刷新
        return;
      }
      if (headerHander != null) {
        headerHander.onFinishAnim();
      }
      setHeaderState(0);
    } else if (footerState >= 5) {
      if (isFooterLoading()) {
        return;
      }
      if (footerHander != null) {
        footerHander.onFinishAnim();
      }
      setFooterState(0);
    }
  }

  /**
   * Checked in priority order: a header pull starts a refresh, a footer pull starts a load, and
   * otherwise an edge in view springs back to 0 over 250 ms in state 2 or 6.
   */
  protected void settleToTarget() {
    if (isHeaderPulling()) {
      // A refresh starts only if a pull distance was recorded, so a pull already cancelled in
      // onNestedPreScroll does not trigger one.
      if (pullDistance != 0) {
        startRefresh();//开始更新
        pullDistance = 0;
      }
    } else if (isFooterPulling()) {
      startLoadMore();
    } else if (isHeaderAtTop()) {//到达顶部
      if (!isHeaderRefreshing()) {
        setHeaderState(2);
      }
      animateScroll(-getParentScrollY(), 0, 250, interpolator);
    } else if (isFooterAtBottom()) {//到达底部
      if (!isFooterLoading()) {
        setFooterState(6);
      }
      animateScroll(-getParentScrollY(), 0, 250, interpolator);
    }
  }

  protected void startRefresh() {
    if (headerView == null) return;//如果头部视图未设置,则扔掉
    // Animates to the refresh height first; state 3, onStartAnim and onRefresh happen only on
    // first entry, so repeat calls while refreshing or finished only animate.
    callFresh();//呼叫刷新
    if (!isHeaderRefreshing() && !isHeaderFinished()) {//如果非刷新中态或完成态
      setHeaderState(3);//设置刷新中态
      if (headerHander != null) {
        headerHander.onStartAnim();
      }
      if (freshListener != null) {
        freshListener.onRefresh();//刷新回调
      }
    }
  }

  void startLoadMore() {
    if (footerView == null) return;
    callLoadMore();
    if (!isFooterLoading() && !isFooterFinished()) {
      setFooterState(7);
      if (footerHander != null) {
        footerHander.onStartAnim();
      }
      if (freshListener != null) {
        freshListener.onLoadMore();
      }
    }
  }

  void animateScroll(int from, int to, final int duration, Interpolator interpolator) {
    // Does nothing when animation is off or one is already running, which drops a second request
    // made in the same frame. Equal endpoints create no animator.
    if (!needAnim || isAnimating()) {
      return;
    }
    if (from != to) {
      animator = ValueAnimator.ofInt(from, to);
      animator.setInterpolator(interpolator);
      animator.setDuration(duration);
      animator.addListener(animListener);
      animator.addUpdateListener(updateListener);
      animator.start();
    }
  }

  ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
      int value = (Integer) animation.getAnimatedValue();//获取动画当前值
      // Moves by the difference between successive animated values rather than to an absolute
      // position.
      moveBy(0, value - lastAnimValue);

    }
  };
  AnimatorListenerAdapter animListener = new AnimatorListenerAdapter() {
    @Override
    public void onAnimationEnd(Animator animation) {
      // An offset of 0 means the spring is closed, so only the states are reset. Otherwise the end
      // of an animation either runs settleToTarget or, while refreshing, loading or finishing,
      // calls the onSettleEnd hook.
      if (getParentScrollY() == 0) {//顶部和底部的偏移量都为0
        settleState();
      } else {
        if (!isRefreshingOrLoading() && !isHeaderFinishing()) {
          settleToTarget();
        } else {
          onSettleEnd();
        }
      }
    }
  };

  protected boolean isRefreshingOrLoading() {
    return headerState == 3 || footerState == 7;
  }

  protected boolean isHeaderRefreshing() {
    return headerState == 3;
  }

  protected boolean isFooterLoading() {
    return footerState == 7;
  }

  /**
   * True for header state 4 or footer state 8, so it covers both sides.
   */
  protected boolean isHeaderFinishing() {
    return headerState == 4 || footerState == 8;
  }

  protected boolean isHeaderFinished() {
    return headerState == 4;
  }

  protected boolean isFooterFinished() {
    return footerState == 8;
  }

  public void onNestedScrollAccepted(View child, View target, int axes) {
    reset();
  }

  protected boolean isAnimating() {
    return animator != null && animator.isStarted();
  }

  /**
   * Takes back an existing pull before the child scrolls. Example: scrollY -120 and dy 50 gives 50
   * - 120 < 0, so 50 is consumed, moveBy(0, -50) runs and pullDistance drops by 50. With dy 150
   * the sum is 30 ≥ 0, so 120 is consumed, moveBy(0, -120) runs and the states settle. A running
   * animation is cancelled first so it does not fight the finger.
   */
  public void onNestedPreScroll(View target, int dx, int dy, int[] cosumed) {
    if (dy > 0) {//向上滑动
      if (headerView != null && isHeaderAtTop() && controller.isCanPullRefresh()) {
        if (isAnimating()) {
          animator.cancel();
        }
        int offset = getParentScrollY();//向下滑动的偏移量
        if (dy + offset >= 0) {//向上滑动的距离大于向下滑动的距离
          cosumed[1] = -offset;//优先消耗一下,滑动的距离
          moveBy(0, offset);
          settleState();
          pullDistance = 0;
        } else {
          cosumed[1] = dy;//子view在消耗正常的滑动距离
          moveBy(0, -dy);
          pullDistance -= dy;
        }
      }
    } else if (dy < 0) {//向下滑动
      if (footerView != null && isFooterAtBottom() && controller.isCanLoadmore()) {
        if (isAnimating()) {
          animator.cancel();
        }
        int offset = getParentScrollY();
        // Mirror of the header case. Example: scrollY 120 and dy -50 gives -120 + 50 < 0, so -50
        // is consumed and the view moves by 50.
        if (-offset - dy >= 0) {
          cosumed[1] = -offset;
          moveBy(0, offset);
          settleState();
        } else {
          cosumed[1] = dy;
          moveBy(0, -dy);
        }
      }
    }
  }

  public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] cosumed) {
    // While animating, all leftover scroll is swallowed so the child cannot overscroll.
    if (isAnimating()) {
      cosumed[0] = dxUnconsumed;
      cosumed[1] = dyUnconsumed;//动画中,全部消耗
      return;
    }
    if (dyUnconsumed < 0) {//头部拉
      if (headerView != null && isChildScrollToTop(target) && controller.isCanPullRefresh()) {
        // Leftover upward scroll becomes a positive, resisted header offset; the footer branch
        // below passes a negative dy the same way.
        int offset = computeDragOffset(-dyUnconsumed);//内容往下移动了一定值
        moveBy(0, offset);
        pullDistance += offset;
        cosumed[0] = dxUnconsumed;
        cosumed[1] = dyUnconsumed;
      }
    } else if (dyUnconsumed > 0) {//底部拉
      if (footerView != null && isContentAtBottom() && controller.isCanLoadmore()) {
        moveBy(0, computeDragOffset(-dyUnconsumed));
        cosumed[0] = dxUnconsumed;
        cosumed[1] = dyUnconsumed;
      }
    }
  }

  /**
   * Always returns false, so the child still flings. At an edge, a velocity larger than the
   * offset's magnitude cancels the animation and moves by the offset. When the content is mid-list
   * and load-more is on, the Scroller is flung only to predict a final Y that updateScrollFling
   * reads.
   */
  public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
    int offset = getParentScrollY();
    if (isHeaderAtTop()) {//到达顶部
      if (velocityY > Math.abs(offset)) {//把顶部滑动的事件消耗掉
        if (isAnimating()) {
          animator.cancel();
        }
        moveBy(0, offset);
      }
    } else if (isFooterAtBottom()) {//到达底部
      if (-velocityY > Math.abs(offset)) {
        if (isAnimating()) {
          animator.cancel();
        }
        moveBy(0, offset);
      }
    }
    //如果内容不在顶部且底部没有到达
    if (!isAnimating() && !isContentAtBottom() && !isChildScrollToTop()) {
      if (controller.isCanLoadmore() && footerView != null) {
        scroller.fling(0, getParentScrollY(), 0, ((int) velocityY), 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
        scroller.computeScrollOffset();//计算滚动的偏移值
        postInvalidateView();//刷新视图
        return false;
      }

    }
    return false;
  }

  public void onStopNestedScroll(View target) {
    if (isAnimating()) {
      return;
    }
    settleToTarget();
  }

  protected void updateScrollFling() {
    // Runs from computeScroll. A positive predicted final Y, with the view able to load more,
    // stops a RecyclerView and triggers a load, and the Scroller is stopped either way; otherwise
    // a redraw is posted to keep polling.
    if (scroller != null && scroller.computeScrollOffset()) {
      int postion = scroller.getFinalY();
      if (postion > 0 && canLoadmoreView()) {
        if (postion > 0 && footerView != null && canLoadMoreNow() && !isAnimating()) {
          if (contentView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) contentView;
            recyclerView.stopScroll();//停止滑动recyclerView
          }
          controller.callLoadMore();
        }
        scroller.forceFinished(true);
      } else {
        postInvalidateView();
      }
    }
  }

  public void changeHeader(int type) {
    // Needs a handler and acts only when the type really changes, so repeating a type notifies
    // nothing.
    if (headerHander != null && headerType != type) {
      headerHander.onChangedType(type);
      headerType = type;
    }

  }

  public void changeFooter(int type) {
    if (footerHander != null && footerType != type) {
      footerHander.onChangedType(type);
      footerType = type;
    }
  }

  public void addScrollListener(ISpringView.ScrollerListener listener) {
    if (scrollerListeners == null) {
      scrollerListeners = new ArrayList<>();
    }
    scrollerListeners.add(listener);
  }

  void notifyScroll(int x, int y) {
    if (scrollerListeners != null) {
      // Walks from last added to first added.
      for (int i = scrollerListeners.size() - 1; i >= 0; i--) {
        scrollerListeners.get(i).scroll(x, y);
      }
    }
  }

  public Scroller getScroller() {
    return scroller;
  }

  public void reset() {
    needPreDrag = true;
  }

  protected void postInvalidateView() {//通知parent重新绘图
    if (parent != null) {
      parent.postInvalidate();
    }
  }

  protected boolean canLoadMoreNow() {
    return controller.isCanLoadmore();
  }

  protected boolean canLoadmoreView() {
    return controller.canLoadmoreView();
  }

  /**
   * An AppBarLayout target counts as at the top when its top edge is at or above 0. Otherwise the
   * content must be unable to scroll up, and no content view means false.
   */
  public boolean isChildScrollToTop(View target) {
    if (target instanceof AppBarLayout) {//如果是AppBarLayout
      return target.getTop() <= 0;
    }
    return contentView != null && !ViewCompat.canScrollVertically(contentView, -1);
  }

  public boolean isChildScrollToTop() {
    return isChildScrollToTop(null);
  }

  protected boolean isContentAtBottom() {
    return contentView != null && !ViewCompat.canScrollVertically(contentView, 1);//不能再向下滚动,就是到达底部了
  }

  protected int getParentScrollY() {
    if (parent != null) {
      return parent.getScrollY();
    }
    return 0;
  }

  public void callFresh() {
    prepareRefreshHeight();//获取刷新高度
    // A refresh height still 0 becomes 32 dp on first use; the parent animates from its current
    // offset to that height.
    animateScroll(-getParentScrollY(), refreshHeight, 250, interpolator);
  }

  public void callLoadMore() {
    prepareLoadMore();
    animateScroll(-getParentScrollY(), -loadMoreHeight, 250, interpolator);
  }

  private void prepareRefreshHeight() {
    if (refreshHeight == 0) {//默认不存在
      refreshHeight = SizeUtils.dp2px(32);
    }
  }

  private void prepareLoadMore() {

  }

  protected abstract void moveBy(int dx, int dy);

  protected abstract void layoutChildren(boolean changed, int l, int t, int r, int b);

  public void onFinishFreshAndLoad() {
    // Cancels first, since animateScroll skips while an animation is running. The header passes
    // through state 4 to 2 by two setter calls, so an override of setHeaderState sees both. If the
    // header and footer are both active, the footer's animateScroll is skipped because the
    // header's is already running.
    if (isAnimating()) {
      animator.cancel();
    }
    if (isHeaderRefreshing() || isHeaderFinished()) {
      setHeaderState(4);
      setHeaderState(2);
      animateScroll(-getParentScrollY(), 0, 250, interpolator);
    }
    if (isFooterLoading() || isFooterFinished()) {
      setFooterState(8);
      setFooterState(6);
      animateScroll(-getParentScrollY(), 0, 250, interpolator);
    }

  }

  public void setExternalController(ISpringView.ControlListener listener) {
    this.controlListener = listener;
  }

  public void setEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      // A new touch stops any fling in progress; this needs the Scroller from setParent.
      scroller.forceFinished(true);
    }
  }

  public int getNestedScrollAxes() {
    return 0;
  }

  public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    return false;
  }

  public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
    return false;
  }

  public void setListener(ISpringView.OnFreshListener listener) {
    this.freshListener = listener;
  }

  public boolean isIdle() {
    // Only header states 3 and 4 count as busy; the footer state plays no part.
    return headerState != 3 && headerState != 4;
  }

  protected void setHeaderState(int state) {
    this.headerState = state;
  }

  protected void setFooterState(int state) {
    this.footerState = state;
  }

  protected void scrollToTop() {
    if (contentView != null && contentView instanceof RecyclerView) {
      RecyclerView v= (RecyclerView) contentView;
      // Scrolls only a RecyclerView that has an adapter with at least one item.
      if(v.getAdapter()!=null&&v.getAdapter().getItemCount()>0){
        ((RecyclerView) contentView).scrollToPosition(0);
      }
    }
  }

  protected void scrollToBottom() {
    if (this.contentView != null && this.contentView instanceof RecyclerView) {
      RecyclerView v= (RecyclerView) contentView;
      if(v.getAdapter()!=null){
        // The item count is one past the last index, so a count of 5 scrolls to position 4.
        int last=v.getAdapter().getItemCount();
        if(last>0){
          ((RecyclerView) this.contentView).scrollToPosition(last-1);
        }
      }
    }
  }
}
