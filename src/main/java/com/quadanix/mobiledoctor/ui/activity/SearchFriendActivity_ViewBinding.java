/*
 * Looks up SearchFriendActivity's view fields by id in the given root view and routes clicks on
 * the cancel view to the activity's onClick. unbind reverses both and may be called only once.
 */
package com.quadanix.mobiledoctor.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quadanix.mobiledoctor.R;

public class SearchFriendActivity_ViewBinding implements Unbinder {
    private SearchFriendActivity target;

    /**
     * Kept only so unbind can remove the click listener.
     */
    private View cancelView;

    public SearchFriendActivity_ViewBinding(final SearchFriendActivity target, View source) {
        this.target = target;

        View view;
        target.etSeach = Utils.findRequiredViewAsType(source, R.id.et_seach, "field 'etSeach'", EditText.class);
        // The cancel view fills both the cancel field and the click binding, so it is looked up
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        // doClick forwards each accepted click to the activity's onClick, which finishes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.searchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'searchLayout'", LinearLayout.class);
        target.rvFriends = Utils.findRequiredViewAsType(source, R.id.rv_friends, "field 'rvFriends'", RecyclerView.class);
        target.bgImg = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'bgImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        SearchFriendActivity target = this.target;
        // A second unbind throws, because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the fields so the activity no longer holds its views after unbinding.
        target.etSeach = null;
        target.cancel = null;
        target.searchLayout = null;
        target.rvFriends = null;
        target.bgImg = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
