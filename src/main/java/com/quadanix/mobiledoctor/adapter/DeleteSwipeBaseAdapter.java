/*
 * Typed shortcut over DeleteSwipeAdapter that always uses the default delete menu layout.
 */
package com.quadanix.mobiledoctor.adapter;

import java.util.List;

public abstract class DeleteSwipeBaseAdapter<T> extends DeleteSwipeAdapter<T> {

    public DeleteSwipeBaseAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
