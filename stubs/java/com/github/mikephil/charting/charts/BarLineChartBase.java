// Stand-in for MPAndroidChart (com.github.mikephil.charting) BarLineChartBase: a chart with x and y axes whose
// window shows at most the visible x range; moveViewToX and dragging move the window, and its edges are computed
// from the axis range. It draws its data sets and x labels plainly; border, grid background and zoom settings
// are taken and not used.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;

public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected YAxis mAxisLeft = new YAxis();
    protected YAxis mAxisRight = new YAxis();
    private boolean mDragEnabled = true;
    private float mVisibleXRangeMaximum = Float.MAX_VALUE;
    private float mLowestVisibleX = -Float.MAX_VALUE;
    private float mLastTouchX;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(0, mData.getYMax());
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        mVisibleXRangeMaximum = maxXRange;
    }

    /**
     * The window's width in x units: the axis range, but no more than the visible maximum.
     */
    public float getVisibleXRange() {
        return Math.min(mVisibleXRangeMaximum, mXAxis.getAxisMaximum() - mXAxis.getAxisMinimum());
    }

    /**
     * Puts the window's left edge at xValue, as far as the axis range allows.
     */
    public void moveViewToX(float xValue) {
        mLowestVisibleX = xValue;
        invalidate();
    }

    public float getLowestVisibleX() {
        return Math.max(mXAxis.getAxisMinimum(), Math.min(mLowestVisibleX, mXAxis.getAxisMaximum() - getVisibleXRange()));
    }

    public float getHighestVisibleX() {
        return Math.min(mXAxis.getAxisMaximum(), getLowestVisibleX() + getVisibleXRange());
    }

    /**
     * A horizontal drag moves the window by the dragged width; the gesture listener hears the start, each
     * move and the end.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchX = event.getX();
                mLastGesture = ChartTouchListener.ChartGesture.NONE;
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureStart(event, mLastGesture);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragEnabled && getWidth() > 0) {
                    float dX = event.getX() - mLastTouchX;
                    mLowestVisibleX = getLowestVisibleX() - dX * getVisibleXRange() / getWidth();
                    mLastTouchX = event.getX();
                    mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                    if (mGestureListener != null) {
                        mGestureListener.onChartTranslate(event, dX, 0);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) {
                    mGestureListener.onChartGestureEnd(event, mLastGesture);
                }
                break;
        }
        return true;
    }

    protected float contentBottom() {
        return getHeight() - (mExtraBottomOffset + mXAxis.getTextSize() + 5) * density();
    }

    protected float pixelX(float x) {
        return (x - getLowestVisibleX()) * getWidth() / getVisibleXRange();
    }

    /**
     * The y axis runs from 0 at the content bottom to the highest value near the top.
     */
    protected float pixelY(float y) {
        return contentBottom() - y / Math.max(mData.getYMax(), 1f) * contentBottom() * 0.9f;
    }

    protected abstract void drawDataSet(Canvas canvas, IDataSet<? extends Entry> set);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || getWidth() == 0 || getVisibleXRange() <= 0) {
            return;
        }
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            mPaint.setColor(set.getColor());
            drawDataSet(canvas, set);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(mXAxis.getTextSize() * density());
            mPaint.setTextAlign(Paint.Align.CENTER);
            float step = Math.max(mXAxis.getGranularity(), 1f);
            for (float x = (float) Math.ceil(getLowestVisibleX()); x <= getHighestVisibleX(); x += step) {
                String label = mXAxis.getValueFormatter().getFormattedValue(x, mXAxis);
                canvas.drawText(label, pixelX(x), contentBottom() + mXAxis.getTextSize() * density(), mPaint);
            }
        }
    }
}
