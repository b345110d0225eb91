/*
 * Holds the feed list behind a two-column grid of fixed-size production cards and forwards card
 * taps to one outer FeedCallback. The card size is computed once from the screen width in the
 * constructor and applied to each inflated picture view. Callers change the list through addFeeds
 * and clearFeeds and must notify the adapter themselves, since neither method does.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import venus.FeedEntity;

public class FeedAdapter extends RecyclerView.Adapter {
    List<FeedEntity> feeds = new ArrayList<>();
    Context context;
    FeedCallback itemClickListener;

    public FeedAdapter(Context context) {
        this.context = context;
        screenWidth = ScreenUtils.getScreenWidth();
        computeItemSize();
    }

    private void computeItemSize() {
        // Worked example: on a 1080 px wide screen at density 3, 25 dp is 75 px, so itemWidth is
        // 1005 and itemHeight is (int)(1005 * 1.4914286) = 1498.
        itemWidth = screenWidth - SizeUtils.dp2px(25f);
        itemHeight = (int) (itemWidth * 1.4914286f);
    }

    int screenWidth;
    int itemHeight;
    int itemWidth;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a ProductionViewHolder.
        bindHolder((ProductionViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return createHolder(viewGroup, viewType);
    }

    @NonNull
    public ProductionViewHolder createHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = View.inflate(context, com.iqiyi.userzone.R.layout.recycleview_item_production, null);
        view.findViewById(com.iqiyi.userzone.R.id.production_picture).getLayoutParams().height = itemHeight;
        view.findViewById(com.iqiyi.userzone.R.id.production_picture).getLayoutParams().width = itemWidth;
        return new ProductionViewHolder(view);
    }

    public void bindHolder(@NonNull ProductionViewHolder productionViewHolder, int i) {
        productionViewHolder.bind(feeds.get(i));
        productionViewHolder.setListener(new FeedCallback() {
            @Override
            public void onFeedLoaded(int position, List<FeedEntity> playlist) {
            }

            // A holder's onFeedError is relayed as onFeedLoaded on the outer listener with the
            // adapter's whole list, so the receiver can index the tapped position in it; with no
            // listener set the tap is dropped.
            @Override
            public void onFeedError(int position) {
                if (itemClickListener != null) {
                    itemClickListener.onFeedLoaded(position, feeds);
                }
            }
        });
    }

    public void setItemClickListener(FeedCallback listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return feeds.size();
    }

    public void addFeeds(List<FeedEntity> newFeeds) {
        feeds.addAll(newFeeds);
    }

    public void clearFeeds() {
        feeds.clear();
    }

    public List<FeedEntity> getFeeds() {
        return feeds;
    }

}
