/*
 * Binds a list of followed media accounts to FollowingViewHolder rows; the list may be null, in
 * which case the adapter reports no items and binds nothing.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import venus.WeMediaEntity;

public class WeMediaAdapter extends RecyclerView.Adapter {
    /**
     * Public and replaceable by callers, who must notify the adapter after changing it.
     */
    public List<WeMediaEntity> weMediaList;
    Context context;

    public WeMediaAdapter(Context context, List<WeMediaEntity> weMediaList) {
        this.weMediaList = weMediaList;
        this.context = context;
    }

    @NonNull
    public FollowingViewHolder createHolder(@NonNull ViewGroup group, int i) {
        // Inflating with a null parent means the row's root layout params are not taken from the
        // RecyclerView.
        View root = View.inflate(context, com.iqiyi.userzone.R.layout.item_user_attention, null);
        return new FollowingViewHolder(context, root);
    }

    public void bindHolder(@NonNull FollowingViewHolder viewHolder, int i) {
        if (weMediaList == null) {
            return;
        }
        viewHolder.bind(weMediaList.get(i));
    }

    @Override
    public int getItemCount() {
        return weMediaList == null ? 0 : weMediaList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast holds because onCreateViewHolder only returns what createHolder builds, a
        // FollowingViewHolder.
        bindHolder((FollowingViewHolder) holder, i);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

}
