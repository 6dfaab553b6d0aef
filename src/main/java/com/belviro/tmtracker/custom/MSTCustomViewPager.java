package com.belviro.tmtracker.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The main screen's pager. It takes no swipes: only the tab bar changes the page, so the pager,
 * the top-3 list and the selected period stay in step.
 */
public class MSTCustomViewPager extends ViewPager {

    public MSTCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
