/*
 * Shows a list of regions in a RecyclerView and hands the tapped one back to the calling screen.
 * setRegions supplies the list. onCreateViewHolder inflates one row layout and caches its three
 * views in an AreaCodeViewHolder. onBindViewHolder fills a row and sets its click handler. Tapping
 * a row puts the Region into the activity's own launch intent under "region", sets RESULT_OK with
 * that intent, and finishes the activity.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.passportsdk.bean.Region;

import org.velreren.android.video.ui.account.R;

import java.util.List;

public class AreaCodeAdapter extends RecyclerView.Adapter {

    private List<Region> regions;
    private Activity activity;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever produces AreaCodeViewHolder
        // instances.
        bindViewHolder((AreaCodeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAreaCodeViewHolder(parent, viewType);
    }

    public AreaCodeAdapter(Activity a) {
        activity = a;
    }

    /**
     * No notify call is made here, so a list set after the first layout appears only once the
     * caller notifies the adapter.
     */
    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }


    public AreaCodeViewHolder createAreaCodeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity)
                .inflate(R.layout.psdk_area_code, parent, false);

        AreaCodeViewHolder holder = new AreaCodeViewHolder(view);

        return holder;
    }

    public void bindViewHolder(final AreaCodeViewHolder holder, int position) {
        bindRegion(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setRegions is called.
        return regions == null ? 0 : regions.size();
    }

    private void bindRegion(final AreaCodeViewHolder holder, int position) {
        final Region region = regions.get(position);
        // The first text view gets the region's regionId field, and the second gets regionName
        // with a plus sign in front.
        holder.regionName.setText(region.regionId);
        holder.areaCode.setText("+" + region.regionName);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent that started the activity is reused as the result data, so any extras
                // it already held are returned too.
                Intent data = activity.getIntent();
                data.putExtra("region", region);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        });
    }


    public class AreaCodeViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout contentLayout;

        TextView regionName;

        TextView areaCode;

        public AreaCodeViewHolder(View itemView) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content);
            regionName = (TextView) itemView.findViewById(R.id.phone_register_region);
            areaCode = (TextView) itemView.findViewById(R.id.phone_register_area_code);
        }

    }
}
