/*
 * Builds a page indicator: setViewPager makes one small view per adapter page, then selectDot
 * repaints every dot from the pager's current position, and a page-change listener repaints them
 * again on each page change. The viewPager field is the only shared state, and it decides which
 * registered listener still acts.
 */
package com.zentalor.android.bottom_navigation.my_feed.customviewpager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one a page; the dot of the current page is filled. The dots
 * are made when setViewPager is called, so the pager's adapter must be set first.
 */
public class HomeDotsIndicator extends LinearLayout {

    private ViewPager viewPager;

    public HomeDotsIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        removeAllViews();
        // With no adapter the count is 0, so no dots are added and selectDot paints nothing.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // 8 dp in pixels; at density 2.0 a dot is 16 px square with 8 px margins on each side, so
        // dot centres sit 32 px apart.
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        selectDot(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Listeners added by earlier calls stay registered on their pagers; this check
                // lets only a listener for the pager last passed here repaint the dots.
                if (HomeDotsIndicator.this.viewPager == viewPager) {
                    selectDot(position);
                }
            }
        });
    }

    private void selectDot(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot gets a fresh oval drawable; a position outside 0 to count-1 leaves every
            // dot light grey.
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            getChildAt(i).setBackground(shape);
        }
    }
}
