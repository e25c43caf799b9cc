// Stand-in for MPAndroidChart (com.github.mikephil.charting) Legend: the stand-in draws no legend.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
