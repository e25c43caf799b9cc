// Stand-in for MPAndroidChart (com.github.mikephil.charting) XAxis: the horizontal axis; the label
// position is taken and not used.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    public void setPosition(XAxisPosition pos) {
    }
}
