/*
 * Base class for feed list holders: subclasses fill their views in bind, and onRecycle is an empty
 * hook that subclasses may override.
 */
package com.iqiyi.selmeno;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import venus.FeedEntity;

public abstract class BaseFeedViewHolder extends RecyclerView.ViewHolder {

    public BaseFeedViewHolder(View itemView) {
        super(itemView);
    }

    abstract void bind(FeedEntity feedEntity);

    public void onRecycle() {

    }

}
