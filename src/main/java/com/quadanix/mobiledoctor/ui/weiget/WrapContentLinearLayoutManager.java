package com.quadanix.mobiledoctor.ui.weiget;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Survives the "Inconsistency detected" IndexOutOfBoundsException RecyclerView throws when the
 * adapter's list changed before the change was reported (SearchFriendActivity clears the list off
 * the main thread); the next layout shows the list as it is.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("WrapContentLinearLayoutManager", "onLayoutChildren: ", e);
        }
    }
}
