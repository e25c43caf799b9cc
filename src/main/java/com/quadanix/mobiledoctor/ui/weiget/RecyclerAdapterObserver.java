package com.quadanix.mobiledoctor.ui.weiget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports every adapter change, ranged or not, through onChanged, so a subclass reacting to the
 * whole list only overrides onChanged.
 */
public class RecyclerAdapterObserver extends RecyclerView.AdapterDataObserver {

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        onChanged();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        onChanged();
    }
}
