/*
 * Screen listing the debug switches as rows with a name, a description and an on/off toggle.
 * onViewCreated binds the views, fills SwitchAdapter with the switch entities fetched through
 * DebugBridge and sets up the list. Each SwitchItemHolder shows one entity; when its toggle flips,
 * the holder stores the new status on that entity and forwards the switch id and status through
 * DebugBridge. The list is filled only once, so changes made elsewhere do not show until the view
 * is created again.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.iqiyi.jinshi.debug.R;
import com.iqiyi.news.plugin.debug.DebugBridge;
import com.iqiyi.selmeno.BaseFragment;
import org.teldetix.android.widgets.IOSSwitchView;
import com.iqiyi.news.plugin.debug.debug.DebugSwitchEntity;
import com.iqiyi.news.plugin.debug.utils.ButterKnifeCompat;

import java.util.ArrayList;
import java.util.List;

public class DebugDistributionsBoxFragment extends BaseFragment {
    @BindView(R.id.content_list)
    RecyclerView contentList;

    /**
     * Releases contentList; stays null if onViewCreated never ran, hence the check in onDestroy.
     */
    private Unbinder unbinder;

    private SwitchAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = getContext();
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself.
        return  LayoutInflater.from(context).inflate(R.layout.p_debug_fragment_distribution_box, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must come before any use of contentList, which is null until bound.
        unbinder = ButterKnifeCompat.bind(this, view);
        adapter = new SwitchAdapter();
        // The switches come from the main process's DebugTaskService; null when it cannot be reached.
        List<DebugSwitchEntity> switches = DebugBridge.getDebugSwitchEntity();
        if (switches != null) {
            // The adapter list gets the same entity objects, so toggling a row edits them in
            // place.
            adapter.entities.addAll(switches);
        }
        contentList.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        contentList.setLayoutManager(manager);

        contentList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    @Override
    public void onDestroy() {
        if(unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    /**
     * Raw adapter type, so onBindViewHolder must cast; createHolder is the only source of holders,
     * which makes the cast hold.
     */
    class SwitchAdapter extends RecyclerView.Adapter {
        private List<DebugSwitchEntity> entities = new ArrayList<>();

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SwitchItemHolder switchItemHolder = (SwitchItemHolder) holder;
            bindHolder(switchItemHolder, position);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // viewType is ignored: every row uses the same layout.
            return createHolder(parent, viewType);
        }

        @NonNull
        public SwitchItemHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_debug_item_switch, parent, false);
            return new SwitchItemHolder(view);
        }

        public void bindHolder(@NonNull SwitchItemHolder holder, int position) {
            // position comes from the RecyclerView and lies in 0..getItemCount()-1.
            DebugSwitchEntity entity = entities.get(position);
            holder.bindEntity(entity);
        }

        @Override
        public int getItemCount() {
            return entities.size();
        }
    }

    /**
     * Inner class, so each holder keeps a reference to the enclosing fragment.
     */
    class SwitchItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_switch_name)
        TextView switchName;
        @BindView(R.id.item_switch_description)
        TextView switchDescription;
        @BindView(R.id.item_switch_status)
        IOSSwitchView switchStatus;
        private DebugSwitchEntity entity;

        public SwitchItemHolder(View itemView) {
            super(itemView);
            ButterKnifeCompat.bind(this, itemView);
            // The listener is set once per holder and writes to whichever entity is currently
            // bound, so a recycled holder updates its current item, and tells the main process.
            switchStatus.setOnSwitchStateChangeListener(new IOSSwitchView.OnSwitchStateChangeListener() {
                @Override
                public void onStateSwitched(View view, boolean switchStatus) {
                    // entity is null until the first bindEntity call, so a flip before that is
                    // dropped.
                    if(entity != null) {
                        entity.switchStatus = switchStatus;
                        // The entity is updated first, so a later rebind of this row shows the new
                        // status.
                        DebugBridge.DebugSwitchItemChange(entity.switchId, switchStatus);
                    }
                }
            });
        }

        public void bindEntity(DebugSwitchEntity entity) {
            this.entity = entity;
            // A null entity leaves the row showing whatever it displayed before.
            if(this.entity != null) {
                switchName.setText(this.entity.Name);
                switchDescription.setText(this.entity.description);
                switchStatus.setOn(this.entity.switchStatus);
            }
        }
    }

}
