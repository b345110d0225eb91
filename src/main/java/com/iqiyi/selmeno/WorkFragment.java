/*
 * Shows a user's uploaded works in a two-column grid with pull-to-refresh and load-more, and
 * serves as the base FavoriteFragment extends. loadData sends a request with the page counter and
 * the task id fixed in onCreateView; the result arrives on the event bus as a ProductEvent, is
 * matched by that task id, appended to the FeedAdapter and advances the page. Errors and an empty
 * first page use an overlay placed in the sign container, while later-page errors only toast. A
 * card tap sends a pingback, caches the list in FeedCache and routes through WebRouter.
 */
package com.iqiyi.selmeno;

import com.iqiyi.libraries.utils.CollectionUtils;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iqiyi.datasource.network.reqapi.FeedApi;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.SpringView;

import venus.FeedEntity;

public class WorkFragment extends BaseFragment implements ISpringView.OnFreshListener {
    FeedAdapter adapter;
    public int taskId;
    /**
     * Next page to request, starting at 1; it grows by one after each successful response and is
     * reset to 1 by onRefresh and onViewCreated.
     */
    int page = 1;
    SpringView springView;
    /**
     * Taken from the last response's pagination; when false, onLoadMore sends no request.
     */
    boolean hasMore = true;
    ViewGroup signContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle savedInstanceState) {
        // Fixed here, before any request, so every request and event of this instance carries it
        // and events for other instances are ignored.
        taskId = getRxTaskID();
        return layoutInflater.inflate(com.iqiyi.userzone.R.layout.fragment_user_production, viewGroup, false);
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
    }

    RecyclerView recyclerView;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signContainer = view.findViewById(com.iqiyi.userzone.R.id.user_production_sign);
        recyclerView = view.findViewById(com.iqiyi.userzone.R.id.user_production_recycle);
        springView = view.findViewById(com.iqiyi.userzone.R.id.user_production_springView);
        // Two columns; SpacingDecoration reads the span count back from this manager.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new FeedAdapter(getContext());
        springView.setCanLoadmore(true);
        adapter.setItemClickListener(new FeedCallback() {
            @Override
            public void onFeedLoaded(int position, List<FeedEntity> playlist) {
                sendClickPingback(position, playlist);
                // The tapped feed's uploader id and the whole list are stored in FeedCache before
                // the dispatch below.
                if(playlist.get(position).weMedia != null) {
                    FeedCache.cacheTimestamp = playlist.get(position).weMedia.uploaderId;
                }
                FeedCache.feedEntities = playlist;
                WebRouter.dispatch(
                    WebIntentFactory.create(getContext(), position, taskId, WorkFragment.this.getRpage(), getBlockName(), "play_video"));
            }

            @Override
            public void onFeedError(int position) {

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingDecoration());
        LoadMoreFooter loadMoreFooter = new LoadMoreFooter();
        springView.setFooter(loadMoreFooter);
        springView.setType(4);
        loadMoreFooter.applyLoadingStyle();
        springView.setListener(this);
        setupErrorOverlay();
        // Created before the first load; drawDividers uses it on every frame and needs it
        // non-null.
        divider = new ColorDrawable(getContext().getResources().getColor(com.iqiyi.userzone.R.color.colordddddd));
        // Resetting the page and passing true makes this first request show the type 0 overlay.
        page = 1;
        loadData(true);
    }

    protected void sendClickPingback(int position, List<FeedEntity> playlist) {
        // Any exception from building or sending the pingback is caught and printed, so the tap
        // still routes onward.
        try {
            new ClickPbParam(this.getRpage()).setBlock(getBlockName()).
                setRseat("play_video").setContid(""+playlist.get(position).newsId).setCe(getCe()).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData(boolean loadMore) {
        // The type 0 overlay appears only for a first-page load started by onViewCreated or
        // onErrorRetry; refresh and load-more pass false.
        if (page == 1 && loadMore) {
            showError(0);
        }
        String userId = null;
        if (getParentFragment() != null && getParentFragment().getArguments() != null) {
            userId = getParentFragment().getArguments().getString("userId");
        }
        // With no userId argument on the parent, or one equal to the signed-in id, the signed-in
        // user's id is requested; any other id is used as given.
        if (userId == null || userId.equals(PassportUtil.getUserId())) {
            userId = PassportUtil.getUserId();
        }
        // Page size is 20; the subscriber is tagged with taskId, which the event handlers below
        // compare against.
        NetworkApi.getService(FeedApi.class).getRxWorkEntity(userId, page, 20).subscribe(new ResultSubscriber(taskId));
    }

    @Override
    public String getRpage() {
        if(getParentFragment() instanceof ProfileFragment) {
            return ((ProfileFragment) getParentFragment()).getRpage();
        }
        return "";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserCenterRequestDataEvent(IntCodeEvent event) {
        // Reloads the current page without the overlay when the event carries this instance's task
        // id.
        if (event.getRxTaskID() != taskId) return;
        loadData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductioEntityEvent(ProductEvent event) {
        if (event.taskId != taskId) return;
        // The raw response is forwarded with the same task id before it is processed, on failure
        // as well as success.
        postDataEvent(event);
        if (event.success) {
            if (event != null && event.data != null) {
                if (event.data.pagination != null) {
                    // Worked example: a first page with hasNext false and an empty list shows the
                    // empty state and returns; with hasNext false but items, they are shown and
                    // later load-more calls only toast.
                    hasMore = event.data.pagination.hasNext;
                    if (page == 1 && !hasMore && (event.data.list == null || event.data.list.size() == 0)) {
                        showStateError(LoadState.TYPE_EMPTY);
                        clearAdapter();
                        springView.onFinishFreshAndLoad();
                        return;
                    }
                }
                // A first-page result replaces the adapter's contents and re-enables load-more,
                // which a first-page error turns off.
                if (page == 1) {
                    adapter.clearFeeds();
                    springView.setCanLoadmore(true);
                }
                adapter.addFeeds(event.data.list);
                adapter.notifyDataSetChanged();
                // After page 1 succeeds the counter becomes 2, so the next onLoadMore asks for
                // page 2.
                page++;
                hideError();
            } else {
                clearAdapter();
                showStateError(LoadState.TYPE_ERROR);
            }
        } else {
            clearAdapter();
            showStateError(LoadState.TYPE_ERROR);
        }
        // Every path past the task id check closes the spring view's refresh or load indicator.
        springView.onFinishFreshAndLoad();
    }

    public void clearAdapter() {
        if (adapter != null) {
            adapter.clearFeeds();
            adapter.notifyDataSetChanged();
        }
    }

    public void postDataEvent(ProductEvent event) {
        ProductDetailEvent eventSend = new ProductDetailEvent();
        eventSend.data = event.data;
        eventSend.taskId = taskId;
        EventBusHolder.post(eventSend);
    }

    @Override
    public void onRefresh() {
        page = 1;
        springView.changeFooter(512);
        loadData(false);
    }

    @Override
    public void onLoadMore() {
        if (hasMore) {
            loadData(false);
        } else {
            // With no further pages nothing is requested; a toast is shown and the load indicator
            // is closed at once.
            springView.changeFooter(6144);
            TextToast.showShortToast(getActivity(), "已显示全部内容");
            springView.onFinishFreshAndLoad();
        }
    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        // The page counter is kept, so a retry after a first-page error reloads page 1 with the
        // overlay, and a retry at a later page reloads that page.
        springView.setCanLoadmore(true);
        hideError();
        loadData(true);
    }

    @Override
    public void onErrorDirect() {
        super.onErrorDirect();
        NavigationHelper.openUploadPage(getContext());
    }

    @Override
    public void showError(int type) {
        super.showError(type);
        // Type 3 is the empty state raised by showStateError; its tip and button texts are set
        // only when those views exist.
        if (type == 3) {
            if (getErrorOverlay().tipsView != null) {
                getErrorOverlay().tipsView.setText("您还没有作品，去逛逛吧");
            }
            if (getErrorOverlay().directButton != null) {
                getErrorOverlay().directButton.setText("去逛逛");
            }
        }
    }

    enum LoadState {
        TYPE_ERROR,
        TYPE_EMPTY
    }

    /**
     * An empty result shows type 3; an error on page 1 shows type 1 and disables load-more, while
     * an error on a later page hides the overlay and shows a toast instead.
     */
    void showStateError(LoadState state) {
        switch (state) {
            case TYPE_EMPTY:
                showError(3);
                break;
            case TYPE_ERROR:
            default:
                if (page == 1) {
                    showError(1);
                    springView.setCanLoadmore(false);
                } else {
                    hideError();
                    TextToast.makeText(getActivity(), "网络不给力",
                        Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    void setupErrorOverlay() {
        // Must run after signContainer is found in onViewCreated, since the overlay is placed
        // inside it.
        getErrorOverlay().setContainer(signContainer);
    }

    /**
     * Pixel sizes computed from dp when the fragment is constructed: at density 3 they are 30, 15
     * and 24 px.
     */
    int outerSpace = SizeUtils.dp2px(10f);
    int innerSpace = SizeUtils.dp2px(5f);
    int rowSpace = SizeUtils.dp2px(8f);

    class SpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A position of -1 for an unbound view falls through to the last branch, since -1 % 2
            // is -1.
            int position = parent.getChildAdapterPosition(view); // item position
            int spanCount = 2;// 列数
            if (parent != null && parent.getLayoutManager() instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
                spanCount = layoutManager.getSpanCount();
            }
            // Positions 0 and 1 form the first row and get the outer top gap; later items with
            // position % spanCount == 0 are left-column cards with the outer left gap, the rest
            // get the inner left and outer right gap. At density 3, position 4 gets (30, 24, 0, 0)
            // and position 5 gets (15, 24, 30, 0).
            if (position == 0) {
                outRect.set(outerSpace, outerSpace, 0, 0);
            } else if (position == 1) {
                outRect.set(innerSpace, outerSpace, outerSpace, 0);
            } else if (position % spanCount == 0) {
                outRect.set(outerSpace, rowSpace, 0, 0);
            } else {
                outRect.set(innerSpace, rowSpace, outerSpace, 0);
            }

        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            // With fewer than two children the loop below does not run and no dividers are drawn.
            int count = parent.getChildCount();
            for (int i = 0; i < count - 1; i++) {
                if (i / 2 == 0) {
                    drawDividers(c, parent);
                }
            }
        }
    }

    ColorDrawable divider;

    private void drawDividers(Canvas c, RecyclerView parent) {
        final int left = outerSpace;
        // Each divider is a 1 px line from outerSpace to outerSpace short of the right edge,
        // placed just below the child's bottom margin.
        final int right = parent.getWidth() - outerSpace;

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (child == null) return;
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                .getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + 1;
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChangedEvent(WeMediaHolder followStateEvent) {
        // Copies the followed flag onto every feed from the same uploader; the adapter is not
        // notified, so visible cards change only when rebound.
        if (adapter == null || followStateEvent.weMedia == null)
            return;
        if (CollectionUtils.isNullOrEmpty(adapter.getFeeds()))
            return;
        for (FeedEntity feed : adapter.getFeeds()) {
            if (feed.weMedia != null && feed.weMedia.uploaderId == followStateEvent.weMedia.uploaderId) {
                feed.weMedia.followed = followStateEvent.weMedia.followed;
            }
        }
    }

    /**
     * Used in the click pingback and the route; FavoriteFragment overrides it.
     */
    public String getBlockName() {
        return "create_list";
    }

    @Override
    public boolean autoSendPagePingback() {
        return false;
    }
}
