/*
 * Adapts the raw BaseQuickAdapter to a typed bindItem callback and makes every holder an
 * AdapterViewHolder, which the casts here and in the subclasses depend on.
 */
package com.quadanix.mobiledoctor.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class TypedQuickAdapter<T> extends BaseQuickAdapter {

    public TypedQuickAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected abstract void bindItem(AdapterViewHolder helper, T item);

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast to T is unchecked, so an item of the wrong type fails with ClassCastException
        // in the subclass's bindItem rather than here.
        bindItem((AdapterViewHolder) helper, (T) item);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return createViewHolder(view);
    }

    /**
     * Subclasses may override this to supply a subtype; any holder that is not an
     * AdapterViewHolder would break the casts.
     */
    protected AdapterViewHolder createViewHolder(View view) {
        return new AdapterViewHolder(view);
    }
}
