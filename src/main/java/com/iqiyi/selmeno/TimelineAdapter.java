/*
 * Adapts a list of title and description pairs to the rows of a vertical timeline. The
 * showTimeline flag is fixed at construction. It either hides every row's timeline column, or
 * keeps the column and hides the top connector on the first row.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import java.util.List;

/**
 * 注销帐号的时间线
 */
public class TimelineAdapter extends RecyclerView.Adapter {

    /**
     * Plain holder whose fields callers in this package fill directly.
     */
    static class TimelineItem {
        String title;
        String description;
    }

    private Activity activity;
    private List<TimelineItem> items;
    private boolean showTimeline;

    public TimelineAdapter(Activity activity, List<TimelineItem> items, boolean showTimeline) {
        this.activity = activity;
        // The list is kept by reference and must be non-null, since getItemCount calls size on it.
        this.items = items;
        this.showTimeline = showTimeline;
    }

    @NonNull
    @Override
    public TimelineAdapter.TimelineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.psdk_logout_item, parent, false);
        return new TimelineViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimelineViewHolder viewHolder = (TimelineViewHolder) holder;
        // showTimeline is never reassigned, so a row hidden here never needs to be shown again
        // when it is reused.
        if (!showTimeline) {
            viewHolder.timelineRoot.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the line's space so rows stay aligned; with three items, row 0 has
            // no top line and rows 1 and 2 do.
            viewHolder.topLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        viewHolder.titleView.setText(items.get(position).title);
        viewHolder.descView.setText(items.get(position).description);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    class TimelineViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout timelineRoot;
        TextView topLine;
        TextView titleView;
        TextView descView;

        public TimelineViewHolder(View itemView) {
           super(itemView);
            timelineRoot = itemView.findViewById(R.id.psdk_rl_timeline);
            topLine = itemView.findViewById(R.id.psdk_tv_top_line);
            titleView = itemView.findViewById(R.id.psdk_tv_title);
            descView = itemView.findViewById(R.id.psdk_tv_des);
        }
    }
}
