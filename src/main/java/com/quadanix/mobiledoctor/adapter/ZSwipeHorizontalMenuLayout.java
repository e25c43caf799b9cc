/*
 * Swipe-menu layout subclass that makes onFinishInflate publicly callable, so SwipeMenuAdapter can
 * finish setting up a layout it assembled in code; isMenuOpened simply delegates to the base.
 */
package com.quadanix.mobiledoctor.adapter;

import android.content.Context;
import android.util.AttributeSet;

import com.tubb.smrv.SwipeHorizontalMenuLayout;

public class ZSwipeHorizontalMenuLayout extends SwipeHorizontalMenuLayout {
    public ZSwipeHorizontalMenuLayout(Context context) {
        super(context);
    }

    public ZSwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZSwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isMenuOpened() {
        return super.isMenuOpened();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
