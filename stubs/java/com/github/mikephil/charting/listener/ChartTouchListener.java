// Stand-in for MPAndroidChart (com.github.mikephil.charting) ChartTouchListener: only the gesture kinds reported to
// OnChartGestureListener; the stand-in chart handles touches itself.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
    public enum ChartGesture {
        NONE, DRAG
    }
}
