package com.quadanix.mobiledoctor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A SwipeRefreshLayout that asks the given RecyclerView whether it can still scroll up, so the list
 * may sit deeper in the layout than the direct child.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    private RecyclerView recyclerView;

    public SwipeRefreshView(Context context) {
        super(context);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * false turns the pull gesture off; setRefreshing still shows the spinner.
     */
    public void setSwipe(boolean swipe) {
        setEnabled(swipe);
    }

    @Override
    public boolean canChildScrollUp() {
        if (recyclerView != null) {
            return recyclerView.canScrollVertically(-1);
        }
        return super.canChildScrollUp();
    }
}
