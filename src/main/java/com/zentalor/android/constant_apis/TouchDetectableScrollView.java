/*
 * Extends NestedScrollView with a listener and a switch. onScrollChanged compares the new and old
 * vertical offsets to call onScrollDown or onScrollUp, and setScrolling gates both touch methods.
 * The listener is optional; with none set, scroll changes report nothing.
 */
package com.zentalor.android.constant_apis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView that reports each scroll step's direction and the moment its content's
 * bottom comes into view. With scrolling off it neither intercepts nor consumes touches.
 */
public class TouchDetectableScrollView extends NestedScrollView {
    private ScrollListener scrollListener;
    private boolean scrolling = true;

    public interface ScrollListener {
        void onScrollDown();

        void onScrollUp();

        void onScrollToBottom();
    }

    public TouchDetectableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMyScrollChangeListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrolling && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrolling && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener == null) {
            return;
        }
        if (t > oldt) {
            scrollListener.onScrollDown();
        } else if (t < oldt) {
            scrollListener.onScrollUp();
        }
        // The last child is taken as the content. Its bottom minus the viewport height and offset
        // is how much is still hidden below; e.g. bottom 2000, height 800 and offset 1200 gives 0,
        // so the bottom has been reached.
        View content = getChildAt(getChildCount() - 1);
        // Reported only while scrolling down, so it fires on each downward step at the end and
        // never on the way back up.
        if (content != null && t > oldt && content.getBottom() - (getHeight() + t) <= 0) {
            scrollListener.onScrollToBottom();
        }
    }
}
