/*
 * A ViewPager whose getAdapter casts to ColorPagerAdapter, so it expects adapters of that type; an
 * adapter of another type fails the cast. The listener interface adds nothing to ViewPager's.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The support library's ViewPager, holding a ColorPagerAdapter.
 */
public class ColorViewPager extends ViewPager {

    public ColorViewPager(Context context) {
        super(context);
    }

    public ColorViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ColorPagerAdapter getAdapter() {
        return (ColorPagerAdapter) super.getAdapter();
    }

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }
}
