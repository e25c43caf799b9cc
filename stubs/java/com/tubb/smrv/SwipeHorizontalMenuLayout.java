// Stand-in for com.tubb.smrv.SwipeHorizontalMenuLayout (TUBB SwipeMenu library): a row holding its
// content (id smContentView) and a right menu (id smMenuViewRight) laid out past the right edge; a
// horizontal swipe scrolls the menu in and out. Written from the app's callers.
package com.tubb.smrv;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeHorizontalMenuLayout extends FrameLayout {

    private final int touchSlop;
    private View contentView;
    private View menuView;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private ObjectAnimator animator;

    public SwipeHorizontalMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Finds the content and menu children by the app's id names. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(getResources().getIdentifier("smContentView", "id", getContext().getPackageName()));
        // Only a right menu is looked up; the library also takes a left menu with id
        // smMenuViewLeft, which this stub ignores.
        menuView = findViewById(getResources().getIdentifier("smMenuViewRight", "id", getContext().getPackageName()));
    }

    private int menuWidth() {
        return menuView == null ? 0 : menuView.getWidth();
    }

    protected boolean isMenuOpened() {
        return getScrollX() > 0 && getScrollX() >= menuWidth();
    }

    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), x);
        animator.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        if (contentView != null) {
            contentView.layout(0, 0, width, height);
        }
        if (menuView != null) {
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /** Starts a drag once the finger has moved sideways more than the touch slop. */
    private void trackTouch(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (animator != null) {
                    animator.cancel();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    lastX = ev.getX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackTouch(ev);
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() != MotionEvent.ACTION_MOVE || !dragging) {
            trackTouch(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth(), x)), 0);
                    lastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // On release the stub settles by position alone, opening past half the menu
                    // width and closing otherwise; the library also takes fling speed into
                    // account.
                    smoothScrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0);
                }
                dragging = false;
                break;
        }
        return true;
    }
}
