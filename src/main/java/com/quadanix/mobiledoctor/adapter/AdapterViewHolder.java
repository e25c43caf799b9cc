/*
 * Concrete row holder that every adapter in this package creates and casts to.
 */
package com.quadanix.mobiledoctor.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class AdapterViewHolder extends BaseViewHolder {
    public AdapterViewHolder(View view) {
        super(view);
    }
}
