// Stand-in for com.codbking.calendar.CalendarView (codbking CalendarExaple library): a month page
// of 42 day cells in 6 rows of 7, whose views come from the app's CaledarAdapter; a tapped cell is
// selected and reported. Written from the app's callers.
package com.codbking.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Date;
import java.util.List;

public class CalendarView extends ViewGroup {

    public interface OnItemClickListener {
        void onItemClick(View view, int postion, CalendarBean bean);
    }

    private CaledarAdapter adapter;
    private OnItemClickListener onItemClickListener;
    private List<CalendarBean> data;
    private int selectPosition = -1;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
        fillCells();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Shows the cells; with isToday the cell of today is selected. */
    public void setData(List<CalendarBean> data, boolean isToday) {
        this.data = data;
        selectPosition = -1;
        int[] today = CalendarUtil.getYMD(new Date());
        for (int i = 0; isToday && i < data.size(); i++) {
            CalendarBean bean = data.get(i);
            if (bean.year == today[0] && bean.moth == today[1] && bean.day == today[2]) {
                selectPosition = i;
            }
        }
        fillCells();
    }

    private void fillCells() {
        if (adapter == null || data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View cell = adapter.getView(old, this, data.get(i));
            if (cell != old) {
                if (old != null) {
                    removeViewAt(i);
                }
                addView(cell, i);
            }
            final int position = i;
            cell.setSelected(i == selectPosition);
            cell.setOnClickListener(v -> onCellClick(v, position));
        }
        requestLayout();
    }

    private void onCellClick(View view, int position) {
        if (selectPosition >= 0 && selectPosition < getChildCount()) {
            getChildAt(selectPosition).setSelected(false);
        }
        selectPosition = position;
        view.setSelected(true);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position, data.get(position));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cellWidth = width / 7;
        int cellHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            cellHeight = Math.max(cellHeight, child.getMeasuredHeight());
        }
        if (cellHeight == 0) {
            cellHeight = cellWidth;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, resolveSize(cellHeight * 6, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (i % 7) * child.getMeasuredWidth();
            int top = (i / 7) * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
