/*
 * Wraps each main-layout row of a quick adapter in a horizontal swipe-menu container, and closes
 * an open menu when a row is recycled. getItemView sends the main layout through createItemView,
 * which inflates the row and passes it to wrapWithSwipeMenu; other layout ids take the base path.
 * A menu layout id of 0 returns the row without a menu. The static helpers can also build the same
 * wrapped view outside the adapter.
 */
package com.quadanix.mobiledoctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.quadanix.mobiledoctor.R;

import java.util.List;

public abstract class SwipeMenuAdapter<T> extends TypedQuickAdapter<T> {

    private int menuLayoutId;

    public SwipeMenuAdapter(int layoutResId, int menuLayoutId, List<T> data) {
        super(layoutResId, data);
        this.menuLayoutId = menuLayoutId;
    }

    public static View createItemView(int layoutId, int menuLayoutId,
                                      Context context) {
        // With a null root the row's XML root layout attributes are dropped; only the wrapped case
        // gives the returned view new params below.
        View itemView = LayoutInflater.from(context).inflate(layoutId, null, false);
        return wrapWithSwipeMenu(itemView, menuLayoutId, context);
    }

    public static View wrapWithSwipeMenu(View itemView, int menuLayoutId, Context context) {
        if (menuLayoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);

            ZSwipeHorizontalMenuLayout menuLayout = new ZSwipeHorizontalMenuLayout(context);
            menuLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View menuView = inflater.inflate(menuLayoutId, menuLayout, false);
            menuView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The ids are set before the manual onFinishInflate call below because this layout is
            // built in code, so no inflater will call that method; ZSwipeHorizontalMenuLayout
            // makes it public for this.
            itemView.setId(R.id.smContentView);
            menuView.setId(R.id.smMenuViewRight);
            menuLayout.addView(itemView);
            menuLayout.addView(menuView);
            menuLayout.onFinishInflate();
            return menuLayout;
        } else {
            return itemView;
        }
    }

    public int getMenuLayoutId() {
        return menuLayoutId;
    }

    /**
     * Runs the base recycle step first, then calls smoothCloseMenu() on swipe-wrapped views only.
     * Plain item views are left as they are.
     */
    public void recycleViewHolder(AdapterViewHolder holder) {
        super.onViewRecycled(holder);
        View itemView = holder.itemView;
        if (itemView instanceof SwipeHorizontalMenuLayout) {
            ((SwipeHorizontalMenuLayout) itemView).smoothCloseMenu();
        }
    }

    @Override
    protected View getItemView(int layoutResId, ViewGroup parent) {
        // Only the adapter's main row layout gets the swipe wrapper; any other layout id passed
        // here is built by the base class without a menu.
        if (layoutResId == mLayoutResId) {
            return createItemView(layoutResId, getMenuLayoutId(), parent.getContext());
        } else {
            return super.getItemView(layoutResId, parent);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // The cast relies on TypedQuickAdapter creating every holder as an AdapterViewHolder.
        recycleViewHolder((AdapterViewHolder) holder);
    }
}
