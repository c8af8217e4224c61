/*
 * Builds the full-screen splash ad view for one AdEntity. The constructor picks the media kind
 * from entity.picUrl (GIF, MP4 or still image), builds that media view, converts the show time to
 * whole seconds and builds the layout. initTemplateView first tries a layout described by template
 * JSON stored with the ad, and falls back to a fixed default layout with a skip button, an
 * optional title/description bar and an optional bottom logo. buildBaseParams reports exposure
 * start, starts GIF playback, posts dismissTask and returns adView. endShow reports exposure end,
 * stops media, removes dismissTask and calls onDismiss; finishAd runs endShow and then onClick.
 */
package com.oppo.acs.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.acs.ACSConfig;
import com.oppo.acs.entity.AdEntity;
import com.oppo.acs.material.MaterialDownloader;
import com.oppo.acs.util.AdUtils;
import com.oppo.acs.util.AssetLoader;
import com.oppo.acs.util.Logger;
import com.oppo.acs.widget.splash.BaseElement;
import com.oppo.acs.widget.splash.GifElement;
import com.oppo.acs.widget.splash.ImageButtonElement;
import com.oppo.acs.widget.splash.SpaceElement;
import com.oppo.acs.widget.splash.SplashHelper;
import com.oppo.acs.widget.splash.TextButtonElement;
import com.oppo.acs.widget.splash.TipElement;
import com.oppo.acs.widget.splash.VideoElement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds sizes in dp or sp, converted with AdUtils.dpToPx or TypedValue units. It also holds the
 * media view fields that the constructor fills and that the layout builders and buildBaseParams
 * later read.
 */
public final class SplashAdView extends BaseAdView implements FeedAdView {
	private final String logTag = "SplashAdView";
	
	private final int screenWidth = 1080;
	/**
	 * designHeight and defaultLogoHeight scale the default logo to the real screen: logoHeight =
	 * screenHeight / 1920 * 408, so a 2400 px screen gives 1.25 * 408 = 510 px.
	 */
	private final int designHeight = 1920;
	private final int defaultLogoHeight = 408;
	/**
	 * Starts at the design value and is replaced in initDefaultLayout before addSkipAndInfo and
	 * addBottomLogo read it.
	 */
	private int logoHeight = defaultLogoHeight;

	/**
	 * Skip button size and margins are in dp, and its text size is in sp, for the default layout;
	 * template buttons use pixel sizes from the template instead.
	 */
	private final float skipWidth = 64.67f;
	private final float skipHeight = 26.67f;
	private final int skipTextSize = 13;
	private final String textColor = "#ffffff";
	private final String skipBackgroundName = "splash_skip_bg.png";
	/**
	 * %1$d receives showTime in seconds, so a showTime of 5 renders the skip label with a trailing
	 * 5.
	 */
	private final String skipFormatWithTime = "跳过 %1$d";
	private final float skipMarginRight = 15.33f;
	private final float skipMarginTop = 22;
	
	/**
	 * Used for GIF and video ads; String.format ignores the unused showTime argument, so the label
	 * has no number.
	 */
	private final String skipTextOnly = "跳过";
	
	private final float bottomBarHeight = 54;
	/**
	 * ARGB colour with alpha 0x33, giving a mostly transparent black bottom bar.
	 */
	private final String bottomBarColor = "#33000000";
	
	private final int titleTextSize = 16;
	private final String titleColor = "#ffffff";
	
	private final int descTextSize = 11;
	private final String descColor = "#ffffff";
	
	private final float leftMargin = 18;
	private final float dividerHeight = 6;
	
	private final float arrowWidth = 9.67f;
	private final float arrowHeight = 18.33f;
	private final String arrowImageName = "splash_go.png";
	private final float arrowMarginRight = 18;
	
	String pId;

	/**
	 * Seconds used when entity.showTime is zero or negative.
	 */
	private final int defaultShowTime = 5;
	
	AdEntity entity;
	/**
	 * Display time in whole seconds, derived from entity.showTime, which is in milliseconds.
	 */
	int showTime;
	
	/**
	 * One of the MediaType constants. It stays 0 only when parameter validation fails, and then
	 * both layout builders add no media.
	 */
	private int mediaType;
	
	/**
	 * Overwritten by every template text button and by addSkipAndInfo, so the last writer decides
	 * the format.
	 */
	String skipFormat = "跳过 %1$d";
	
	/**
	 * A Handler created with no looper argument binds to the looper of the constructing thread, so
	 * dismissTask runs on that thread.
	 */
	Handler handler = new Handler();
	
	/**
	 * Whichever of these two layouts is built successfully becomes adView, with the template tried
	 * first.
	 */
	RelativeLayout templateLayout;
	RelativeLayout defaultLayout;
	
	// 默认显示控件
	Bitmap splashBitmap = null;
	/**
	 * Set by the default layout, or by a template text button whose viewType is 1.
	 */
	TextView skipView;
	MaterialDownloader bitmapLoader;
	private ImageView imageView = null;
	private GifImageView gifView = null;
	private VideoPlayerView videoView = null;
	private RelativeLayout videoLayout = null;
	/**
	 * Points at the vertical title/description column of the last bar built; buildBaseParams fades
	 * it in.
	 */
	LinearLayout infoLayout;
	

	/**
	 * 存储gif或者video控件
	 */
	private List gifViews;
	/**
	 * Raw lists of GifImageView and VideoPlayerView objects created by template elements.
	 * releaseResources starts the GIFs, and endShow resets the GIFs and stops the videos.
	 */
	private List videoViews;

	/**
	 * Posted by releaseResources when the ad is shown, and removed in endShow so it cannot run
	 * after dismissal.
	 */
	Runnable dismissTask = new SplashCountdownRunnable(this);

	public SplashAdView(Context context, String pId, ACSConfig config,
			AdEntity entity) {
		super(context, config);
		Logger.info(logTag, "pId: " + pId + ",ACSConfig:" + config + ",AdEntity:" + entity);
		// this.context is checked rather than the parameter because the superclass constructor
		// assigns it. On any failure the method returns before any layout is built.
		if (this.context == null || SplashHelper.isBlankOrNull(pId) || config == null || entity == null) {
			Logger.error(logTag, "param error");
			return;
		}

		this.pId = pId;
		this.entity = entity;

		// 根据广告类型创建广告展示控件（Image,Gif或Video）
		if (AdUtils.isGifFile(entity.picUrl)) {
			Logger.info(logTag, "广告类型判断:Gif");
			mediaType = MediaType.GIF_TYPE;
			gifView = createGifView();
			if (gifView == null) {
				Logger.info(logTag, "Gif不能播放:" + entity.storeUri);
				return;
			}
		} else if (AdUtils.isMp4File(entity.picUrl)) {
			Logger.info(logTag, "广告类型判断:Video");
			mediaType = MediaType.VIDEO_TYPE;
			videoLayout = createVideoLayout();
			if (videoLayout == null) {
				Logger.info(logTag, "视频不能播放:" + entity.storeUri);
				return;
			}
		} else {
			Logger.info(logTag, "广告类型判断:Image");
			mediaType = MediaType.IMAGE_TYPE;
			
			// 加载缓存中图片
			bitmapLoader = new MaterialDownloader(this.context);
			imageView = createImageView();
			if (imageView == null) {
				Logger.info(logTag, "加载不到广告图片:" + entity.picUrl);
				return;
			}
		}

		// Integer division truncates milliseconds to seconds: 3500 gives 3, and 800 gives 0, which
		// is raised to 1. Zero or negative input uses the 5-second default.
		if (entity != null && entity.showTime > 0) { //展示时间单位是毫秒需要转为秒
			showTime = entity.showTime;
			showTime /= 1000;
			if (showTime <= 0) {
				showTime = 1;
			}
		} else {
			showTime = defaultShowTime;
		}
		Logger.info(logTag, "splash show time : " + showTime);

		// 初始化广告模板View
		initTemplateView();
	}

	private void initTemplateView() {
		Logger.info(logTag, "initView start");
		// The lists must exist before template parsing, because the GIF and video element branches
		// add to them.
		gifViews = new ArrayList();
		videoViews = new ArrayList();

		// The template is tried only when a template directory is set. A null result from either
		// step falls through to the default layout, and if that also fails adView is not assigned
		// here.
		if (!SplashHelper.isBlankOrNull(entity.templateStoreUri)) {
			templateLayout = createTemplateLayout(context,entity.templateStoreUri);
		}

		if (templateLayout != null) {
			Logger.info(logTag, "有配置广告模板，加载广告模板并创建控件完毕!");
			adView = templateLayout;
		} else {
			Logger.info(logTag, "有配置广告模板，加载广告模板并创建控件失败，将使用默认模板创建!");
			initDefaultLayout();
			if (defaultLayout != null) {
				Logger.info(logTag, "加载默认广告模板并创建控件完毕!");
				adView = defaultLayout;
			} else {
				Logger.info(logTag, "加载默认广告模板并创建控件失败!");
				Logger.info(logTag, "initView end");
			}
		}
	}

	/**
	 * Returns null for a null context or directory; otherwise reads the template JSON from the
	 * directory and combines it with entity.templateData.
	 */
	private RelativeLayout createTemplateLayout(Context context,
			String templateDir) {
		Logger.debug(logTag, "createConfigTemplet() templetDir=" + templateDir);
		RelativeLayout layout = null;
		if (context == null || templateDir == null) {
			return layout;
		}

		//读取模板信息
		String templetJsonString = SplashHelper.readTemplateJson(context,
				templateDir);

		layout = createTemplateLayoutFromJson(context, templetJsonString,
				entity.templateData);

		return layout;
	}

	/**
	 * Walks the parsed element list in order and turns each element into a view, positioned with
	 * leftMargin = posX and topMargin = posY and sized by width and height. The root
	 * RelativeLayout comes from a plain BaseElement that matches none of the subclasses. Any
	 * specific element seen before it makes the method return null, and so do a null node and a
	 * parse failure; the caller then falls back to the default layout.
	 */
	private RelativeLayout createTemplateLayoutFromJson(Context context,
			String templetJsonString, String dataJsonString) {
		Logger.debug(logTag, "createConfigTemplet() templetJsonString="
				+ templetJsonString);
		Logger.debug(logTag, "createConfigTemplet() dataJsonString="
				+ dataJsonString);

		RelativeLayout layout = null;
		if (context == null || templetJsonString == null
				|| "".equals(templetJsonString.trim())) {
			return layout;
		}

		long currentTimeMillis = System.currentTimeMillis();
		List nodeList = null;

		// 解析模板
		try {
			nodeList = SplashHelper.parseTemplates(context, templetJsonString,
					dataJsonString);
		} catch (Exception e) {
			Logger.error(logTag, e.toString());
			e.printStackTrace();
			return layout;
		}

		Logger.debug(logTag, "解析模板花费时间:"
				+ (System.currentTimeMillis() - currentTimeMillis));
		Logger.debug(logTag, "nodeList:" + nodeList);

		if (nodeList != null) {
			BaseElement node = null;
			for (int i = 0; i < nodeList.size(); i++) {
				node = (BaseElement) nodeList.get(i);
				Logger.debug(logTag, "node:" + node);
				// A single null node discards the whole template rather than skipping that
				// element.
				if (node == null) {
					return null;
				} else if (node instanceof TextButtonElement) {
					// This null check recurs in every specific branch: the root element must come
					// first in the list.
					if (layout == null) {
						return null;
					}
					TextButtonElement divNode = (TextButtonElement) node;
					TextView view = new TextView(context);
					view.setGravity(Gravity.CENTER);
					if (!SplashHelper.isBlankOrNull(divNode.textColor)) {
						view.setTextColor(Color.parseColor(divNode.textColor));
					} else {
						view.setTextColor(Color.parseColor(textColor));
					}
					// Template sizes are raw pixels; without one, the text falls back to 13 sp.
					if (divNode.textSize > 0) {
						view.setTextSize(TypedValue.COMPLEX_UNIT_PX,
								divNode.textSize);
					} else {
						view.setTextSize(TypedValue.COMPLEX_UNIT_SP, skipTextSize);
					}
					// The background is looked up in the template directory first, then in the
					// bundled asset.
					Drawable drawable = SplashHelper.loadDrawable(
							entity.templateStoreUri, divNode.bgImageUrl);
					if(drawable == null){
						drawable = AssetLoader.loadAssetDrawable(context, skipBackgroundName);
					}
					if (drawable != null) {
						setViewBackground(view,drawable);
					}
					// 跳过文案
					if (!SplashHelper.isBlankOrNull(divNode.text)) {
						skipFormat = divNode.text;
					} else if(AdUtils.isGifFile(entity.picUrl) || AdUtils.isMp4File(entity.picUrl)){
						skipFormat = skipTextOnly;
					}else{
						skipFormat = skipFormatWithTime;
					}
					Logger.debug(logTag,"showTimeCount:" + showTime);
					// When the template text has no placeholder, showTime is simply ignored by
					// String.format.
					view.setText(String.format(skipFormat, showTime));
					
					// 跳过按钮
					if(divNode.viewType == 1){
						view.setOnClickListener(new SplashSkipListener(this));
						skipView = view;
					}else{
						bindClickAction(view, divNode.clickType, divNode.clickUrl);
					}
					
					RelativeLayout.LayoutParams skipViewLP = new RelativeLayout.LayoutParams(
							node.width, node.height);
					skipViewLP.leftMargin = node.posX;
					skipViewLP.topMargin = node.posY;
					layout.addView(view, skipViewLP);
					
					Logger.debug(logTag, "create AdTextButton");
				} else if (node instanceof ImageButtonElement) {
					if (layout == null) {
						return null;
					}
					ImageButtonElement divNode = (ImageButtonElement) node;

					ImageView view = new ImageView(context);
					// viewType 2 is the logo slot. It is drawn only when showLogo is TYPE_SHOW_LOGO,
					// and its height fills the parent.
					if(divNode.viewType == 2){
						if(entity.showLogo != AdEntity.TYPE_SHOW_LOGO){
							// continue drops the logo element entirely, so nothing is added for
							// it.
							continue;
						}
						// The logo is the resource id from config.splashLogo, set as a background
						// so it stretches to the view's bounds.
						Drawable drawable =context.getResources()
								.getDrawable(config.splashLogo);
						if(drawable != null){
							setViewBackground(view,drawable);
							view.setOnClickListener(new SplashNoOpClickListener(
									this));
							RelativeLayout.LayoutParams logoViewLP = new RelativeLayout.LayoutParams(
									node.width, RelativeLayout.LayoutParams.MATCH_PARENT);
							logoViewLP.leftMargin = node.posX;
							logoViewLP.topMargin = node.posY;
							layout.addView(view, logoViewLP);
						}
					}else{
						// CENTER draws the foreground image at its own size, unscaled. Both the
						// background and the foreground come from files in the template directory.
						view.setScaleType(ScaleType.CENTER);
						Drawable drawable = SplashHelper.loadDrawable(
								entity.templateStoreUri, divNode.bgImageUrl);
						
						if (drawable != null) {
							setViewBackground(view,drawable);
						}
						drawable = SplashHelper.loadDrawable(
								entity.templateStoreUri, divNode.imageSrc);
						if (drawable != null) {
							view.setImageDrawable(drawable);
						}
						
						if (divNode.clickToAd) { // 根据clickToAd字段判断跳转方式
							view.setOnClickListener(new SplashClickListener(
									this));
						}else{
							bindClickAction(view, divNode.clickType, divNode.clickUrl);
						}
						
						RelativeLayout.LayoutParams tipViewLP = new RelativeLayout.LayoutParams(
								node.width, node.height);
						tipViewLP.leftMargin = node.posX;
						tipViewLP.topMargin = node.posY;
						layout.addView(view, tipViewLP);
					}
					Logger.debug(logTag, "create AdImageButton");
				} else if (node instanceof TipElement){
					if (layout == null) {
						return null;
					}
					TipElement divNode = (TipElement) node;
					
					// Builds a bar holding a vertical title/description column on the left and an
					// arrow image on the right.
					RelativeLayout infoViewLayout = new RelativeLayout(context);
					
					if(!SplashHelper.isBlankOrNull(divNode.bgColor)){
						infoViewLayout.setBackgroundColor(Color.parseColor(divNode.bgColor));
					}
					
					RelativeLayout.LayoutParams bottomBarLP = new RelativeLayout.LayoutParams(
							divNode.width, divNode.height);
					bottomBarLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					
					
					infoLayout = new LinearLayout(context);
					infoLayout.setOrientation(LinearLayout.VERTICAL);
					
					RelativeLayout.LayoutParams infoLP = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					infoLP.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					// The left inset uses the dp constant, while the text sizes below are template
					// pixels.
					infoLP.leftMargin = AdUtils.dpToPx(this.context, leftMargin);
					infoViewLayout.addView(infoLayout, infoLP);
					
					TextView title = new TextView(context);
					if(!SplashHelper.isBlankOrNull(divNode.titleText)){
						title.setText(divNode.titleText);
					}else{
						if(SplashHelper.isBlankOrNull(entity.title)){
							// With neither template nor entity text, continue abandons this
							// element, so the bar is never added to layout.
							continue;
						}
						title.setText(entity.title);
					}
					title.setIncludeFontPadding(false);
					if(!SplashHelper.isBlankOrNull(divNode.titleTextColor)){
						title.setTextColor(Color.parseColor(divNode.titleTextColor));
					}
					title.setTextSize(TypedValue.COMPLEX_UNIT_PX,divNode.titleTextSize);
					RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					infoLayout.addView(title, titleLP);
					
					View divider = new View(context);
					// The spacer between title and description is titleMarginContent pixels tall.
					infoLayout.addView(divider,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
							divNode.titleMarginContent));
					
					TextView desc = new TextView(context);
					if(!SplashHelper.isBlankOrNull(divNode.contentText)){
						desc.setText(divNode.contentText);
					}else{
						if(SplashHelper.isBlankOrNull(entity.desc)){
							continue;
						}
						desc.setText(entity.desc);
					}
					desc.setIncludeFontPadding(false);
					if(!SplashHelper.isBlankOrNull(divNode.contentTextColor)){
						desc.setTextColor(Color.parseColor(divNode.contentTextColor));
					}
					desc.setTextSize(TypedValue.COMPLEX_UNIT_PX,divNode.contentTextSize);
					RelativeLayout.LayoutParams descLP = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					infoLayout.addView(desc, descLP);
					
					ImageView arrow = new ImageView(context);
					Drawable drawable = AssetLoader.loadAssetDrawable(context,
							arrowImageName);
					if (drawable != null) {
						setViewBackground(arrow,drawable);
					}
					RelativeLayout.LayoutParams arrowLP = new RelativeLayout.LayoutParams(
							AdUtils.dpToPx(context, arrowWidth),
							AdUtils.dpToPx(context, arrowHeight));
					arrowLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
							RelativeLayout.TRUE);
					arrowLP.addRule(RelativeLayout.CENTER_VERTICAL,
							RelativeLayout.TRUE);
					arrowLP.rightMargin = AdUtils.dpToPx(context, arrowMarginRight);
					infoViewLayout.addView(arrow, arrowLP);
					
					RelativeLayout.LayoutParams infoLayoutParams;
					// Example: on a 2340 px screen with a 160 px element, topMargin becomes 2180.
					// This applies only when viewType is 3 and showLogo is non-zero; otherwise
					// posY is used.
					if (divNode.viewType == 3
							&& entity.showLogo != 0) { 
						// 针对showLogo为1时下面Logo居底部位置设置为实际屏幕高度与计算屏幕高度的差值
						infoLayoutParams = new RelativeLayout.LayoutParams(
								node.width, node.height);
						infoLayoutParams.leftMargin = node.posX;
						infoLayoutParams.topMargin = AdUtils.getScreenHeight(this.context)
								- node.height;
						infoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
								RelativeLayout.TRUE);
					} else {
						infoLayoutParams = new RelativeLayout.LayoutParams(
								node.width, node.height);
						infoLayoutParams.leftMargin = node.posX;
						infoLayoutParams.topMargin = node.posY;
					}
					
					// A non-empty clickUrl uses the template action; otherwise the whole bar gets
					// SplashImageClickListener.
					if(divNode.clickUrl != null && !"".equals(divNode.clickUrl)){ 
						bindClickAction(infoViewLayout, divNode.clickType, divNode.clickUrl);
					}else{
						infoViewLayout.setOnClickListener(new SplashImageClickListener(this));
					}
					layout.addView(infoViewLayout,infoLayoutParams);
					
					Logger.debug(logTag, "create AdTip");
				} else if (node instanceof GifElement) {
					if (layout == null) {
						return null;
					}
					GifElement divNode = (GifElement) node;
					String filePath = "";
					
					// This local gifView shadows the field, so the main ad GIF is not replaced.
					GifImageView gifView = new GifImageView(this.context);
					
					// The GIF path is the template directory plus bgImageUrl. A load failure is
					// only logged, and the view is still added to gifViews and the layout.
					try {
						File file = new File(entity.templateStoreUri,
								divNode.bgImageUrl);
						filePath = file.getAbsolutePath();
						gifView.setSource(filePath);
					} catch (Exception e) {
						e.printStackTrace();
						Logger.debug(logTag, "cannot find gif:" + e.getMessage());
					}
					// Scale type and listener are set only once the movie has loaded.
					if (gifView.isMovieReady()) {
						gifView.setScaleType(ScaleType.FIT_XY);
						gifView.setActionListener(new SplashGifListener(this, gifView));
					}
					gifViews.add(gifView);
					
					RelativeLayout.LayoutParams gifViewLP = new RelativeLayout.LayoutParams(
							node.width, node.height);
					gifViewLP.leftMargin = node.posX;
					gifViewLP.topMargin = node.posY;
					layout.addView(gifView, gifViewLP);
					Logger.debug(logTag, "create AdGif");
				} else if (node instanceof VideoElement) {
					if (layout == null) {
						return null;
					}
					VideoElement divNode = (VideoElement) node;

					// This local videoLayout shadows the field that holds the main ad video.
					RelativeLayout videoLayout = new RelativeLayout(this.context);
					ImageView firstFrameView = new ImageView(this.context);
					VideoPlayerView splashVideoView = new VideoPlayerView(
							this.context);
					firstFrameView.setScaleType(ScaleType.FIT_XY);
					firstFrameView.setBackgroundColor(Color.WHITE);

					String path = "";
					try {
						File file = new File(entity.templateStoreUri,
								divNode.bgImageUrl);
						path = file.getAbsolutePath();
					} catch (Exception e) {
						Logger.debug(logTag, "cannot find video:" + e.getMessage());
						// Skips this element when the path cannot be built.
						continue;
					}

					// The video and its cover are added only when playback starts. The white
					// first-frame image is added second, so it draws above the video until
					// SplashVideoListener receives both views.
					if ((!SplashHelper.isBlankOrNull(path))
							&& splashVideoView.startPlay(path)) {

						splashVideoView
								.setVideoActionListener(new SplashVideoListener(
										this, firstFrameView, splashVideoView));

						videoLayout.addView(splashVideoView.getView(),
								new RelativeLayout.LayoutParams(node.width,
										node.height));
						videoLayout.addView(firstFrameView,
								new RelativeLayout.LayoutParams(node.width,
										node.height));

						RelativeLayout.LayoutParams videoLP = new RelativeLayout.LayoutParams(
								node.width, node.height);
						videoLP.leftMargin = node.posX;
						videoLP.topMargin = node.posY;

						videoViews.add(splashVideoView);
						layout.addView(videoLayout, videoLP);
						Logger.debug(logTag, "create AdVideo");
					}
				} else if (node instanceof SpaceElement) {
					if (layout == null) {
						return null;
					}

					RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
							node.width, RelativeLayout.LayoutParams.MATCH_PARENT);
					layoutParams.leftMargin = node.posX;
					layoutParams.topMargin = node.posY;
					switch (mediaType) {
					case MediaType.GIF_TYPE:
						layout.addView(gifView, layoutParams);
						break;

					case MediaType.VIDEO_TYPE:
						layout.addView(videoLayout, layoutParams);
						break;

					case MediaType.IMAGE_TYPE:
						layout.addView(imageView, layoutParams);
						break;
					default:
						return null;
					}
					Logger.debug(logTag, "create AdSpace");
				} else if (node instanceof BaseElement) {
					layout = new RelativeLayout(context);
					layout.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
					Logger.debug(logTag, "create AdView");
				}

			}

			// Measured from before parsing, so the time includes both parsing and view creation.
			long viewFillTime = System.currentTimeMillis() - currentTimeMillis;
			Logger.debug(logTag, "整个模板创建花费时间:" + viewFillTime);
		}

		return layout;
	}

	private static void fadeIn(View view) {
		if (view != null) {
			// Fades from 20% to full opacity over 500 ms; setFillAfter keeps the final opacity
			// after the animation ends.
			AlphaAnimation anim = new AlphaAnimation(0.2f, 1.0f);
			anim.setDuration(500);
			anim.setFillAfter(true);
			view.startAnimation(anim);
		}
	}
	
	private void bindClickAction(View view,int action,String clickUrl){
		// Passes the template's action code and URL to SplashClickTypeListener together with this
		// view.
		view.setOnClickListener(new SplashClickTypeListener(this, action, clickUrl));
	}
	
	private static void setViewBackground(View view,Drawable drawable){
		// setBackground exists only from API 16 (JELLY_BEAN); older devices use
		// setBackgroundDrawable.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			view.setBackground(drawable);
		}else{
			view.setBackgroundDrawable(drawable);
		}
	}

	/**
	 * 默认布局去处理
	 */
	private void initDefaultLayout() {
		defaultLayout = new RelativeLayout(context);
		defaultLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		// Scales the 408 px design logo by screen height over 1920: a 1920 px screen keeps 408,
		// and a 2880 px screen gives 612.
		logoHeight = (int) ((AdUtils.getScreenHeight(context) * 1.0 / designHeight) * defaultLogoHeight);
		Logger.info(logTag, "logoHeight = " + logoHeight);
		
		// The skip button and info bar are added before the logo, so the logo is drawn above them
		// where they overlap.
		addSkipAndInfo();
		
		if(entity.showLogo == AdEntity.TYPE_SHOW_LOGO){
			// 在底部添加Logo
			addBottomLogo();
		}
	}

	private void addSkipAndInfo() {
		// 加载素材
		switch (mediaType) {
		case MediaType.GIF_TYPE:
			defaultLayout.addView(gifView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			break;

		case MediaType.VIDEO_TYPE:
			defaultLayout.addView(videoLayout, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			break;

		case MediaType.IMAGE_TYPE:
			defaultLayout.addView(imageView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT));
			break;
		default:
			return;
		}

		skipView = new TextView(context);
		skipView.setGravity(Gravity.CENTER);
		
		// GIF and video ads get a plain label; still images show the countdown seconds.
		if(AdUtils.isGifFile(entity.picUrl) || AdUtils.isMp4File(entity.picUrl)){
			skipFormat = skipTextOnly;
		}else{
			skipFormat = skipFormatWithTime;
		}
		
		skipView.setText(String.format(skipFormat,showTime));
		skipView.setTextColor(Color.parseColor(textColor));
		skipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, skipTextSize);

		Drawable drawable = AssetLoader.loadAssetDrawable(context,
				skipBackgroundName);
		if (drawable != null) {
			setViewBackground(skipView,drawable);
		}
		skipView.setOnClickListener(new SplashCloseListener(this));

		// 右上角跳过控件
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				AdUtils.dpToPx(context, skipWidth),
				AdUtils.dpToPx(context, skipHeight));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
				RelativeLayout.TRUE);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		layoutParams.rightMargin = AdUtils.dpToPx(context, skipMarginRight);
		layoutParams.topMargin = AdUtils.dpToPx(context, skipMarginTop);
		// The skip button is pinned to the top-right corner, inset by the dp margins.
		defaultLayout.addView(skipView, layoutParams);

		// The info bar appears only when both title and description are non-blank after trimming.
		// Otherwise the media view itself takes the click.
		if (entity.desc != null && !"".equals(entity.desc.trim())
				&& entity.title != null && !"".equals(entity.title.trim())) {
			RelativeLayout bottomBar = new RelativeLayout(context);
			bottomBar.setOnClickListener(new SplashAdClickListener(this));
			bottomBar.setBackgroundColor(Color.parseColor(bottomBarColor));

			
			RelativeLayout.LayoutParams bottomBarLP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					AdUtils.dpToPx(context, bottomBarHeight));
			
			bottomBarLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

			// With showLogo 0 the bar is raised by logoHeight to sit above the logo area;
			// otherwise it sits on the bottom edge.
			if (entity.showLogo == 0) {
				bottomBarLP.bottomMargin = logoHeight;
			} else {
				bottomBarLP.bottomMargin = 0;
			}
			defaultLayout.addView(bottomBar, bottomBarLP);
			
			infoLayout = new LinearLayout(context);
			infoLayout.setOrientation(LinearLayout.VERTICAL);
			
			RelativeLayout.LayoutParams infoLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			infoLP.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			infoLP.leftMargin = AdUtils.dpToPx(context, leftMargin);
			bottomBar.addView(infoLayout, infoLP);
			
			TextView title = new TextView(context);
			title.setText(entity.title);
			title.setIncludeFontPadding(false);
			title.setTextColor(Color.parseColor(titleColor));
			title.setTextSize(TypedValue.COMPLEX_UNIT_SP,titleTextSize);
			RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			infoLayout.addView(title, titleLP);
			
			View divider = new View(context);
			infoLayout.addView(divider,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					AdUtils.dpToPx(context, dividerHeight)));
			
			TextView desc = new TextView(context);
			desc.setText(entity.desc);
			desc.setIncludeFontPadding(false);
			desc.setTextColor(Color.parseColor(descColor));
			desc.setTextSize(TypedValue.COMPLEX_UNIT_SP,descTextSize);
			RelativeLayout.LayoutParams descLP = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			infoLayout.addView(desc, descLP);
			
			ImageView arrow = new ImageView(context);
			Drawable drawable2 = AssetLoader.loadAssetDrawable(context,
					arrowImageName);
			if (drawable2 != null) {
				setViewBackground(arrow,drawable2);
			}
			RelativeLayout.LayoutParams arrowLP = new RelativeLayout.LayoutParams(
					AdUtils.dpToPx(context, arrowWidth),
					AdUtils.dpToPx(context, arrowHeight));
			arrowLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			arrowLP.addRule(RelativeLayout.CENTER_VERTICAL,
					RelativeLayout.TRUE);
			arrowLP.rightMargin = AdUtils.dpToPx(context, arrowMarginRight);
			bottomBar.addView(arrow, arrowLP);
		} else {
			// Only the field matching mediaType was created by the constructor, so only one of
			// these listeners is attached.
			if (gifView != null) {
				gifView.setOnClickListener(new SplashAdClickHandler(this));
			}

			if (videoLayout != null) {
				videoLayout.setOnClickListener(new SplashAdClickTrigger(this));
			}

			if (imageView != null) {
				imageView.setOnClickListener(new SplashAdTapListener(this));
			}
		}
	}


	private void addBottomLogo() {
		Logger.info(logTag,"addBottomLogoView,splashLogo id=" + config.splashLogo);
		// Full width and logoHeight tall, aligned to the parent bottom.
		RelativeLayout logoLayout = new RelativeLayout(context);
		logoLayout.setGravity(Gravity.CENTER);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, logoHeight);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);

		ImageView logoView = new ImageView(context);
		Drawable drawable = context.getResources()
				.getDrawable(config.splashLogo);
		if (drawable != null) {
			Logger.info(logTag,
					"addBottomLogoView,splashLogo is not null");
			// Set as a background, the logo stretches to fill the full-width strip.
			setViewBackground(logoView,drawable);
		}
		defaultLayout.addView(logoView, layoutParams);
	}


	/**
	 * Returns null when storeUri is blank or the GIF fails to load; the constructor then stops
	 * before building any layout.
	 */
	private GifImageView createGifView() {
		GifImageView gifView = null;
		if (!SplashHelper.isBlankOrNull(entity.storeUri)) {
			gifView = new GifImageView(context);
			gifView.setSource(entity.storeUri);
			if (gifView.isMovieReady()) {
				Logger.debug(logTag, "isGifLoadOK true");
				gifView.setScaleType(ImageView.ScaleType.FIT_XY);
				gifView.setActionListener(new SplashGifEndListener(this));
			} else {
				Logger.debug(logTag, "isGifLoadOK false");
				gifView = null;
			}
		}
		return gifView;
	}

	private RelativeLayout createVideoLayout() {
		// Keeps the player in the videoView field so endShow can stop it. Returns null when
		// startPlay on storeUri fails.
		RelativeLayout videoLayout = new RelativeLayout(context);
		ImageView firstFrameView = new ImageView(context);
		firstFrameView.setScaleType(ScaleType.FIT_XY);
		firstFrameView.setBackgroundColor(Color.WHITE);

		videoView = new VideoPlayerView(context);
		if (videoView != null && videoView.startPlay(entity.storeUri)) {
			videoView.setVideoActionListener(new SplashVideoEndListener(this,
					firstFrameView));
			videoLayout.addView(videoView.getView(),
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
			// The white cover is added after the video, so it draws above it;
			// SplashVideoEndListener receives it.
			videoLayout.addView(firstFrameView,
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.MATCH_PARENT));
		} else {
			videoLayout = null;
		}

		return videoLayout;
	}

	/**
	 * Uses the cached bitmap for picUrl and returns null on a cache miss. When the bitmap's aspect
	 * ratio differs from the screen's, it is cropped before display.
	 */
	private ImageView createImageView() {
		ImageView imageView = null;
		ImageView splashImage = new ImageView(context);
		splashImage.setScaleType(ScaleType.FIT_XY);
		splashBitmap = MaterialDownloader.getBitmapFromCache(entity.picUrl);
		if (splashBitmap != null) {

			// Compares aspect ratios by cross-multiplying instead of dividing: 1080x1920 on a
			// 1080x1920 screen matches exactly and is shown as is.
			if (splashBitmap.getWidth() * AdUtils.getScreenHeight(context) != splashBitmap
					.getHeight() * AdUtils.getScreenWidth(context)) {
				// 按屏幕宽高比居中裁剪
				Bitmap source = splashBitmap;
				int screenHeight = AdUtils.getScreenHeight(context);
				int screenWidth = AdUtils.getScreenWidth(context);
				Bitmap cropBitmap;
				if (source == null) {
					cropBitmap = null;
				} else {
					int width = source.getWidth();
					int height = source.getHeight();
					int cropHeight;
					int top;
					int left;
					if (width > height) {
						if (height > width * screenWidth / screenHeight) {
							cropHeight = screenWidth * width / screenHeight;
							top = (height - cropHeight) / 2;
							left = 0;
						} else {
							int cropWidth = screenHeight * height / screenWidth;
							left = (width - cropWidth) / 2;
							cropHeight = height;
							width = cropWidth;
							top = 0;
						}
					} else if (width > height * screenWidth / screenHeight) {
						int cropWidth = screenWidth * height / screenHeight;
						left = (width - cropWidth) / 2;
						cropHeight = height;
						width = cropWidth;
						top = 0;
					} else {
						// Portrait source narrower than the screen ratio keeps the top rows.
						// Example: 720x2000 on 1080x2340 keeps 720*2340/1080 = 1560 rows from the
						// top.
						cropHeight = width * screenHeight / screenWidth;
						top = 0;
						left = 0;
					}
					// A null matrix with filter false copies the chosen region without scaling.
					cropBitmap = Bitmap.createBitmap(source, left, top, width, cropHeight, null, false);
				}

				if (cropBitmap == null) {
					cropBitmap = MaterialDownloader.getBitmapFromCache(entity.picUrl);
				}

				Logger.info(logTag, "cropBitmap image size  width = : "
						+ cropBitmap.getWidth() + ",height = "
						+ cropBitmap.getHeight());
				splashImage.setImageBitmap(cropBitmap);
			} else {
				Logger.info(logTag,
						"splash image size  width = : " + splashBitmap.getWidth()
								+ ",height = " + splashBitmap.getHeight());
				splashImage.setImageBitmap(splashBitmap);
			}
			imageView = splashImage;
		}
		return imageView;
	}

	/**
	 * Called from buildBaseParams once the ad is exposed. Starts every template GIF and the main
	 * GIF, then posts dismissTask.
	 */
	private void releaseResources() {
		if (gifViews != null) {
			for (int i = 0; i < gifViews.size(); i++) {
				((GifImageView) gifViews.get(i)).startPlaying();
			}
		}
		if (AdUtils.isGifFile(entity.picUrl) && gifView != null) {
			gifView.startPlaying();
		}

		if (handler != null && dismissTask != null) {
			handler.post(dismissTask);
		}
	}

	/**
	 * Does nothing unless config, its action listener and entity are all present.
	 */
	final void endShow() {
		Logger.info(logTag, "endShow()");

		if (config == null || config.iAdActionListener == null
				|| entity == null) {
			return;
		}

		onExposeEnd(pId, entity);

		// The main video is stopped only for MP4 ads; template GIFs are reset and template videos
		// stopped.
		if (videoView != null && AdUtils.isMp4File(entity.picUrl)) {
			videoView.stopPlayDelayed();
		}

		if (gifViews != null) {
			for (int i = 0; i < gifViews.size(); i++) {
				((GifImageView) gifViews.get(i)).reset();
			}
		}

		if (videoViews != null) {
			for (int i = 0; i < videoViews.size(); i++) {
				((VideoPlayerView) videoViews.get(i)).stopPlayDelayed();
			}
		}

		// Removing the pending dismissTask keeps it from running after onDismiss has been
		// reported.
		handler.removeCallbacks(dismissTask);
		config.iAdActionListener.onDismiss(pId);
	}

	/**
	 * Ends the show first, so exposure end and dismissal are reported before the click.
	 */
	private void finishAd() {
		endShow();
		onClick(pId, entity);
	}

	/**
	 * These static entry points let listener classes in the package reach the private finishAd and
	 * endShow.
	 */
	static void onAdClick(SplashAdView view) {
		view.finishAd();
	}

	static void handleAdClick(SplashAdView view) {
		view.finishAd();
	}

	static void onMediaEnd(SplashAdView view) {
		view.endShow();
	}

	/**
	 * Exposure start, the software layer and playback happen only when the layout was built.
	 * Returns adView, which is null if both layouts failed.
	 */
	@Override
	public final View buildBaseParams() {
		if (config != null && adView != null && entity != null) {
			onExposeStart(pId, entity);

			// On API 11+ adView uses a software layer whenever a main GIF or any template GIF
			// exists.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
					&& (gifView != null || gifViews.size() > 0)) {
				adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			}

			releaseResources();
		}

		// Fades in only the media and info views that exist.
		if (config.showAnimation) {
			if (imageView != null) {
				fadeIn(imageView);
			}
			if (gifView != null) {
				fadeIn(gifView);
			}
			if (videoLayout != null) {
				fadeIn(videoLayout);
			}
			if (infoLayout != null) {
				fadeIn(infoLayout);
			}
		}
		return adView;
	}

	/**
	 * Int codes for the constructor's media kind; values() returns a copy, so callers cannot
	 * change the shared array.
	 */
	static final class MediaType {
		public static final int IMAGE_TYPE = 1;
		public static final int GIF_TYPE = 2;
		public static final int VIDEO_TYPE = 3;
		private static final int[] TYPE_VALUES = { IMAGE_TYPE, GIF_TYPE,
				VIDEO_TYPE };

		private MediaType() {
		}

		public static int[] values() {
			return (int[]) TYPE_VALUES.clone();
		}
	}

	/**
	 * Action codes with the same copy-on-read values() pattern.
	 */
	static final class SplashActionType {
		public static final int LAUNCH_APP = 1;
		public static final int SELF_APP_PAGE = 2;
		public static final int WEB = 3;
		private static final int[] TYPE_VALUES = { LAUNCH_APP, SELF_APP_PAGE,
				WEB };

		private SplashActionType() {
		}

		public static int[] values() {
			return (int[]) TYPE_VALUES.clone();
		}
	}
}
