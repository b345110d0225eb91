/*
 * Shows a list of FeedEntity items in a RecyclerView, inflating each row from view_feed_item into
 * a FeedViewHolder2. The RecyclerView callbacks only cast the holder and forward to
 * createItemViewHolder, bindItemView and recycleItem. compactMode is read when a holder is
 * created, while showCoverImage is read on every bind. So a compactMode change reaches only
 * holders made afterwards, but a showCoverImage change applies at the next bind.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import venus.FeedEntity;

public class FeedAdapter2 extends RecyclerView.Adapter {
    /**
     * May be null, in which case getItemCount reports 0 and no bind happens.
     */
    List<FeedEntity> feedList;
    private boolean showCoverImage = false;
    private boolean compactMode = false;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemViewHolder.
        bindItemView((BaseFeedViewHolder) holder, position);
    }

    @Override
    public @NonNull RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        recycleItem((BaseFeedViewHolder) holder);
    }

    public FeedAdapter2(List<FeedEntity> list) {
        this.feedList = list;
    }

    public void setFeedList(List<FeedEntity> feedList) {
        this.feedList = feedList;
    }

    public @NonNull BaseFeedViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_feed_item, parent, false);
        return new FeedViewHolder2(view, compactMode);
    }

    public void bindItemView(@NonNull BaseFeedViewHolder holder, int position) {
        if (holder instanceof FeedViewHolder2) {
            ((FeedViewHolder2) holder).setVideoMode(showCoverImage);
        }
        holder.bind(feedList.get(position));
    }

    /**
     * Runs on every detach from the window, not only when RecyclerView recycles the holder.
     */
    public void recycleItem(@NonNull BaseFeedViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onRecycle();
    }

    @Override
    public int getItemCount() {
        return (feedList == null) ? 0 : feedList.size();
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    public void setShowCoverImage(boolean showCoverImage) {
        this.showCoverImage = showCoverImage;
    }
}
