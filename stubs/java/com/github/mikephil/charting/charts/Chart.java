// Stand-in for MPAndroidChart (com.github.mikephil.charting) Chart: a plain View that keeps the data, the x axis,
// the description and legend and the no-data text; it draws the no-data text or the description.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {
    protected T mData;
    protected XAxis mXAxis = new XAxis();
    protected Description mDescription = new Description();
    protected Legend mLegend = new Legend();
    protected boolean mTouchEnabled = true;
    protected float mExtraBottomOffset;
    protected OnChartGestureListener mGestureListener;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null clears the chart, which then shows the no-data text.
     */
    public void setData(T data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    public void notifyDataSetChanged() {
        if (mData != null) {
            calcMinMax();
        }
    }

    protected abstract void calcMinMax();

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Description getDescription() {
        return mDescription;
    }

    /**
     * No animation here: the chart is drawn at once.
     */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = offset;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    protected float density() {
        return getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the no-data text and the description are drawn here; the library's charts also draw
        // the legend, which nothing in this stub draws.
        if (mData == null) {
            mPaint.setColor(mNoDataTextColor);
            mPaint.setTextSize(12 * density());
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
        } else if (mDescription.isEnabled() && mDescription.getText() != null) {
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(mDescription.getTextSize() * density());
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - 5 * density(), getHeight() - 5 * density(), mPaint);
        }
    }
}
