package com.quadanix.mobiledoctor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.codbking.calendar.CaledarAdapter;
import com.codbking.calendar.CalendarBean;
import com.codbking.calendar.CalendarFactory;
import com.codbking.calendar.CalendarUtil;
import com.codbking.calendar.CalendarView;

import java.util.Date;
import java.util.List;

/**
 * Pages of month grids. The middle page, Integer.MAX_VALUE / 2, is the current month; each page
 * further right is one month later. When a page is selected, the item click listener first gets
 * that page's day (today on the current month, else the 1st), before the pager's other listeners
 * run.
 */
public class CalendarDateView extends ViewPager {
    private static final int MIDDLE = Integer.MAX_VALUE / 2;

    private final SparseArray<CalendarView> views = new SparseArray<>();
    private final int[] today = CalendarUtil.getYMD(new Date());
    private CaledarAdapter adapter;
    private CalendarView.OnItemClickListener onItemClickListener;

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CalendarView view = views.get(position);
                if (onItemClickListener != null && view != null) {
                    List<CalendarBean> days = monthOf(position);
                    int day = firstSelected(position, days);
                    onItemClickListener.onItemClick(view.getChildAt(day), day, days.get(day));
                }
            }
        });
    }

    /**
     * Builds the day cells through adapter and shows the current month.
     */
    public void setAdapter(CaledarAdapter adapter) {
        this.adapter = adapter;
        setAdapter(new MonthPagerAdapter());
        setCurrentItem(MIDDLE, false);
    }

    /**
     * Gets day taps on every page, and the page's day when a page is selected.
     */
    public void setOnItemClickListener(CalendarView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The grid of the current page, or null before it is built.
     */
    public CalendarView getCalendarView() {
        return views.get(getCurrentItem());
    }

    private List<CalendarBean> monthOf(int position) {
        return CalendarFactory.getMonthOfDayList(today[0], today[1] + position - MIDDLE);
    }

    /**
     * Today on the current month's page, otherwise the 1st of the page's month.
     */
    private int firstSelected(int position, List<CalendarBean> days) {
        for (int i = 0; i < days.size(); i++) {
            CalendarBean bean = days.get(i);
            if (position == MIDDLE ? bean.year == today[0] && bean.moth == today[1] && bean.day == today[2]
                    : bean.mothFlag == 0 && bean.day == 1) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The pager is as high as its month grid.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (child != null) {
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            setMeasuredDimension(getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    private class MonthPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * A grid of 6 rows of 7 days.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CalendarView view = new CalendarView(container.getContext(), null);
            view.setAdapter(adapter);
            view.setOnItemClickListener(onItemClickListener);
            view.setData(monthOf(position), position == MIDDLE);
            container.addView(view);
            views.put(position, view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            views.remove(position);
        }
    }
}
