// Stand-in for com.chad.library.adapter.base.BaseViewHolder (BaseRecyclerViewAdapterHelper):
// a RecyclerView holder with cached child lookups, text/visibility setters and the child ids
// whose taps count as child clicks. Written from the app's callers.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> childClickViewIds = new LinkedHashSet<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /** Visible, or invisible while keeping its space. */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /**
     * Taps and long presses on this child go to the OnItemClickListener's child callbacks. A plain
     * performClick / performLongClick on it does the same; the child itself stays unclickable, so
     * a real touch reaches it only through the listener's gesture detection.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        childClickViewIds.add(viewId);
        View view = getView(viewId);
        if (view != null) {
            forwardClicks(view, true);
        }
        return this;
    }

    public LinkedHashSet<Integer> getChildClickViewIds() {
        return childClickViewIds;
    }

    void forwardClicks(View view, boolean child) {
        view.setOnClickListener(v -> dispatchClick(v, child, false));
        view.setOnLongClickListener(v -> dispatchClick(v, child, true));
        view.setClickable(false);
        view.setLongClickable(false);
    }

    /** Hands a click made on a view of this row to the OnItemClickListeners of its RecyclerView. */
    private boolean dispatchClick(View view, boolean child, boolean longClick) {
        if (!(itemView.getParent() instanceof RecyclerView)) {
            return false;
        }
        RecyclerView recyclerView = (RecyclerView) itemView.getParent();
        if (!(recyclerView.getAdapter() instanceof BaseQuickAdapter)) {
            return false;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        int position = getAdapterPosition() - adapter.getHeaderLayoutCount();
        if (position < 0 || position >= adapter.getData().size()) {
            return false;
        }
        for (Object listener : itemTouchListeners(recyclerView)) {
            if (listener instanceof OnItemClickListener) {
                OnItemClickListener l = (OnItemClickListener) listener;
                if (longClick) {
                    if (child) l.onItemChildLongClick(adapter, view, position);
                    else l.onItemLongClick(adapter, view, position);
                } else {
                    if (child) l.onItemChildClick(adapter, view, position);
                    else l.onSimpleItemClick(adapter, view, position);
                }
            }
        }
        return true;
    }

    /** RecyclerView keeps its item touch listeners private; this reads that list. */
    private static List<?> itemTouchListeners(RecyclerView recyclerView) {
        try {
            Field field = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            field.setAccessible(true);
            return new ArrayList<>((List<?>) field.get(recyclerView));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
