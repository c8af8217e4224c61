/*
 * A ScrollView that can be "stuck" so that it hands drags to the inner scrollable child of the
 * current tab instead of scrolling itself. dispatchTouchEvent compares each event's raw Y with
 * getListLocationYInWindow, which subclasses override, to decide whether to block interception of
 * DOWN or MOVE. At most once per gesture in each direction, it rewrites a MOVE into ACTION_DOWN
 * and forwards it to the current InnerScroller, so that the child starts a fresh drag.
 * onInterceptTouchEvent reads the flags set there, so dispatch must run first for each event.
 * Every InnerScroller ever set is kept in a list so that releaseOtherInnerScrollers can reach
 * them.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.OverScroller;
import android.widget.ScrollView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StickScrollView extends ScrollView {

	/**
	 * The scroller for the active tab; innerScrollers holds every distinct scroller set so far,
	 * and none are ever removed.
	 */
	private InnerScroller innerScroller;
	private int lastTouchY;
	private boolean touchEnded;
	private boolean stick;
	/**
	 * The framework's private scroller, read by reflection in the constructor; it stays null if
	 * the lookup fails.
	 */
	private OverScroller overScroller;

	private boolean stickBlockUp = true;
	private boolean stickBlockDown = true;
	private boolean interceptMoveBlocked = false;
	/**
	 * Set on a stuck ACTION_DOWN over a stuck inner list that is not at its top, so the DOWN
	 * reaches that list instead of being intercepted.
	 */
	private boolean interceptDownBlocked = false;
	private List<InnerScroller> innerScrollers = new ArrayList<>();
	private ScrollListener scrollListener;
	/**
	 * Holds the first fling velocity of a gesture; Integer.MIN_VALUE means none yet, and it is
	 * reset on DOWN, UP and CANCEL.
	 */
	private int flingStartY = Integer.MIN_VALUE;

	public StickScrollView(Context context) {
		this(context, null);
	}

	public StickScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	public StickScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		System.currentTimeMillis();

		Field scrollerField = null;
		try {
			scrollerField = ScrollView.class.getDeclaredField("mScroller");
			scrollerField.setAccessible(true);
			Object obj = scrollerField.get(this);
			if (obj instanceof OverScroller) {
				overScroller = (OverScroller) obj;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Becoming stuck clears stickBlockDown, so the next upward drag can forward one synthetic DOWN
	 * to the inner scroller.
	 */
	public void setStick(boolean stick) {
		this.stick = stick;
		if (this.stick) {
			stickBlockDown = false;
		}
	}

	/**
	 * 会重置InterceptMove，消除盲区
	 */
	public void setStickAndAllowInterceptMove(boolean stick) {
		setStick(stick);
		interceptMoveBlocked = false; // 解除动作滑动的盲区
	}

	public boolean isStick() {
		return stick;
	}

	/**
	 * 设置当前tab中滑动的子控件，并记录到子控件列表中
	 */
	public void setCurrentChildScrollView(InnerScroller innerScroller) {
		this.innerScroller = innerScroller;
		if (this.innerScroller != null && !innerScrollers.contains(innerScroller)) {
			innerScrollers.add(innerScroller);
		}
	}

	public InnerScroller getCurrentInnerScrollerChild() {
		return innerScroller;
	}

	/**
	 * 对除当前子控件外的所有子控件调用setStick2(false)
	 */
	public void releaseOtherInnerScrollers() {
		for (InnerScroller scroller : innerScrollers) {
			if (scroller != null && scroller != innerScroller) {
				scroller.setStick2(false);
			}
		}
	}


	public void setOnScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	protected int getListLocationYInWindow() {
		return 0;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScrolled(this, t, oldt);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = false;
		int rawY = (int) ev.getRawY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// While stuck, ScrollView must not take MOVE events for its own scrolling; this is
				// cleared again on UP or CANCEL.
				interceptMoveBlocked = stick; // while stuck, don't intercept ACTION_MOVE events
				lastTouchY = rawY;
				if (stick && stickBlockDown) {
					// tap down but sticked
					if (rawY < getListLocationYInWindow()) {
						// tapped above the list
						stickBlockUp = false;
					}
				}
				if (stick && innerScroller != null && innerScroller.isStick() && !innerScroller.isAtTop()) {
					if (rawY > getListLocationYInWindow()) {
						// tapped on list: don't intercept ACTION_DOWN
						interceptDownBlocked = true;
					}
				}
				flingStartY = Integer.MIN_VALUE;
				touchEnded = false;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				interceptMoveBlocked = false;
				stickBlockUp = true;
				flingStartY = Integer.MIN_VALUE;
				touchEnded = true;
				interceptDownBlocked =  false;
				if (innerScroller != null) {
					innerScroller.forwardTouchUp(ev);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (stick) {
					// A negative delta means the finger moves up. The event is changed in place,
					// so super.dispatchTouchEvent below also receives it as ACTION_DOWN.
					if (innerScroller != null && rawY - lastTouchY < 0 && !stickBlockDown) {
						// start dragging by fake ACTION_DOWN
						ev.setAction(MotionEvent.ACTION_DOWN);
						stickBlockDown = true;
						if (innerScroller != null) {
							innerScroller.forwardTouchDown(ev);
						}
					}
					if (innerScroller != null && rawY - lastTouchY > 0 && !stickBlockUp && rawY > getListLocationYInWindow()) {
						// moving down over the list: forward a fake ACTION_DOWN
						ev.setAction(MotionEvent.ACTION_DOWN);
						// Setting the flag back right away limits this to one synthetic DOWN until
						// the next tap above the list.
						stickBlockUp = true;
						if (innerScroller != null) {
							innerScroller.forwardTouchDown(ev);
						}
					}
				}

				lastTouchY = rawY;
				break;
		}
		// Framework exceptions are logged, and the event is then reported as not handled.
		try{
			handled = super.dispatchTouchEvent(ev);
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}catch (NullPointerException e){
			e.printStackTrace();
		}
		return handled;
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e){
            e.printStackTrace();
		} catch (NullPointerException e){
			e.printStackTrace();
		}

		return false;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
		// Both checks depend on flags that dispatchTouchEvent sets before the event reaches this
		// method.
		if ((interceptDownBlocked && ev.getAction() == MotionEvent.ACTION_DOWN)
				|| (interceptMoveBlocked && ev.getAction() == MotionEvent.ACTION_MOVE)) {
            result = false;
        }else {
            try {
                result = super.onInterceptTouchEvent(ev);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }catch (NullPointerException e){
				e.printStackTrace();
			}
        }
		return result;
	}

	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		// 子视图获得焦点时不自动滚动
		return 0;
	}

	@Override
	public void fling(int velocityY) {
		super.fling(velocityY);
		if (flingStartY == Integer.MIN_VALUE) {
			flingStartY = velocityY;

		}
	}

	public interface InnerScroller {
		void forwardTouchUp(MotionEvent ev);

		boolean isAtTop();

		void setStick2(boolean stick2);

		void forwardTouchDown(MotionEvent ev);

		boolean isStick();

		boolean hasContent();

		void scrollToTop(boolean smooth);
	}

	public interface ScrollListener {
		void onScrolled(StickScrollView controller, int scrollY, int prevScrollY);
	}

}
