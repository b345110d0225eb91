/*
 * Contract for a spring-style pull container. It holds the layout type constants passed to
 * setType, a listener for refresh and load more, and the drag hander that supplies header or
 * footer views, sizes and animation hooks. It also covers an optional control listener and a
 * presenter for the enable flags. The nested abstract adapters provide empty callbacks so that
 * implementers override only what they need.
 */
package org.teldetix.android.widgets.springview;

import android.support.annotation.IntDef;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ISpringView {
    int OVERLAP = 1;
    int FOLLOW = 2;
    int FOLLOW_WITH = 3;
    int SMALL_VIDEO = 4;

    @IntDef({OVERLAP, FOLLOW, FOLLOW_WITH, SMALL_VIDEO})
    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }

    enum Orientation {
        IDLE,
        Horizontal,
        Vertical
    }

    /**
     * 滑动加载监听回调
     */
    interface OnFreshListener {
        void onRefresh();

        void onLoadMore();
    }

    void setType(@Type int type);

    void resetPosition();

    /***
     * 设置滑动加载监听器  非必须
     */
    void setListener(OnFreshListener listener);

    /****
     * 加载完成后调用 刷新
     */
    void onFinishFreshAndLoad();

    /***
     *  移动SpringView 模拟加载滑动动画 功能性滑动
     * @param distance  滑动距离（上负下正）
     * @param offset  当前真实距离
     */
    boolean moveSpinner(int distance, int offset, boolean inFling);


    /**
     * Variant without the fling flag. The banner helper stops calling it once it returns false.
     */
    boolean moveSpinner(int distance, int offset);

    /***
     * 监听滑动刷新是否到最大距离 到了后移除 在手势释放之后还可以滑动回来
     */
    void setExternalController(ControlListener controller);

    /**
     * Receives scroll offsets, plus distances when the top or bottom edge is reached.
     */
    interface ScrollerListener {

        void scroll(int offset, int offsetY);

        void scrollTop(float distance);

        void scrollBottom(float distance);
    }

    /**
     * Gives the two edge callbacks empty bodies and leaves scroll for subclasses to implement.
     */
    abstract class ScrollAdapter implements ScrollerListener {
        @Override
        public void scrollTop(float distance) {

        }

        @Override
        public void scrollBottom(float distance) {

        }
    }

    /***
     * 设置header相关的接口实现类
     */
    void setHeader(DragHander dragHander);

    /***
     * 设置footer相关的接口实现类
     */
    void setFooter(DragHander footer);

    void callFresh();

    void callLoadMore();


    /****
     * 下拉刷新 上滑动loadmore  滑动的时候
     */
    abstract class FreshAdapter implements OnFreshListener {

        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {

        }
    }


    /**
     * When takeControl returns true, the follow wrapper switches the header to SMALL_VIDEO instead
     * of FOLLOW when a refresh finishes.
     */
    public interface ControlListener {

        /**
         * @return 是否接管
         */
        boolean takeControl();

        boolean hasOthers();
    }

    public interface DragHander {

        /***
         * 未拉动的时候item View的的实际高度  RecycleView的item
         */
        int getDragLimitHeight(View rootView);

        int getLeft();

        /**
         * The ceiling wrapper uses this value as the y at which the header's bottom edge is laid
         * out.
         */
        int getTop();

        int getRight();

        int getBottom();


        /***
         * 如果有bottomView 可在些移除  避免扰乱视线
         */
        void onPreDrag(View parent);

        /***
         * 头部脱离弹簧 要达到最大距离才能触发刷新 重写此方法
         * @param parent Springview
         */
        void onDropAnim(View parent, int dragHeight);

        /**
         * 刷新之后的高度
         */
        int getDragSpringHeight(View parent);

        /**
         * Called from settleState as a released header or footer returns to state 0.
         */
        void onFinishAnim();

        /***
         * 释放之后最大的高度
         */
        int getDragMaxHeight(View parent);

        /**
         * Called from startLoadMore before the delayed load request is posted.
         */
        void onStartAnim();


        /***
         *  在上限或下限时 震动一次
         * @param parent springView
         * @param drop    是否处在达到上限的拉伸状态
         */
        void onLimitDes(View parent, boolean drop);

        /**
         * Margins applied around the hander's view.
         */
        void setMargin(int left, int top, int right, int bottom);

        /***
         * 在wraper中获取View
         */
        View getView(LayoutInflater inflater, ViewGroup parent);

        /***
         * 跟header切换标识位一致
         */
        void onChangedType(@Type int type);

        /***
         * 做类型不一致的特殊处理 比如垂直偏移高度
         */
        int getOffset(View rootView);
    }

    /***
     * springview头部或者底部相关属性接管
     */
    interface Presenter<T extends ISpringView> {

        /***
         * canPullRefresh=true
         * canLoadmore=true
         * 如果RecyclerView开启 只存在上滑
         */
        boolean isEnable();

        void setEnable(boolean enable);

        void setCanLoadmore(boolean canLoadmore);

        void setAutoLoadmore(boolean autoLoadmore);

        /**
         * Reports whether load more may start on its own, separately from canLoadmore.
         */
        boolean canAutoLoadmore();

        boolean isCanPullRefresh();

        void setCanPullRefresh(boolean canPullRefresh);

        boolean isCanLoadmore();

        /**
         * Reports whether no drag or load is under way.
         */
        boolean isIdle();
    }
}
