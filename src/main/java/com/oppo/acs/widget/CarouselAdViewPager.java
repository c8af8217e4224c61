/*
 * Shows a list of ad page views as a swipeable carousel that can advance on a timer. The adapter
 * turns a list of more than one view into an endless run of positions that map back to the list by
 * modulo. A FixedDurationScroller, put in place by reflection, stretches each page switch to a set
 * duration. While autoPlaying is set, a Handler message is scheduled DEFAULT_INTERVAL ahead; each
 * page selection restarts that delay and is passed to the PageSelectListener.
 */
package com.oppo.acs.widget;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.oppo.acs.util.Logger;

import java.lang.reflect.Field;
import java.util.List;

public class CarouselAdViewPager extends ViewPager {

	private static final String TAG = CarouselAdView.class.getSimpleName();

	private Context context = null;

	public CarouselAdViewPager(Context context) {
		super(context);
		init(context);
	}

	public CarouselAdViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Replaces ViewPager's private mScroller field with a FixedDurationScroller through
	 * reflection. If the field lookup fails, the error is logged and the pager keeps its own
	 * scroller.
	 */
	private void init(Context context) {
		this.context = context;
		// replace the pager's scroller so the page switch duration can be controlled
		try {
			Class viewpager = ViewPager.class;
			Field scroller = viewpager.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			Field interpolator = viewpager.getDeclaredField("sInterpolator");
			interpolator.setAccessible(true);
			this.scroller = new FixedDurationScroller(this.context, (byte) 0);
			scroller.set(this, this.scroller);
		} catch (NoClassDefFoundError e) {
			Logger.warn(TAG, "NoClassDefFoundError", e);
		} catch (Exception e) {
			Logger.warn(TAG, "Exception", e);
		}
	}

	private GestureDetector gestureDetector;

	private void setGestureDetector(GestureDetector d) {
		gestureDetector = d;
	}

	private void forwardTouchEvent(MotionEvent e) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(e);
		}
	}

	private void setupPages(List list) {
		ListPagerAdapter pagerAdapter = new ListPagerAdapter(list);
		setAdapter(pagerAdapter);
		setOnPageChangeListener(new PageChangeListener());

		setCurrentItem(0);
	}

	private int position = 0;

	private int getPosition() {
		return position;
	}

	private void setupPageTransformer() {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setPageTransformer(true, new TranslationTransformer());
		}
	}

	final class TranslationTransformer implements PageTransformer {

		private float translationFactor = 0.525f;

		public TranslationTransformer() {

		}

		private void setTranslationFactor(float factor) {
			translationFactor = factor;
		}

		private int viewId = 1;

		/**
		 * Works on the child with id viewId inside each page. Pages at offsets from -1 to 0 stay
		 * in place. Pages at offsets from 0 to 1 slide left by width × offset × translationFactor:
		 * width 400 at offset 0.5 moves by -105. Other offsets are left as they were, and a
		 * non-positive viewId turns the effect off.
		 */
		@Override
		public final void transformPage(View view, float pos) {
			if (viewId <= 0) {
				return;
			}

			View v = view.findViewById(viewId);

			if (v != null && !(pos < -1)) {
				if (pos <= 0) {
					// Pg1 Center
					v.setTranslationX(0);
				} else if (pos <= 1) {
					// pg2
					int width = v.getWidth();
					v.setTranslationX(-width * pos * translationFactor);
				} // else do nothing
			}
		}
	}

	/**
	 * Makes each page scroll last duration milliseconds, whatever ViewPager asks for: a 250 ms
	 * request runs 1300 ms by default, and only a duration of 0 lets the requested value through.
	 */
	static final class FixedDurationScroller extends Scroller {

		private int duration = 1300;

		private FixedDurationScroller(Context context) {
			super(context);
		}

		public FixedDurationScroller(Context context, byte why) {
			super(context, null);
		}

		public final int getFixedDuration() {
			return this.duration;
		}

		public final void setDuration(int duration) {
			this.duration = duration;
		}

		@Override
		public final void startScroll(int startX, int startY, int dx, int dy,
				int originalDuration) {
			super.startScroll(startX, startY, dx, dy,
					this.duration != 0 ? this.duration : originalDuration);
		}

	}

	final class ListPagerAdapter extends PagerAdapter {
		List items;

		public ListPagerAdapter(List list) {
			items = list;
		}

		@Override
		public final int getCount() {
			// endless paging when there is more than one item
			return items.size() > 1 ? Integer.MAX_VALUE : 1;
		}

		@Override
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public final void destroyItem(ViewGroup view, int position, Object object) {
			// pages stay attached
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			// An empty list still gets one page from getCount, and that page is answered with null
			// here.
			if (items.size() <= 0) {
				return null;
			}
			// Maps the virtual position onto the list by modulo, so 3 items at position 7 give
			// item 1. Because destroyItem never removes views, addView throws for a view that is
			// already attached, and the catch lets that view be reused.
			try {
				((ViewPager) container).addView(
						(View) (items.get(position % items.size())), 0);
			} catch (Exception e) {
				// ignored
			}
			return items.get(position % items.size());
		}
	}

	final class PageChangeListener implements OnPageChangeListener {

		@Override
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public final void onPageSelected(int position) {

			// A manual or automatic page change restarts the countdown, so the next scheduled
			// message comes DEFAULT_INTERVAL after the latest selection.
			if (autoPlaying && handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler.sendEmptyMessageDelayed(0, DEFAULT_INTERVAL);
			}

			if (pageSelectListener != null) {
				pageSelectListener.onPageSelected2(position);
			}

		}

		@Override
		public final void onPageScrollStateChanged(int state) {

		}
	}

	Handler handler = new CarouselAutoPlayHandler(this);
	boolean autoPlaying = false;
	public static final long DEFAULT_INTERVAL = 5000L;

	private static long getDefaultInterval() {
		return DEFAULT_INTERVAL;
	}

	public final void startAutoScroll() {
		// The autoPlaying guard keeps repeated calls from stacking messages.
		if (!autoPlaying) {
			autoPlaying = true;
			handler.removeCallbacksAndMessages(null);
			handler.sendEmptyMessageDelayed(0, getDefaultInterval());
		}
	}

	private PageSelectListener pageSelectListener = null;

	public final void setPageSelectListener(PageSelectListener l) {
		pageSelectListener = l;
	}

	private List items = null;

	public final void setItems(List pagers) {
		items = pagers;
	}

	public final void stopAutoScroll() {
		handler.removeCallbacksAndMessages(null);
		autoPlaying = false;
	}

	FixedDurationScroller scroller = null;

	public interface PageSelectListener {
		public void onPageSelected2(int position);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every event is shown to the gesture detector before normal dispatch; the detector's
		// result does not change the return value.
		if (getChildCount() > 0) {
			if (gestureDetector != null) {
				gestureDetector.onTouchEvent(ev);
			}
		}
		return super.dispatchTouchEvent(ev);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
		// When a drag ends, the settle scroll runs 700 ms instead of the configured duration; the
		// previous duration goes to a runnable posted to this view's queue.
		case MotionEvent.ACTION_UP:
			if (scroller != null) {
				final int initialDuration = scroller.getFixedDuration();
				scroller.setDuration(700);

				this.post(new CarouselPageSwitchRunnable(this, initialDuration));
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
