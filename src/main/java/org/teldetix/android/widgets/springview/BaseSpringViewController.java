/*
 * Sits between SpringView and a BaseSpringViewWrapper model. It holds the switches for
 * pull-to-refresh and load-more and forwards layout, touch, fling and nested-scroll callbacks to
 * the model picked by setModel. The view is held only through a weak reference. setModel must run
 * before attach and before the forwarding methods, since most of them call the model without a
 * null check. attach then hands the model its parent and any listener stored earlier. callFresh
 * and callLoadMore start a refresh or load from code, and moveSpinner and onInterceptTouchEvent
 * share the intercepted flag.
 */
package org.teldetix.android.widgets.springview;

import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;

public class BaseSpringViewController implements ISpringView.Presenter<SpringView> {
  protected BaseSpringViewWrapper model;//定义操作数据源的方式
  /**
   * Acts as a master switch: it is ANDed into the three flags below both when they are set and
   * when they are read.
   */
  protected boolean enabled = true;//是否开启下拉刷新/上拉加载的功能
  protected boolean canPullRefresh = true;
  protected boolean canLoadmore = true;
  protected boolean autoLoadmore = true;
  boolean attached = false;//是否依附
  boolean nestedScrolling = false;//是否在滑动
  protected ISpringView.OnFreshListener freshListener;//顶部的刷新和底部的加载监听
  /**
   * canLoadmoreView returns false once the view has been collected.
   */
  protected WeakReference<SpringView> viewRef;

  public BaseSpringViewController(SpringView parent) {
    viewRef = new WeakReference<SpringView>(parent);
  }

  /**
   * Replaces the model; a model created after attach has no parent, Scroller or listener until
   * attach or setListener runs again.
   */
  public void setModel(int type_model) {
    this.model = WrapperFactory.create(type_model);//创建模型对象
    this.model.setPresenter(this);
  }

  static class WrapperFactory {//设置模型数据源
    /**
     * Maps 1 to OverLapWrapper, 2 to FollowCeilingWrapper and 4 to SmallVideoWrapper; any other
     * value, including 0 and 3, gives FollowWrapper.
     */
    static BaseSpringViewWrapper create(int type) {
      switch (type) {
        default:
          return new FollowWrapper();
        case 1:
          return new OverLapWrapper();
        case 2:
          return new FollowCeilingWrapper();
        case 4:
          return new SmallVideoWrapper();
      }
    }
  }

  protected boolean canLoadmoreView() {
    return viewRef.get() != null ? viewRef.get().canLoadmore() : false;
  }

  @Override
  public void setEnable(boolean enable) {
    this.enabled = enable;
  }

  @Override
  public boolean isEnable() {
    return enabled;
  }

  @Override
  public void setCanPullRefresh(boolean canPullRefresh) {
    // The stored value already includes enabled: calling this with true while disabled stores
    // false, and it stays false after setEnable(true) until this is called again.
    this.canPullRefresh = canPullRefresh && enabled;
  }

  @Override
  public boolean isCanPullRefresh() {
    return canPullRefresh && enabled;
  }

  @Override
  public void setCanLoadmore(boolean canLoadmore) {
    this.canLoadmore = canLoadmore && enabled;
  }

  @Override
  public boolean isCanLoadmore() {
    return canLoadmore && enabled;
  }

  @Override
  public void setAutoLoadmore(boolean autoLoadmore) {
    this.autoLoadmore = autoLoadmore && enabled;
  }

  @Override
  public boolean canAutoLoadmore() {
    return autoLoadmore && enabled;
  }

  @Override
  public boolean isIdle() {
    // With no model yet, the view counts as idle.
    return model == null || model.isIdle();
  }

  public void attach(SpringView parent) {
    if (model != null) {
      model.setParent(parent);
      model.setListener(freshListener);
    }
    attached = true;
  }

  public void deAttach() {
    // Only clears the flag; the model keeps its parent and listener.
    attached = false;
  }

  public boolean isAttached() {
    return attached;
  }

  public void onLayout(boolean changed, int l, int t, int r, int b) {
    model.layoutChildren(changed, l, t, r, b);//布局子视图
  }

  public int getNestedScrollAxes() {
    return 0;
  }

  /*
   * 在onStartNestedScroll()中确定子View可以接受嵌套滚动,返回并可以在onNestedScrollAccepted做一些准备操作比如初始化
   * 直接返回false时，以下方法都不会执行,返回true时该方法以下方法都会执行,并且默认会执行onNestedScrollAccepted,首先
   * onStartNestedScroll回调后,onNestedScrollAccepted回调,当手指抬起时,onStopNestedScroll方法回调
   * */
  public boolean onStartNestedScroll(View child, View target, int axes) {
    return false;
  }
  /**
   * 当滑动开始之前，子视图在做一些准备工作的时候会调用这个方法。
   */
  public void onNestedScrollAccepted(View child, View target, int nestedScrollAxes) {
    // Clears the scrolling flag before the model resets its pre-drag state, so moveSpinner will
    // accept drags again until a scroll event arrives.
    nestedScrolling = false;
    model.onNestedScrollAccepted(child, target, nestedScrollAxes);

  }
  /*
   * 当手指离开屏幕，滑动事件消耗完时执行的方法,比如当手指抬起时,滑动事件就结束了,就会回调这个方法
   * */
  public void onStopNestedScroll(View target) {
    nestedScrolling = false;
    model.onStopNestedScroll(target);

  }

  /*
   * 子View在滚动的时候会不停的执行这个方法。参数代表了x/y两个方向上的偏移量
   * */
  public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] consumed) {
    nestedScrolling = true;
    // Both slots are zeroed first, so the parent reports nothing consumed unless the model writes
    // into them.
    consumed[1] = 0;
    consumed[0] = 0;
    model.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, consumed);
  }

  /*
   * 在子控件滑动之前，先对滑动事件做出动作
   * */
  public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
    nestedScrolling = true;
    model.onNestedPreScroll(target, dx, dy, consumed);
  }

  /*
  * 当子视图接收到Fling时触发这个方法，velocityX/velocityY分别代表X/Y方向的速度。
  * */
  public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
    return model.onNestedFling(target, velocityX, velocityY, consumed);
  }

  /*
   * 在onNestedFling()前，会优先回调onNestedPreFling()，也就是子视图要消耗Fling事件前，回调这个方法，参数含义同上。
   * 如果返回true，则子视图将不处理这次的Fling事件，反之则会父子视图都会处理Fling事件。
   * */
  public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
    return model.onNestedPreFling(target, velocityX, velocityY);
  }

  /*
   * 当手指按动时候，判断mScroller是否处于正在滑动状态，如果是则强制停止
   * */
  public void setEvent(MotionEvent ev) {
    model.setEvent(ev);
  }

  public void addScrollListener(ISpringView.ScrollerListener listener) {
    model.addScrollListener(listener);
  }

  public void setHeader(ISpringView.DragHander header, View headerView) {
    model.setHeader(header, headerView);
  }

  public void setContentView(View contentView) {
    model.setContentView(contentView);
  }

  public void setFooter(ISpringView.DragHander footer, View footerView) {
    model.setFooter(footer, footerView);
  }

  public void resetPosition() {
    model.resetSpring();
  }

  public void setListener(ISpringView.OnFreshListener listener) {
    freshListener = listener;
    if (model != null) {
      model.setListener(listener);
    }
  }

  public void onFinishFreshAndLoad() {
    model.onFinishFreshAndLoad();
  }

  public void setNeedAnim(boolean need) {
    if (model != null) {
      model.setNeedAnim(need);
    }
  }

  public void callFresh() {
    // Runs only when nothing is animating and a header view and handler exist. needPreDrag is
    // cleared so checkPreDrag does not fire onPreDrag again. The content is scrolled to its top
    // before startRefresh animates the header open and sets the refreshing state.
    if (isNotAnimating() && model.headerView != null && model.headerHander != null) {//如果没有动画,并且查看有无设置头部视图与滑动状态监听器
      model.onDragStart();
      model.needPreDrag = false;
      model.headerHander.onLimitDes(model.headerView, false);//调用处理滑动状态
      if (!model.isChildScrollToTop()) {//如果内容未滑到顶部,则滑到顶部
        model.scrollToTop();
      }
      model.startRefresh();
    }
  }

  public void callLoadMore() {
    if (isNotAnimating() && model.footerView != null && model.footerHander != null) {//如果没有动画,并且查看有无设置底部视图与滑动状态监听器
      model.onDragStart();
      // Unlike callFresh, this path calls onPreDrag on the footer handler itself before clearing
      // needPreDrag.
      model.footerHander.onPreDrag(model.footerView);
      model.needPreDrag = false;
      model.footerHander.onLimitDes(model.footerView, false);
      if (!model.isContentAtBottom()) {//如果内容未滑到底部,则滑到底部
        model.scrollToBottom();
      }
      model.startLoadMore();
    }
  }

  boolean intercepted = false;

  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Every new touch starts uncaptured; between down events the flag keeps the value from the
    // last moveSpinner call.
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {//如果是按下则不拦截
      intercepted = false;
    }
    return intercepted;
  }

  /**
   * Requires a model, since it dereferences it directly.
   */
  protected final boolean isNotAnimating() {
    return !model.isAnimating();
  }

  public void computeScroll() {
    model.updateScrollFling();
  }

  /**
   * Without dispatch, the move is refused while the header is not at the top or a nested scroll is
   * running. Example: useDispatch false with the header at top and no nested scroll moves by
   * distance and returns true; the same call mid-nested-scroll returns false.
   */
  public boolean moveSpinner(int distance, int upORdown, boolean useDispatch) {
    intercepted = useDispatch;
    if (!intercepted && (!model.isHeaderAtTop() || nestedScrolling)) {//如果不是拦截
      return false;
    }
    model.moveBy(distance, upORdown);
    return true;
  }

  public void setExternalController(ISpringView.ControlListener listener) {
    model.setExternalController(listener);
  }

  public boolean isTop() {
    return model.isHeaderAtTop();
  }

  public boolean isBottom() {
    return model.isFooterAtBottom();
  }

  public void changeHeader(int type) {
    model.changeHeader(type);
  }

  public void changeFooter(int type) {
    model.changeFooter(type);
  }

  public BaseSpringViewWrapper getModel() {
    return model;
  }
}
