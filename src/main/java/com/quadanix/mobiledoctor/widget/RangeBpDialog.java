/*
 * Builds one labeled numeric row per label, then a cancel and a confirm button. The caller fills
 * the rows with setValues, reads them back through getInputViews and reacts to confirm through
 * setOnConfirmListener; cancel always dismisses.
 */
package com.quadanix.mobiledoctor.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Blood pressure threshold dialog with four fields, in the order HealthDetailActivity indexes
 * them: 0 high upper, 1 low upper, 2 high lower, 3 low lower. The confirm listener decides itself
 * whether to dismiss.
 */
public class RangeBpDialog extends Dialog {
    private static final String[] LABELS = {"高压最高值", "低压最高值", "高压最低值", "低压最低值"};
    /**
     * Indexed like LABELS; both arrays hold four entries.
     */
    private final EditText[] inputViews = new EditText[LABELS.length];
    private final Button confirm;

    public RangeBpDialog(Context context) {
        super(context);
        setTitle("设置血压阈值");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        for (int i = 0; i < LABELS.length; i++) {
            LinearLayout row = new LinearLayout(context);
            TextView labelView = new TextView(context);
            labelView.setText(LABELS[i]);
            row.addView(labelView);
            inputViews[i] = new EditText(context);
            // Digits only: no sign or decimal point can be typed.
            inputViews[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            row.addView(inputViews[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(row);
        }

        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        confirm = new Button(context);
        confirm.setText("确定");
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);
    }

    /**
     * values needs at least four entries, in field order; a shorter array throws
     * ArrayIndexOutOfBoundsException after the earlier fields are filled.
     */
    public void setValues(String[] values) {
        for (int i = 0; i < inputViews.length; i++) {
            inputViews[i].setText(values[i]);
        }
    }

    /**
     * Returns the dialog's own array, not a copy; callers read each field's text from it.
     */
    public TextView[] getInputViews() {
        return inputViews;
    }

    /**
     * Replaces the confirm button's click listener, which receives the button; with none set,
     * confirm does nothing.
     */
    public void setOnConfirmListener(View.OnClickListener listener) {
        confirm.setOnClickListener(listener);
    }
}
