package com.quadanix.mobiledoctor.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The SwipeRefreshLayout of the list screens.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {
    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Nothing to keep: the list is the direct child, which SwipeRefreshLayout already asks whether
     * it can still scroll up.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * false turns the pull gesture off; setRefreshing still shows the spinner.
     */
    public void setSwipe(boolean swipe) {
        setEnabled(swipe);
    }
}
