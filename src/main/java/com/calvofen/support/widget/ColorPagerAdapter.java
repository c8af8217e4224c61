package com.calvofen.support.widget;

import android.support.v4.view.PagerAdapter;

/**
 * Adapter of a ColorViewPager: the support library's PagerAdapter, whose page count and titles
 * also fill a ColorScrollingTabView.
 */
public abstract class ColorPagerAdapter extends PagerAdapter {
}
