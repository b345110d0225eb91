/*
 * Shows a RecyclerView list of flow-type choices, each row a text plus an icon that marks the
 * selected item; each item's mViewType picks a plain text row or an edit-text row. The adapter
 * keeps the caller's list by reference and reads it on every bind, count and type lookup. Row
 * clicks reach the FlowTypeClickListener set through setClickListener as an adapter position. The
 * adapter never changes isSelected itself, so a new selection shows only after the caller updates
 * the items and rebinds.
 */
package com.iqiyi.news.plugin.debug.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.iqiyi.jinshi.debug.R;
import com.iqiyi.news.plugin.debug.utils.ButterKnifeCompat;

import java.util.List;

/**
 * 流量类型Adapter
 */
public class FlowTypeAdapter extends RecyclerView.Adapter<FlowTypeAdapter.ViewHolder> {

    /**
     * These values are returned by getItemViewType and matched in onCreateViewHolder; each item's
     * mViewType should hold one of them.
     */
    public final static int TYPE_TEXT_VIEW = 0;
    public final static int TYPE_EDIT_TEXT = 1;

    Context mContext;
    FlowTypeClickListener mTypeClickListener;
    /**
     * The list is kept by reference, not copied, so changes the caller makes appear after a notify
     * call.
     */
    List<FlowTypeItem> mFlowTypeItemList;

    public FlowTypeAdapter(Context context, List<FlowTypeItem> FlowTypeItemList) {
        this.mContext = context;
        this.mFlowTypeItemList = FlowTypeItemList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewholder = null;
        // viewType comes from getItemViewType, so it is the item's mViewType.
        switch (viewType) {
            case TYPE_TEXT_VIEW:
                viewholder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.p_debug_item_save_flow_type, parent, false));
                break;
            case TYPE_EDIT_TEXT:
                // EditViewHolder is still a ViewHolder, so onBindViewHolder handles both row kinds
                // through the base fields.
                viewholder = new EditViewHolder(LayoutInflater.from(mContext).inflate(R.layout.p_debug_item_edit_text_view, parent, false));
                break;
            default:
                break;
        }
        return viewholder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FlowTypeItem flowTypeItem = mFlowTypeItemList.get(position);
        holder.mFlowTypeText.setText(flowTypeItem.getType());
        // Selected rows get the highlight color and filled icon, and all other rows are reset. The
        // reset matters because holders are recycled between positions.
        if (flowTypeItem.isSelected) {
            holder.mFlowTypeText.setTextColor(mContext.getResources().getColor(R.color.p_debug_colorffb500));
            holder.mSelectIcon.setImageResource(R.drawable.p_debug_feedback_selected);
        } else {
            holder.mFlowTypeText.setTextColor(mContext.getResources().getColor(R.color.p_debug_fontColor777));
            holder.mSelectIcon.setImageResource(R.drawable.p_debug_feed_back_blank);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mFlowTypeItemList == null ? 0 : mFlowTypeItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Guards against a null list and a position past the end, falling back to the plain text
        // row.
        if (mFlowTypeItemList != null && position < mFlowTypeItemList.size()) {
            return mFlowTypeItemList.get(position).mViewType;
        }
        return TYPE_TEXT_VIEW;
    }

    /**
     * Scans from the start and returns the index of the first selected item; for example,
     * selections [false, true, true] give 1. With no item selected, it returns
     * RecyclerView.NO_POSITION (-1).
     */
    public int getSelectPosition() {
        int position = 0;
        for (FlowTypeItem item : mFlowTypeItemList) {
            if (item.isSelected()) {
                return position;
            }
            position++;
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * May be null; handleClick then skips the callback.
     */
    public void setClickListener(FlowTypeClickListener listener) {
        this.mTypeClickListener = listener;
    }

    /**
     * 自定义项实体对象
     */
    public static class FlowTypeItem {
        String mType;
        boolean isSelected;
        /**
         * 默认 ViewType 为 0，设为 TYPE_EDIT_TEXT 时使用输入框
         */
        public int mViewType = TYPE_TEXT_VIEW;

        public FlowTypeItem(String type, boolean isSelected) {
            this.mType = type;
            this.isSelected = isSelected;
        }

        public String getType() {
            return mType;
        }

        public void setType(String type) {
            this.mType = type;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    public interface FlowTypeClickListener {
        void onFlowTypeItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.flow_type_text)
        TextView mFlowTypeText;
        @BindView(R.id.select_icon)
        ImageView mSelectIcon;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnifeCompat.bind(this, itemView);
            // Every row gets this listener, and EditViewHolder's constructor replaces it right
            // after this returns.
            itemView.setOnClickListener(new FlowTypeAdapter$ViewHolder$1(this, FlowTypeAdapter.this));
        }
    }

    /**
     * 带有输入框的textView
     */
    class EditViewHolder extends ViewHolder {
        /**
         * In EditViewHolder_ViewBinding these fields and the base fields are found from the same
         * ids, so each pair refers to one view.
         */
        @BindView(R.id.flow_type_text)
        public EditText editText;
        @BindView(R.id.select_icon)
        public ImageView selectIcon;

        public EditViewHolder(final View itemView) {
            super(itemView);
            ButterKnifeCompat.bind(this, itemView);
            // A View keeps only one OnClickListener, so this replaces the listener set by the
            // ViewHolder constructor.
            itemView.setOnClickListener(new FlowTypeAdapter$EditViewHolder$1(this, FlowTypeAdapter.this));
        }
    }
}
