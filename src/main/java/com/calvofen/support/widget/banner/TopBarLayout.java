/*
 * A top bar that inflates its own layout, optionally adds status-bar padding, and fixes its
 * measured height. It fades from transparent to a solid color as a fraction from 0 to 1 grows.
 * setStateActionBarAlpha works out a title color from that fraction and passes it to updateAlpha.
 * updateAlpha then tints the back icon, shows the bottom divider only at full opacity, and sets
 * the background from endColor with that alpha. Clicks are forwarded to ClickCallback only for the
 * back icon.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.coloros.flowmarket.R;

public class TopBarLayout extends RelativeLayout implements View.OnClickListener {

	public interface ClickCallback {
		void onBackClick();
	}
	private int statusBarHeight;
	private int topBarHeight;
	private ImageView backIcon;
	private ViewGroup customContent;
	/**
	 * Integer.MIN_VALUE means no title color has been stored yet.
	 */
	private int titleTextColor = Integer.MIN_VALUE;
	private View bottomDivider;

	private int endColor = 0;
	private int oppositeColor = 0;
	private int maxAlpha = 255;
	private float alphaThreshold = 0.45f;
	private float maxFraction = 1f; // ActionBar alpha domain max range = 1f
	private ClickCallback clickCallback;
	private int minStatusBarHeight = 1;
	private int basePadding = 0;

	public TopBarLayout(Context context) {
		this(context, null);
	}

	public TopBarLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context , true);
	}

	/**
	 * When isPadTopActionBar is true, the status bar height is added to both the top padding and
	 * the stored height: a 24 px status bar and a 56 px title bar give topBarHeight 80.
	 */
	public void initView(Context context,boolean isPadTopActionBar){
		LayoutInflater.from(context).inflate(R.layout.banner_actionbar_frame, this);

		int statusBarHeight = BannerUtils.getStatusBarHeight(getContext());

		// A result below 1, such as 0, is replaced with the default status bar height from
		// dimension resources.
		if (statusBarHeight < minStatusBarHeight) {
			statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.default_statusbar_height);
		}
		this.statusBarHeight = statusBarHeight;

		int titleBarHeight = getResources().getDimensionPixelSize(R.dimen.custom_actionbar_layout_height);
		if(isPadTopActionBar){

			titleBarHeight = titleBarHeight + statusBarHeight;
			setPadding(basePadding, statusBarHeight, basePadding, basePadding);
		}
		topBarHeight = titleBarHeight;
		backIcon = (ImageView) findViewById(R.id.iv_actionbar_back_icon);
		customContent = (ViewGroup) findViewById(R.id.action_bar_custom_content);
		bottomDivider = findViewById(R.id.actionbar_bottom_divider);
		bottomDivider.setVisibility(View.INVISIBLE);
		endColor = getResources().getColor(R.color.banner_top_bar_end_color);
		oppositeColor = getResources().getColor(R.color.banner_top_bar_opposite_color);
	}



	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.AT_MOST);

		// The measured height is always topBarHeight, whatever height the parent offers.
		heightMeasureSpec = topBarHeight;
		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	public int getTopBarHeight() {
		return topBarHeight;
	}

	/**
	 * Accepts exactly one view; a second call throws IllegalStateException.
	 */
	public void setCustomTopContent(View customContentView) {
		if(customContent.getChildCount() == 0){
			customContent.addView(customContentView, new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}else{
			throw new IllegalStateException("Only support one custom titlebar view!");
		}
	}


	public void setStateActionBarAlpha(float alpha) {
		int actionBarTitleColor = oppositeColor;
		int color ;
		// Each channel moves linearly from 255 toward oppositeColor's channel: with a red of 0 and
		// alpha 0.5, red = (int)(255 - 255 * 0.5) = 127. Below the 0.45 threshold the color is
		// also partly transparent, with alpha (int)(255 * alpha); at or above it, the color is
		// opaque.
		if(alpha<alphaThreshold){
			color = Color.argb((int)(maxAlpha*alpha), (int)(maxAlpha-(maxAlpha-Color.red(oppositeColor))*alpha), (int)(maxAlpha-(maxAlpha-Color.green(oppositeColor))*alpha), (int)(maxAlpha-(maxAlpha-Color.blue(oppositeColor))*alpha));
		}else{
			color = Color.rgb( (int)(maxAlpha-(maxAlpha-Color.red(oppositeColor))*alpha), (int)(maxAlpha-(maxAlpha-Color.green(oppositeColor))*alpha), (int)(maxAlpha-(maxAlpha-Color.blue(oppositeColor))*alpha));
		}
		updateAlpha(alpha, color);
	}

	public void updateAlpha(float alpha, int actionBarTitleColor) {
		// Values above 1 are clamped to 1, so the divider test below is true only at full opacity;
		// values below 0 are not clamped.
		alpha = Math.min(maxFraction, alpha);
		int color = Color.rgb( (int)(maxAlpha-(maxAlpha-Color.red(oppositeColor))*alpha), (int)(maxAlpha-(maxAlpha-Color.green(oppositeColor))*alpha), (int)(maxAlpha-(maxAlpha-Color.blue(oppositeColor))*alpha));
		if (alpha >= maxFraction) {
			bottomDivider.setVisibility(View.VISIBLE);
		} else {
			bottomDivider.setVisibility(View.INVISIBLE);
		}
		setTitleTextColor(actionBarTitleColor);
		setBackAndSearchColorFilter(color);
		// The background takes its opacity from the same fraction as the icon tint, so all three
		// change in step.
		setBackgroundColor(BannerUtils.getColorWithAlpha(endColor, alpha));
	}

	public void setBackAndSearchColorFilter(int color) {
		// SRC_ATOP keeps the icon's shape and replaces its visible pixels with the given color.
		backIcon.getDrawable().setColorFilter(color,
				PorterDuff.Mode.SRC_ATOP);
	}

	public void setTitleTextColor(int titleTextColor) {
		if(this.titleTextColor != titleTextColor || this.titleTextColor == Integer.MIN_VALUE){
			this.titleTextColor = titleTextColor;
		}
	}


	/**
	 * Registers this as the click listener for both the whole bar and the back icon, but onClick
	 * acts only on the icon.
	 */
	public void setClickCallback(ClickCallback clickCallback){
		this.clickCallback = clickCallback;
		setOnClickListener(this);
		backIcon.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(clickCallback != null){
			if(v == backIcon){
				clickCallback.onBackClick();
			}

		}
	}


}
