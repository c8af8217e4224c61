/*
 * A vertical scroll container that sizes its single child so that a header, a tab menu and a list
 * area fit together, and that passes scroll limits to the active inner list. When the height spec
 * is not UNSPECIFIED, onMeasure works out a target height for the child and max/min scroll values
 * from the header, the menu and its top margin. The child is re-measured to that height only if it
 * came out shorter, and the limits go to the inner scroller only when it implements
 * HeightListener. Touches go first to the banner header pager, which can take over a whole
 * gesture; otherwise they go through the sticky-scroll logic of the parent class.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.coloros.flowmarket.R;

public class ScrollContentView extends StickScrollView  {
	public View menuContainer;
	public HeaderInfoView headerInfo;

	/**
	 * Found in onFinishInflate. It also serves as customScrollContent, whose window Y is the
	 * boundary the parent class uses to tell list touches from header touches.
	 */
	private ViewGroup subContainer = null; // 额外添加或减少的view所在的容器
	private int stickOffset;
	private int bottomOffset; // 用来重新计算子视图滑动范围
	private View customScrollContent = null;
	private HeightListener heightListener = null;
	/**
	 * Pixels added to the computed child height, so the content is slightly taller than the space
	 * it must fill.
	 */
	private int extraHeight = 15; // 子视图额外多测量的高度
	boolean intercepting = false; // headerPager 是否正在处理触摸事件
    private BannerHeaderPager headerPager = null;
    private int menuHeight;

	public ScrollContentView(Context context) {
		this(context, null);
	}

	public ScrollContentView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.scrollViewStyle);
	}

	public ScrollContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setVerticalScrollBarEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		menuContainer = findViewById(R.id.header_view_menu_container);
		headerInfo = (HeaderInfoView) findViewById(R.id.scroll_content_header);
		subContainer = (ViewGroup) findViewById(R.id.scroll_content_sub_container);
		// The list area below the header: touches above it count as outside the list.
		customScrollContent = subContainer;
		// Initial value only; the measure pass below refreshes it from the measured height.
		menuHeight = menuContainer.getHeight();
	}

	public void setTabStripBgColor(int color) {
		menuContainer.setBackgroundColor(color);
	}

	public View getCustomScrollContent() {
		return customScrollContent;
	}

	/**
	 * Returns 0 when the menu's layout params carry no margins.
	 */
	public int getTabStripMarginTop() {
		int marginTop = 0;
		ViewGroup.LayoutParams params = menuContainer.getLayoutParams();
		if (params instanceof ViewGroup.MarginLayoutParams) {
			marginTop = ((ViewGroup.MarginLayoutParams) params).topMargin;
		}
		return marginTop;
	}

	@Override
	protected int getListLocationYInWindow() {
		int[] location = new int[2];
		customScrollContent.getLocationInWindow(location);
		return location[1];
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int mode = MeasureSpec.getMode(heightMeasureSpec);
		if (mode != MeasureSpec.UNSPECIFIED) {
			if (getChildCount() > 0) {
				View child = getChildAt(0);

				// 根据header、menu高度和边距计算子视图的高度及滑动范围
				int marginTop = getTabStripMarginTop();
				menuHeight = menuContainer.getMeasuredHeight();
				int headerHeight = 0;
				ViewGroup.LayoutParams headerParams = headerInfo.getLayoutParams();
				if (headerParams != null) {
					headerHeight = headerParams.height;
				}
				int max;
				int min;
				int height = getMeasuredHeight();
				// Worked example for the branch where top padding equals stickOffset: with height
				// 1000, stickOffset 100, header 300, marginTop 20, menu 80 and bottomOffset 0, max
				// = 1220 - 300 - 100 = 820, min = 1000 - 100 - 300 - 100 = 500, and the target
				// height is 1220.
				if (getPaddingTop() == stickOffset) {
					max = (height - stickOffset + headerHeight + marginTop) - headerHeight - (menuHeight+marginTop);
					min = height - stickOffset - headerHeight - (marginTop+menuHeight) - bottomOffset;
					height = height - stickOffset + headerHeight + marginTop;
				} else {
					max = (height - stickOffset + headerHeight) - headerHeight - menuHeight ;
					min = height - headerHeight - menuHeight - bottomOffset;
					height = height - stickOffset + headerHeight;
				}

				height = height + extraHeight;

				// A child that already measured at least the target height keeps its size, and the
				// listener gets no update in that pass.
				if (child.getMeasuredHeight() < height) {
					FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
					int childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
							getPaddingLeft() + getPaddingRight(), lp.width);
					int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
					if (heightListener != null) {
						heightListener.setMaxHeight(max);
						heightListener.setScrollRange(min, max - bottomOffset);
					}
					child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
				}
			}

		}
	}



	/**
	 * The current inner list is sized by this view's measure pass.
	 */
	@Override
	public void setCurrentChildScrollView(InnerScroller innerScroller) {
		// The new scroller gets its limits only on the next measure, so requestLayout is needed to
		// send the current max and range to it.
		super.setCurrentChildScrollView(innerScroller);
		if (innerScroller instanceof HeightListener) {
			heightListener = (HeightListener) innerScroller;
			requestLayout();
		}
	}

	public void setBannerHeaderPage(BannerHeaderPager headerPager){
		this.headerPager = headerPager;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled  = true;
        // Once the header pager intercepts, it keeps every later event of the gesture until
        // ACTION_UP. While it holds them, this view reports them as handled without sending them
        // to its children.
        if(!intercepting){
            intercepting = headerPager.onInterceptTouchEvent(ev);
        }
        if(intercepting){
            headerPager.onTouchEvent(ev);
            if(ev.getAction() == MotionEvent.ACTION_UP){
                intercepting = false;
            }
        }else{
            handled = super.dispatchTouchEvent(ev);
        }
		return handled;
	}



    public interface HeightListener {
		public void setMaxHeight(int maxHeight);

		public void setScrollRange(int minHeight, int maxHeight);
	}

}
