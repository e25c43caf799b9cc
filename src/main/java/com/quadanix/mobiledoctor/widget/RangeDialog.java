/*
 * The two fields and the buttons are built in the constructor. Callers may then adjust the fields
 * with setInputType and setMaxEnabled, register the confirm listener, and read the raw text
 * through getMin and getMax when it fires.
 */
package com.quadanix.mobiledoctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Threshold dialog with a minimum and a maximum field. The confirm listener gets BUTTON_POSITIVE
 * and decides itself whether to dismiss, so a rejected input keeps the dialog open.
 */
public class RangeDialog extends Dialog {
    private final EditText minView;
    private final EditText maxView;
    /**
     * Null until set; confirm is ignored while it is null.
     */
    private DialogInterface.OnClickListener onConfirmListener;

    /**
     * The arguments come max first, but the minimum row is built and shown above the maximum row.
     */
    public RangeDialog(Context context, String max, String min) {
        super(context);
        setTitle("设置阈值");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        minView = addField(layout, "最低值", min);
        maxView = addField(layout, "最高值", max);

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (onConfirmListener != null) {
                // Passes this dialog, so the listener can dismiss it once the input is accepted.
                onConfirmListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        });
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * Appends a row of label and weighted input to layout and returns the input, which starts
     * digits-only, so the caller keeps a handle on it.
     */
    private static EditText addField(LinearLayout layout, String label, String value) {
        Context context = layout.getContext();
        LinearLayout row = new LinearLayout(context);
        TextView labelView = new TextView(context);
        labelView.setText(label);
        row.addView(labelView);
        EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setText(value);
        row.addView(input, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(row);
        return input;
    }

    /**
     * false locks the maximum field, for types that have only a minimum.
     */
    public void setMaxEnabled(boolean enabled) {
        maxView.setEnabled(enabled);
    }

    /**
     * Replaces the digits-only type on both fields; adding the decimal flag, for example, lets a
     * value like 36.5 be typed.
     */
    public void setInputType(int type) {
        minView.setInputType(type);
        maxView.setInputType(type);
    }

    /**
     * Raw field text, empty when nothing is entered; parsing and range checks are left to the
     * caller.
     */
    public String getMax() {
        return maxView.getText().toString();
    }

    public String getMin() {
        return minView.getText().toString();
    }

    public void setOnConfirmListener(DialogInterface.OnClickListener listener) {
        this.onConfirmListener = listener;
    }
}
