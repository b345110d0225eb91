/*
 * Shows the following list for the passport user id as a single-column, pull-to-refresh list
 * loaded page by page. onViewCreated binds the views, wires the list, footer and error overlay,
 * then requests page 1. Pull-down requests page 1 again, and pull-up requests currentPage while
 * the pagination reports more. The list changes only in onFollowingEntityEvent, which runs on the
 * main thread for each FollowingEvent: it clears the list for page 1, appends the new items and
 * advances currentPage. The error overlay stands in for the loading, error and empty states, and
 * showState and restoreListState switch it while toggling load-more.
 */
package com.iqiyi.userzone.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.datasource.network.reqapi.UserZoneApi;
import com.iqiyi.selmeno.BaseFragment;
import com.iqiyi.selmeno.FollowingEvent;
import com.iqiyi.selmeno.LoadMoreFooter;
import com.iqiyi.selmeno.LoginNavigator;
import com.iqiyi.selmeno.NetworkApi;
import com.iqiyi.selmeno.PingBackManager;
import com.iqiyi.selmeno.WeMediaAdapter;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.userzone.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.SpringView;

import venus.PaginationEntity;
import venus.WeMediaEntity;

public class UserAttentionFragment extends BaseFragment implements ISpringView.OnFreshListener {
    SpringView springView;
    RecyclerView recyclerView;
    WrapContentGridLayoutManager layoutManager;
    WeMediaAdapter adapter;
    ViewGroup signView;
    /**
     * The adapter is built on this same list instance, so the list is only cleared and appended in
     * place and then notified.
     */
    public List<WeMediaEntity> weMediaList = new ArrayList<>();
    /**
     * Holds the latest successful response's pagination; while it is null, loadMore does nothing.
     */
    public PaginationEntity pagination;
    //第一页
    final int firstPage = 1;
    //该用户的id
    long userId = Long.valueOf(TextUtils.isEmpty(PassportUtil.getUserId()) ? "0" : PassportUtil.getUserId());
    //第几页，每页多少条
    public final int initialPage = 1, pageSize = 20;
    /**
     * Page to request next: loadFollowing sets it to the requested page, and refreshList adds one
     * after a non-empty result, so page 1 with 20 items leaves it at 2.
     */
    int currentPage = initialPage;

    enum LoadState {
        TYPE_ERROR,
        TYPE_EMPTY,
        TYPE_LOADING,
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_attention, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        initViews();

        loadFollowing(userId, firstPage, this.pageSize, true);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    @Override
    public void showError(int errorType) {
        super.showError(errorType);
        // 3 为空数据页面
        if (errorType == 3) {
            // Only the empty state gets this tip text and button label; other types are left as
            // super.showError set them.
            if (getErrorOverlay().tipsView != null) getErrorOverlay().tipsView.setText("您还没有关注的用户，快去逛逛吧");

            if (getErrorOverlay().directButton != null)
                getErrorOverlay().directButton.setText("去逛逛");
        }
    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        // Hides the overlay and re-enables load-more before the fresh page-1 request, which then
        // shows the loading state.
        restoreListState();
        loadFollowing(userId, firstPage, pageSize, true);
    }

    @Override
    public void onErrorDirect() {
        super.onErrorDirect();
        LoginNavigator.open(getContext());

    }

    // 加载该用户关注了的人
    void loadFollowing(long id, int currentPage, int pageSize, boolean showLoading) {
        // Only the initial load and a retry pass true; refresh and load-more pass false, and even
        // then loading shows only for page 1.
        if (showLoading) {
            showLoadingIfFirstPage();
        }

        // Stored before the request so the response handler knows whether to clear the list and
        // which kind of error display to use.
        this.currentPage = currentPage;
        NetworkApi.getGlobalService(UserZoneApi.class).getRxFollowingEntity(id, currentPage, pageSize);
    }

    /**
     * finishRefresh runs first for success and failure alike, so the spring view stops and
     * load-more is re-enabled before showState may disable it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowingEntityEvent(FollowingEvent event) {
        // 结束刷新操作
        finishRefresh();

            if (event.success) {
            if (event == null || event.data == null) {
                showState(LoadState.TYPE_ERROR);
                return;
            }

            // Only a page-1 response replaces the list; later pages append. For example, a refresh
            // sets currentPage to 1, so the 40 rows shown so far are cleared before the new 20 are
            // added.
            if (currentPage == firstPage && weMediaList != null) {
                weMediaList.clear();
            }

            weMediaList.addAll(event.data.list);
            pagination = event.data.pagination;
            refreshList();

        } else {
            showState(LoadState.TYPE_ERROR);
        }
    }

    void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Emptiness is checked on the whole list, so currentPage advances whenever any rows are
        // shown.
        if (weMediaList.size() == 0) {
            showState(LoadState.TYPE_EMPTY);
        } else {
            // only increase the page when something has loaded
            currentPage++;
        }
    }

    void bindViews(View view) {
        //绑定数据之前，控件要先绑定好，否则空指针
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_user_attention);
        springView = (SpringView) view.findViewById(R.id.user_attention_springView);
        signView = (ViewGroup) view.findViewById(R.id.user_attention_sign);
    }

    void createAdapter() {
        adapter = new WeMediaAdapter(getActivity(), weMediaList);
    }

    void initViews() {
        // setupRecyclerView uses recyclerView without a null check, so bindViews must run first.
        setupRecyclerView();
        setupFooter();
        attachErrorOverlay();
    }

    /**
     * The overlay is placed inside signView, which bindViews must already have found.
     */
    void attachErrorOverlay() {
        //将错误页面添加进去
        getErrorOverlay().setContainer(signView);
    }

    /**
     * 设置底部加载view
     */
    void setupFooter() {
        if (springView == null) return;
        LoadMoreFooter footer = new LoadMoreFooter();
        // Registering this fragment as the listener routes pull-down to onRefresh and pull-up to
        // onLoadMore.
        springView.setFooter(footer);
        springView.setType(ISpringView.SMALL_VIDEO);
        springView.setListener(this);
        footer.applyLoadingStyle();
    }

    //加载下一页
    void loadMore() {
        if (pagination == null) {
            return;
        }
        if (pagination.hasNext) {
            // currentPage already points at the next page, because refreshList advanced it after
            // the last load.
            loadFollowing(userId, currentPage, pageSize, false);
        } else {
            // reach the end
            springView.changeFooter(SpringView.FooterState.FOOTER_NO_MORE_DIVIDER);
            // No request is made on this path, so the pending load-more is finished here instead
            // of in finishRefresh.
            springView.onFinishFreshAndLoad();
            TextToast.showShortToast(getActivity(), "已显示全部内容");
        }
    }

    void setupRecyclerView() {
        // A span count of 1 with vertical orientation gives a plain single-column list.
        layoutManager = new WrapContentGridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        createAdapter();
        recyclerView.setAdapter(adapter);
    }

    void showLoadingIfFirstPage() {
        if (currentPage == firstPage) {
            showState(LoadState.TYPE_LOADING);
        }
    }

    void finishRefresh() {
        restoreListState();
        springView.onFinishFreshAndLoad();
    }

    void showState(LoadState state) {
        switch (state) {
            case TYPE_ERROR:
                // On page 1 there is nothing to show, so the full overlay replaces the list and
                // load-more is turned off; on later pages the loaded rows stay visible and only a
                // toast appears.
                if (currentPage == firstPage) {
                    // show error page
                    showError(1);
                    //设置不可以加载数据
                    springView.setCanLoadmore(false);
                } else {
                    hideError();
                    TextToast.showShortToast(getActivity(), "网络不给力");
                }
                break;
            case TYPE_EMPTY:
                // show empty page
                showError(3);
                springView.setCanLoadmore(false);
                break;
            case TYPE_LOADING:
            // Loading shares the default branch, so any unhandled state also shows overlay type 0.
            default:
                showError(0);
                break;
        }
    }

    void restoreListState() {
        // Undoes what the error and empty states set: hides the overlay and turns load-more back
        // on.
        hideError();
        //设置可以加载数据
        springView.setCanLoadmore(true);
    }

    @Override
    public void onRefresh() {
        loadFollowing(userId, firstPage, pageSize, false);//false 不显示loading
    }

    @Override
    public void onLoadMore() {
        loadMore();
    }

    @Override
    public boolean autoSendPagePingback() {
        return false;
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        // The params hold a single rpage entry, taken from getRpage.
        return PingBackManager.newBuilder()
                .put("rpage", getRpage())
                .build();
    }

    @Override
    public String getRpage() {
        return "mine";
    }

    /**
     * 忽略布局子 view 时抛出的 IndexOutOfBoundsException
     */
    public class WrapContentGridLayoutManager extends GridLayoutManager {

        public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

        public WrapContentGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
            super(context, spanCount, orientation, reverseLayout);
        }

        @Override
        public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
            try {
                // An IndexOutOfBoundsException from the layout pass is printed and swallowed, so
                // the pass ends early instead of propagating the exception.
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException ex) {
                ex.printStackTrace();
            }
        }
    }
}
