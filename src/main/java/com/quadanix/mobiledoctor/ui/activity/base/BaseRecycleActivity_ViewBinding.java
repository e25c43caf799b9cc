/*
 * Looks up BaseRecycleActivity's recyclerview and srefresh fields by id in the given root view.
 * unbind sets them to null and may be called only once.
 */
package com.quadanix.mobiledoctor.ui.activity.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.widget.SwipeRefreshView;

public class BaseRecycleActivity_ViewBinding implements Unbinder {
    private BaseRecycleActivity target;

    public BaseRecycleActivity_ViewBinding(BaseRecycleActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.srefresh = Utils.findRequiredViewAsType(source, R.id.srefresh, "field 'srefresh'", SwipeRefreshView.class);
    }

    @Override
    public void unbind() {
        BaseRecycleActivity target = this.target;
        // A second unbind throws, because the first cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so the activity no longer holds the list and refresh views.
        target.recyclerview = null;
        target.srefresh = null;
    }
}
