// Stand-in for com.bigkoo.pickerview.view.TimePickerView (Android-PickerView): platform
// NumberPickers for the shown fields (year, month, day, hour, minute, second), kept inside the
// range; 确定 hands the chosen Date to the listener. Written from the app's callers.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] DEFAULT_LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final Calendar startDate;
    private final Calendar endDate;
    private final String[] labels;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];

    /** type: which of year..second are shown; a null range end is open; a null label is the default. */
    public TimePickerView(Context context, OnTimeSelectListener listener, int gravity, boolean[] type,
                          Calendar startDate, Calendar endDate, boolean outSideCancelable, String[] labels) {
        super(context, null, gravity, outSideCancelable);
        this.listener = listener;
        this.type = type;
        this.startDate = startDate;
        this.endDate = endDate;
        this.labels = labels;
    }

    /** The date the wheels start at. */
    public void setDate(Calendar date) {
        this.date.setTimeInMillis(date.getTimeInMillis());
    }

    @Override
    protected View createContentView() {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        for (int i = 0; i < FIELDS.length; i++) {
            pickers[i] = null;
            if (type[i]) {
                String label = labels[i] == null ? DEFAULT_LABELS[i] : labels[i];
                NumberPicker picker = new NumberPicker(context);
                picker.setWrapSelectorWheel(false);
                picker.setFormatter(value -> value + label);
                picker.setOnValueChangedListener((p, oldVal, newVal) -> readPickers());
                pickers[i] = picker;
                row.addView(picker);
            }
        }
        clampAndRefresh();
        return row;
    }

    private static int value(Calendar c, int i) {
        return c.get(FIELDS[i]) + (i == 1 ? 1 : 0);
    }

    private void readPickers() {
        int[] v = new int[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            v[i] = pickers[i] != null ? pickers[i].getValue() : value(date, i);
        }
        date.set(v[0], v[1] - 1, 1, v[3], v[4], v[5]);
        date.set(Calendar.DAY_OF_MONTH, Math.min(v[2], date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampAndRefresh();
    }

    /** Keeps the date inside the range and limits each wheel to what the range allows. */
    private void clampAndRefresh() {
        if (startDate != null && date.before(startDate)) {
            date.setTimeInMillis(startDate.getTimeInMillis());
        }
        if (endDate != null && date.after(endDate)) {
            date.setTimeInMillis(endDate.getTimeInMillis());
        }
        boolean atStart = startDate != null;
        boolean atEnd = endDate != null;
        for (int i = 0; i < FIELDS.length; i++) {
            int min = i == 0 ? 1900 : i == 1 ? 1 : date.getActualMinimum(FIELDS[i]);
            int max = i == 0 ? 2100 : i == 1 ? 12 : date.getActualMaximum(FIELDS[i]);
            if (atStart) min = value(startDate, i);
            if (atEnd) max = value(endDate, i);
            int v = value(date, i);
            atStart &= v == min;
            atEnd &= v == max;
            NumberPicker picker = pickers[i];
            if (picker != null) {
                picker.setMinValue(0);
                picker.setMaxValue(max);
                picker.setMinValue(min);
                picker.setValue(v);
            }
        }
    }

    @Override
    protected void onSubmit() {
        // The view argument is always null in this stub; Android-PickerView passes the clicked
        // submit view to onTimeSelect.
        listener.onTimeSelect(date.getTime(), null);
    }
}
