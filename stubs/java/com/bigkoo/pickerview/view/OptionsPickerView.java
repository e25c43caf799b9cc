// Stand-in for com.bigkoo.pickerview.view.OptionsPickerView (Android-PickerView): one platform
// NumberPicker over the first-level options; 确定 reports the chosen index (second and third
// levels are not shown and report 0). Written from the app's callers.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private final int textColorCenter;
    private final int contentTextSize;
    private List<T> options1Items;
    private NumberPicker picker;

    /** textColorCenter 0 and contentTextSize 0 keep the platform's look. */
    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int textColorCenter, int contentTextSize, boolean outSideCancelable) {
        super(context, title, 0, outSideCancelable);
        this.listener = listener;
        this.textColorCenter = textColorCenter;
        this.contentTextSize = contentTextSize;
    }

    /**
     * options2Items and options3Items are ignored in this stub; Android-PickerView shows them as
     * linked second and third wheels and reports their indexes.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
    }

    @Override
    protected View createContentView() {
        String[] names = new String[options1Items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = String.valueOf(options1Items.get(i));
        }
        picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel(false);
        if (textColorCenter != 0) {
            picker.setTextColor(textColorCenter);
        }
        if (contentTextSize != 0) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, contentTextSize,
                    context.getResources().getDisplayMetrics()));
        }
        return picker;
    }

    @Override
    protected void onSubmit() {
        // The view argument is always null in this stub; the library passes the clicked submit
        // view.
        listener.onOptionsSelect(picker.getValue(), 0, 0, null);
    }
}
