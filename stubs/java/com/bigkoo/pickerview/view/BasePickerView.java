// Stand-in for com.bigkoo.pickerview.view.BasePickerView (Android-PickerView): shows a picker's
// wheels in a dialog with 取消 / 确定; 确定 hands the choice to the listener. Written from the
// app's callers.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public abstract class BasePickerView {

    protected final Context context;
    private final String title;
    private final int gravity;
    private final boolean outSideCancelable;

    protected BasePickerView(Context context, String title, int gravity, boolean outSideCancelable) {
        this.context = context;
        this.title = title;
        this.gravity = gravity;
        this.outSideCancelable = outSideCancelable;
    }

    /** Builds the wheels for the current settings. */
    protected abstract View createContentView();

    /** Reports the wheels' values to the listener. */
    protected abstract void onSubmit();

    public void show() {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(createContentView())
                .setPositiveButton("确定", (d, which) -> onSubmit())
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        if (gravity != 0) {
            dialog.getWindow().setGravity(gravity);
        }
        dialog.show();
    }
}
