/*
 * A pager for the banner header that keeps a PagePointView indicator showing the selected page and
 * treats touches that land below the indicator's top as not its own. setPagePointView must run
 * before the other two overrides use the indicator. Until it does, touch interception and
 * scrolling behave as in ColorViewPager. Once it has run, scrollTo can replace the vertical scroll
 * value with a gap computed from where the indicator sits in the window.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.coloros.flowmarket.R;

import com.calvofen.support.widget.ColorViewPager;

public class BannerHeaderPager extends ColorViewPager {
    int menuContainerHeight = -1;
    /**
     * Banner height in pixels, read from resources; scrollTo measures the indicator's bottom edge
     * against it.
     */
    int bannerHeight = -1;
    PagePointView pagePointView = null;

    public BannerHeaderPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.menuContainerHeight = getResources().getDimensionPixelSize(R.dimen.content_header_menu_container_height);
        this.bannerHeight = getResources().getDimensionPixelSize(R.dimen.banner_height_default);
    }

    public BannerHeaderPager(Context context) {
        this(context, null);
    }

    public void setPagePointView(PagePointView pagePointView) {
        this.pagePointView = pagePointView;
        // The points follow the selected page.
        if (getAdapter() != null) {
            pagePointView.setPages(getAdapter().getCount(), getCurrentItem());
        }
        // The listener reads the field, not the argument, so it always updates the indicator that
        // was set last; each call still registers one more listener.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The adapter is read at selection time, so the point count follows the adapter's
                // current size.
                BannerHeaderPager.this.pagePointView.setPages(getAdapter().getCount(), position);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.pagePointView != null) {
            int[] locInWindow = new int[2];
            this.pagePointView.getLocationInWindow(locInWindow);
            int[] pagerLocInWindow = new int[2];
            getLocationInWindow(pagerLocInWindow);
            // ev.getY() is relative to the pager, so the pager's window top is added to compare it
            // with the indicator's window top. With the pager at 100, the indicator at 400 and a
            // touch at 320, 420 > 400 and the event is not intercepted.
            if (ev.getY() + pagerLocInWindow[1] > locInWindow[1]) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        if (this.pagePointView != null) {
            int[] locInWindow = new int[2];
            this.pagePointView.getLocationInWindow(locInWindow);
            // A window y of 0 or a height of 0 means the indicator has not been placed yet, so y
            // is left as given.
            if (!(locInWindow[1] == 0 || this.pagePointView.getHeight() == 0)) {
                // Gap between the banner bottom and the indicator bottom. With bannerHeight 500,
                // indicator top 420 and height 30 the gap is 50, and the pager scrolls to y = 50
                // instead of the requested y.
                int offset = this.bannerHeight - (locInWindow[1] + this.pagePointView.getHeight());
                if (offset > 0) {
                    y = offset;
                }
            }
        }
        super.scrollTo(x, y);
    }
}
