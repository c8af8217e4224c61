/*
 * Holds the string keys read from the splash template and data JSON, plus the top-level section
 * names that pick each element type in the template. BaseElement and its subclasses look up single
 * fields by the KEY_ constants, while SplashHelper.parseTemplates looks up whole element sections
 * by the AD_..._TYPE names.
 */
package com.oppo.acs.widget.splash;

/**
 * 键值常量
 */
public final class AdConstants {
	/**
	 * AdTip控件 
	 * 标题文字与内容的间距
	 */
	public static final String KEY_TITLE_MARGIN_CONTENT = "titleMarginContent";
	
	/**
	 * Read only by TipElement.fromJson from the template, so the data JSON cannot change the title
	 * color.
	 */
	public static final String KEY_TITLE_TEXT_COLOR = "titleTextColor";
	
	/**
	 * Title font size, which TipElement.applyZoom multiplies by the horizontal scale factor.
	 */
	public static final String KEY_TITLE_TEXT_SIZE = "titleTextSize";
	
	/**
	 * Read from both the template and the data JSON; the data value is applied second and wins.
	 */
	public static final String KEY_TITLE_TEXT = "titleText";
	
	/**
	 * Parsed by BaseElement.fromJson for every element type, but not by fromClickJson.
	 */
	public static final String KEY_BG_COLOR = "bgColor";
	
	/**
	 * Content color of a tip, taken from the template only, like the title color.
	 */
	public static final String KEY_CONTENT_TEXT_COLOR = "contentTextColor";
	
	/**
	 * Scaled by scaleX together with the title size.
	 */
	public static final String KEY_CONTENT_TEXT_SIZE = "contentTextSize";
	
	/**
	 * Like the title text, it can be replaced from the data JSON.
	 */
	public static final String KEY_CONTENT_TEXT = "contentText";
	
	/**
	 * 控件类型
	 */
	public static final int TYPE_1 = 1;
	
	/**
	 * 控件类型
	 */
	public static final int TYPE_2 = 2;
	
	/**
	 * 控件类型
	 */
	public static final int TYPE_3 = 3;
	
	/**
	 * AdView控件
	 */
	public static final String AD_VIEW_TYPE = "AdView";
	
	/**
	 * AdImageButton控件
	 */
	public static final String AD_IMAGE_BUTTON_TYPE = "AdImageButton";
	
	/**
	 * AdTextButton控件
	 */
	public static final String AD_TEXT_BUTTON_TYPE = "AdTextButton";
	
	/**
	 * AdTip控件
	 */
	public static final String AD_TIP_TYPE = "AdTip";
	
	/**
	 * AdGif控件
	 */
	public static final String AD_GIF_TYPE = "AdGif";
	
	/**
	 * AdVideo控件
	 */
	public static final String AD_VIDEO_TYPE = "AdVideo";
	
	/**
	 * AdSpace控件
	 */
	public static final String AD_SPACE_TYPE = "AdSpace";
	
	/**
	 * 元素id
	 */
	public static final String KEY_ID = "id";
	
	/**
	 * 排序索引
	 */
	public static final String KEY_INDEX = "index";
	/**
	 * 元素x位置
	 */
	public static final String KEY_X = "x";
	/**
	 * 元素y位置
	 */
	public static final String KEY_Y = "y";
	/**
	 * 宽度
	 */
	public static final String KEY_WIDTH = "width";
	/**
	 * 高度
	 */
	public static final String KEY_HEIGHT = "height";
	/**
	 * 点击类型
	 */
	public static final String KEY_CLICK_TYPE = "clickType";
	/**
	 * 点击url
	 */
	public static final String KEY_CLICK_URL = "clickUrl";
	/**
	 * 背景图片url
	 */
	public static final String KEY_BG_IMAGE_URL = "bgImageUrl";
	/**
	 * 控件类型
	 */
	public static final String KEY_VIEW_TYPE = "viewType";
	
	/**
	 * 图片url
	 */
	public static final String KEY_SRC = "src";
	/**
	 * 点击后是否跳转到广告详情
	 */
	public static final String KEY_CLICK_TO_AD = "clickToAd";
	
	/**
	 * 文字
	 */
	public static final String KEY_TEXT = "text";
	/**
	 * 字体大小
	 */
	public static final String KEY_TEXT_SIZE = "textSize";
	/**
	 * 字体颜色
	 */
	public static final String KEY_TEXT_COLOR = "textColor";

}
