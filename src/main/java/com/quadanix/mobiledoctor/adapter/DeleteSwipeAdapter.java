/*
 * Swipe-menu adapter whose menu defaults to the item_delete layout and whose rows register the
 * view with id delete as a clickable child. Binding goes through bindDeleteItem, so clicks on that
 * view reach the adapter's item-child click listener.
 */
package com.quadanix.mobiledoctor.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.quadanix.mobiledoctor.R;

import java.util.List;

public abstract class DeleteSwipeAdapter<T> extends SwipeMenuAdapter<T> {

    public DeleteSwipeAdapter(int layoutResId, int menuLayoutId, List data) {
        super(layoutResId, menuLayoutId, data);
    }

    public DeleteSwipeAdapter(int layoutResId, List data) {
        this(layoutResId, R.layout.item_delete, data);
    }

    public void bindDeleteItem(final AdapterViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        holder.addOnClickListener(R.id.delete);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // The cast relies on TypedQuickAdapter creating every holder as an AdapterViewHolder.
        bindDeleteItem((AdapterViewHolder) holder, position, payloads);
    }
}
