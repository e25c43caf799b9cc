/*
 * Base for list screens that use the activity_recycle layout. initViews sets up the RecyclerView
 * with a linear layout manager and the adapter from createAdapter. It links pull-to-refresh and
 * load-more to this activity's callbacks and forwards item taps to overridable methods, of which
 * only onItemClick is required. Subclasses supply the adapter and the refresh and load-more
 * handling.
 */
package com.quadanix.mobiledoctor.ui.activity.base;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tubb.smrv.SwipeHorizontalMenuLayout;
import com.quadanix.mobiledoctor.R;
import com.quadanix.mobiledoctor.adapter.DeleteSwipeBaseAdapter;
import com.quadanix.mobiledoctor.widget.SwipeRefreshView;

public abstract class BaseRecycleActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.recyclerview)
    protected RecyclerView recyclerview;
    @BindView(R.id.srefresh)
    protected SwipeRefreshView srefresh;
    /**
     * Set only in initViews, from createAdapter.
     */
    protected BaseQuickAdapter adapter;

    /**
     * 设置adapter
     *
     * @return adapter
     */
    public abstract BaseQuickAdapter createAdapter();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle;
    }

    @Override
    protected void initViews() {
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));

        // createAdapter must return a non-null adapter, because the load-more listener is set on
        // it right away.
        adapter = createAdapter();
        adapter.setOnLoadMoreListener(this, recyclerview);

        srefresh.setOnRefreshListener(BaseRecycleActivity.this);
        // Gives the refresh view the list it wraps.
        srefresh.setRecyclerView(recyclerview);

        recyclerview.setAdapter(adapter);
        // Item clicks come through this touch listener. Each of its four callbacks delegates to
        // the activity method with the same name.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaseRecycleActivity.this.onItemClick(adapter, view, position);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                BaseRecycleActivity.this.onItemChildClick(adapter, view, position);
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                BaseRecycleActivity.this.onItemLongClick(adapter, view, position);
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                BaseRecycleActivity.this.onItemChildLongClick(adapter, view, position);
            }
        });

    }

    public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
    }

    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // For DeleteSwipeBaseAdapter rows, a click on the child with id delete closes that row's
        // swipe menu. The delete view's grandparent must be a SwipeHorizontalMenuLayout or the
        // cast fails. Overrides should call super to keep this behaviour.
        if (adapter instanceof DeleteSwipeBaseAdapter) {
            if (view.getId() == R.id.delete) {
                ((SwipeHorizontalMenuLayout) view.getParent().getParent()).smoothCloseMenu();
            }
        }
    }

    /**
     * Required handler for a plain tap on a row.
     */
    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
    }
}
