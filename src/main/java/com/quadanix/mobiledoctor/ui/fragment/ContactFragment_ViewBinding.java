/*
 * Connects ContactFragment's view fields to views found by id in the inflated layout and routes
 * clicks on the search text view to its onClick. The constructor fills each field and fails when a
 * required view is missing or has the wrong type. unbind nulls every field and removes the click
 * listener, and it may run only once.
 */
package com.quadanix.mobiledoctor.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

public class ContactFragment_ViewBinding implements Unbinder {
    private ContactFragment target;

    /**
     * Kept so that unbind can remove the click listener installed on it.
     */
    private View clickView;

    public ContactFragment_ViewBinding(ContactFragment target, View source) {
        this.target = target;

        target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'tvRight'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Looked up once as a plain View so the same view both receives the listener and is cast
        // into etSeach.
        clickView = Utils.findRequiredView(source, R.id.et_seach, "field 'etSeach' and method 'onClick'");
        target.etSeach = Utils.castView(clickView, R.id.et_seach, "field 'etSeach'", TextView.class);
        // DebouncingOnClickListener drops rapid repeat taps before it calls onClick.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipeRefresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        ContactFragment target = this.target;
        // The first unbind nulls target, so a second call throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvFriends = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.toolbar = null;
        target.etSeach = null;
        target.swipeRefresh = null;
        target.searchLayout = null;
        target.bgImg = null;

        clickView.setOnClickListener(null);
        clickView = null;
    }
}
