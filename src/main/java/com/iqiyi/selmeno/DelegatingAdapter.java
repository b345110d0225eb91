/*
 * Wraps another RecyclerView adapter and hands it every data call (item count, view types, ids,
 * holder creation and binding) and every lifecycle callback, so the wrapper can stand in for it
 * wherever an adapter is expected. Observers and the stable-id flag are set on both the wrapper
 * and the delegate, which keeps the two in step: a notify call made on the delegate reaches the
 * same RecyclerView observer that watches the wrapper.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public class DelegatingAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    boolean dataChanged = false;
    final WrapperCallback callback;

    public DelegatingAdapter(WrapperCallback callback, RecyclerView.Adapter<VH> delegate) {
        // The delegate must be assigned before setHasStableIds below, because the overridden
        // setHasStableIds also calls into it.
        this.delegate = delegate;
        this.callback = callback;
        // Copies the delegate's stable-id setting so RecyclerView treats ids from getItemId as it
        // would for the delegate itself.
        this.setHasStableIds(this.delegate.hasStableIds());
    }

    RecyclerView.Adapter<VH> delegate;

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.delegate.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registering with both adapters means changes announced by either one reach the observer;
        // without the delegate registration, notify calls made on the delegate would not refresh
        // the list.
        super.registerAdapterDataObserver(observer);
        this.delegate.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Mirrors registration, so the observer is also removed from the delegate when the
        // RecyclerView lets go of this adapter.
        super.unregisterAdapterDataObserver(observer);
        this.delegate.unregisterAdapterDataObserver(observer);
    }

    @Override
    public void onViewRecycled(VH holder) {
        super.onViewRecycled(holder);
        this.delegate.onViewRecycled(holder);
    }

    @Override
    public boolean onFailedToRecycleView(VH holder) {
        // The delegate alone decides here; the base method is not consulted.
        return this.delegate.onFailedToRecycleView(holder);
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        this.delegate.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VH holder) {
        super.onViewDetachedFromWindow(holder);
        this.delegate.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.delegate.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.delegate.onDetachedFromRecyclerView(recyclerView);
    }


    @Override
    public void onBindViewHolder(VH holder, int position) {
        this.delegate.onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        this.delegate.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void setHasStableIds(boolean hasStableIds) {
        // Sets the flag on this adapter and passes it on, so the two never disagree.
        super.setHasStableIds(hasStableIds);
        this.delegate.setHasStableIds(hasStableIds);
    }

    @Override
    public int getItemCount() {
        return this.delegate.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return this.delegate.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return this.delegate.getItemId(position);
    }

}
