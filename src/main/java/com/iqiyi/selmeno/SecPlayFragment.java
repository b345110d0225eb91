/*
 * Single-item playback page built on FeedListFragment. It takes its list and start position from
 * FeedCache and the arguments instead of the feed API, turns off pull-to-refresh and the default
 * first load, and scrolls to the chosen item. With no cached list it falls back to one feed
 * fetched by newsId. Paging is done by posting IntCodeEvent; more items come back through
 * ProductDetailEvent, whose pagination flag decides whether load more continues.
 */
package com.iqiyi.selmeno;

import com.iqiyi.libraries.utils.CollectionUtils;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnSingleClick;

import com.iqiyi.datasource.network.reqapi.FeedApi;
import com.iqiyi.libraries.utils.BarUtils;
import com.iqiyi.libraries.utils.ViewUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import venus.ProductEntity;

/**
 * 视频单页fragment
 */
public class SecPlayFragment extends FeedListFragment {
    private int feedPosition = 0;
    String sourceRef;
    int taskId;

    @BindView(com.iqiyi.userzone.R.id.iv_back)
    ImageView backButton;
    private String uploaderIdText;

    /**
     * Runs before onViewCreated, so the cached list replaces feedEntities before the base class
     * hands it to the adapter and presenter. The cache is read once: FeedCache.feedEntities is set
     * to null right after.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        feedPosition = args.getInt("feedPosition");
        feedEntities = FeedCache.feedEntities;
        taskId = args.getInt("taskId");
        FeedCache.feedEntities = null;
        String packId = args.getString("s2");
        args.getString("s3");
        args.getString("s4");
        // uploaderIdText is set only when feedPosition falls inside the list and that item has
        // weMedia; otherwise resolvePageCode receives null.
        if(!(feedEntities == null || feedEntities.size() <= feedPosition ||feedEntities.get(feedPosition).weMedia == null)){
            uploaderIdText = feedEntities.get(feedPosition).weMedia.uploaderId+"";
        }
        // With no cached list, newsId is parsed from the arguments and stays 0 when it is missing
        // or not a number. If it is still 0 and an activity is attached, the activity is closed.
        if (CollectionUtils.isNullOrEmpty(feedEntities)) {
            try {
                newsId = Long.parseLong(args.get("newsId")+"");
            } catch (NumberFormatException e) {
            }
            if (newsId==0 && getActivity()!=null) {
                getActivity().finish();
            }
        }

        sourceRef = FeedParamUtils.resolvePageCode(packId, uploaderIdText);
    }

    long newsId;
    /**
     * Updated from pagination.hasNext; once false, loadMore stops requesting.
     */
    boolean hasMore = true;

    @Override
    protected void initFeedPresenter() {
        super.initFeedPresenter();
        if (playerPresenter!=null) {
            // Runs right after the base creates the presenter, so the presenter gets sourceRef as
            // its page id.
            playerPresenter.setPageId(sourceRef);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //不允许刷新
        if (springView != null) {
            springView.setCanPullRefresh(false);
        }
        if (!CollectionUtils.isNullOrEmpty(feedEntities)) {
            hideError();
            if (handler!=null) {
                // Posted so the scroll runs after the adapter is attached. The size is checked
                // again because the list may change before the post runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView!=null && !CollectionUtils.isNullOrEmpty(feedEntities) && feedEntities.size() > feedPosition) {
                            recyclerView.scrollToPosition(feedPosition);
                        }
                    }
                });
            }
        } else {
            if (springView != null) {
                springView.setCanLoadmore(false);
                //暂时不加载更多
            }
            // No cached list, so paging is turned off and only the single item for newsId is
            // requested.
            requestSingleFeed(newsId);
        }
        if (feedAdapter!=null) {
            feedAdapter.setCompactMode(true);
        }
        ViewUtil.setVisibility(backButton, View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) backButton.getLayoutParams();
        // Moves the back button below the status bar by adding the bar height to its top margin.
        layoutParams.topMargin+=BarUtils.getStatusBarHeight();
    }


    @Override
    protected void loadMore() {
        // With no next page, the footer is changed (state 6144) and the load animation ends
        // without a request.
        if (!hasMore) {
            springView.changeFooter(6144);
            springView.onFinishFreshAndLoad();
        } else {
            super.loadMore();
        }
    }

    @Override
    protected void loadMoreIfNeeded() {
        // Automatic paging, like loadFeeds below, is replaced by an IntCodeEvent carrying this
        // page's task id. The answer arrives in onUserCenterResponseDataEvent.
        EventBusHolder.post(new IntCodeEvent(getRxTaskID()));
    }


    @Override
    protected void loadFeeds(boolean refresh) {
        EventBusHolder.post(new IntCodeEvent(getRxTaskID()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCenterResponseDataEvent(ProductDetailEvent event) {
        // Appends the returned items and inserts only their range. With 3 items already loaded and
        // 4 new ones, 4 rows are inserted at position 3.
        if (event.data!=null && !CollectionUtils.isNullOrEmpty(event.data.list)) {
            feedEntities.addAll(event.data.list);
            if (feedAdapter!=null) {
                feedAdapter.notifyItemRangeInserted(feedEntities.size() - event.data.list.size(), event.data.list.size());
            }
        }
        if (event.data!=null && event.data.pagination!=null) {
            hasMore = event.data.pagination.hasNext;
        }
        if (springView!=null) {
            springView.onFinishFreshAndLoad();
        }
    }

    @Override
    public int getRxTaskID() {
        // A non-zero taskId from the arguments replaces the fragment's own task id, which the
        // presenter and posted events use.
        return taskId==0 ? super.getRxTaskID() : taskId;
    }

    @OnSingleClick(R.id.iv_back)
    public void onBackClick(View view) {
        if (getActivity()!=null) {
            getActivity().finish();
        }
    }

    protected void requestSingleFeed(long newsId) {
        NetworkApi.getGlobalService(FeedApi.class).getRxSingleFeed(String.valueOf(newsId));
    }

    /**
     * Adds the fetched item, creating the list if needed, and hands the list to the adapter again
     * before redrawing, because feedEntities may be a new list. It then lets the presenter
     * refresh. A failure shows error state 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSingleFeedEvent(FeedEvent event) {
        DynamicLog.debug(tag, "onSingleFeedEvent " + JsonUtil2.toJsonString(event.data));
        if (event.isSuccess() && event.data!=null) {
            if (feedEntities==null) {
                feedEntities = new ArrayList<>();
            }
            feedEntities.add(event.data);
            if (feedAdapter!=null) {
                feedAdapter.setFeedList(feedEntities);
                feedAdapter.notifyDataSetChanged();
            }
            if (handler!=null) {
                handler.post(refreshRunnable);
            }
            hideError();
        } else {
            showError(2);
        }
    }

    @Override
    public String getRpage() {
        return "sec_play";
    }

    @Override
    public String getCe() {
        return super.getCe();
    }

    @Override
    protected boolean shouldLoadOnCreate() {
        //取消默认加载
        return false;
    }



}
