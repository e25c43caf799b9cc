// Stand-in for com.codbking.calendar.CalendarLayout (codbking CalendarExaple library): holds the
// calendar (first child) above the content (second child). Open, the content fills the space
// under the calendar; folded, it covers the calendar. A vertical swipe up folds it, a swipe down
// while the content is at its top opens it again. Written from the app's callers.
package com.codbking.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class CalendarLayout extends FrameLayout {

    public static final int TYPE_OPEN = 0;
    public static final int TYPE_FOLD = 1;

    public int type = TYPE_OPEN;

    private final int touchSlop;
    private float downX;
    private float downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private int contentTop() {
        return type == TYPE_OPEN ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            getChildAt(1).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - contentTop()), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() > 1) {
            View content = getChildAt(1);
            content.layout(0, contentTop(), content.getMeasuredWidth(), contentTop() + content.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && getChildCount() > 1) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                int newType = dy < 0 ? TYPE_FOLD
                        : getChildAt(1).canScrollVertically(-1) ? type : TYPE_OPEN;
                if (newType != type) {
                    type = newType;
                    requestLayout();
                }
            }
        }
        return false;
    }
}
