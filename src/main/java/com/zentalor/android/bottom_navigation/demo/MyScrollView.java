/*
 * Wraps ScrollView so that touch scrolling can be switched off: while the scrolling flag is false,
 * both touch handlers return false instead of passing the event to ScrollView.
 */
package com.zentalor.android.bottom_navigation.demo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

    /**
     * Starts true, so the view scrolls normally until setScrolling(false) is called.
     */
    private boolean scrolling = true;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return getScrolling() ? super.onInterceptTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return getScrolling() ? super.onTouchEvent(ev) : false;
    }

    private boolean getScrolling() {
        return scrolling;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

}
