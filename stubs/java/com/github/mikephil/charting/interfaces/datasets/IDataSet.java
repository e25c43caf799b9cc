// Stand-in for MPAndroidChart (com.github.mikephil.charting) IDataSet: what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface IDataSet<T extends Entry> {
    float getXMin();

    float getXMax();

    float getYMax();

    int getEntryCount();

    T getEntryForIndex(int index);

    int getColor();

    void setValueTextColor(int color);

    void setValueTextSize(float size);
}
