/*
 * Holds one positioned splash element read from JSON. fromJson fills layout, style and click
 * fields from a template node, fromClickJson then overrides the click fields from the matching
 * data node, and applyZoom converts template coordinates to screen pixels. The two scale factors
 * are static and so are shared by every element; SplashHelper.parseTemplates sets them from the
 * AdView node before zooming anything else. Subclasses extend both parsers and applyZoom by
 * calling the super method first.
 */
package com.oppo.acs.widget.splash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 控件基类
 */
public class BaseElement {
	/**
	 * 元素id
	 */
	public String elementId;
	/**
	 * 排序索引
	 */
	public int sortIndex;
	/**
	 * 元素x位置
	 */
	public int posX;
	/**
	 * 元素y位置
	 */
	public int posY;
	/**
	 * 宽度
	 */
	public int width;
	/**
	 * 高度
	 */
	public int height;
	/**
	 * 类型
	 */
	public int viewType;
	/**
	 * 元素点击url
	 */
	public String clickUrl;
	/**
	 * 背景url
	 */
	public String bgImageUrl;
	/**
	 * 背景颜色
	 */
	public String bgColor;
	/**
	 * 点击跳转类型
	 */
	public int clickType;
	
	/**
	 * y轴缩放系数, 默认为1
	 */
	public static double scaleY = 1;
	/**
	 * x轴缩放系数, 默认为1
	 */
	public static double scaleX = 1;
	
	/**
	 * 按屏幕比例缩放大小
	 */
	public void applyZoom() {
		// Each compound assignment multiplies by a double and casts back to int, truncating toward
		// zero: with scaleX 1.5, posX 101 becomes 151 and width 333 becomes 499. A second call
		// would scale again, so it runs once per element.
		posX *= scaleX;
		posY *= scaleY;
		width *= scaleX;
		height *= scaleY;
	}
	
	/**
	 * 解析模板json
	 */
	public void fromJson(JSONObject json) throws JSONException {
		// A null node changes nothing. Every key is optional: when it is absent or JSON null the
		// field keeps its current value, which is 0 or null for a new element. getInt and
		// getString throw JSONException when a present value cannot be converted.
		if (json != null) {
            if (json.has(AdConstants.KEY_ID) && !json.isNull(AdConstants.KEY_ID)) {
                elementId = json.getString(AdConstants.KEY_ID);
            }
            if (json.has(AdConstants.KEY_INDEX) && !json.isNull(AdConstants.KEY_INDEX)) {
                sortIndex = json.getInt(AdConstants.KEY_INDEX);
            }
			if (json.has(AdConstants.KEY_X) && !json.isNull(AdConstants.KEY_X)) {
				posX = json.getInt(AdConstants.KEY_X);
			}
			
			if (json.has(AdConstants.KEY_Y) && !json.isNull(AdConstants.KEY_Y)) {
				posY = json.getInt(AdConstants.KEY_Y);
			}
			
			if (json.has(AdConstants.KEY_WIDTH) && !json.isNull(AdConstants.KEY_WIDTH)) {
				width = json.getInt(AdConstants.KEY_WIDTH);
			}
			
			if (json.has(AdConstants.KEY_HEIGHT) && !json.isNull(AdConstants.KEY_HEIGHT)) {
				height = json.getInt(AdConstants.KEY_HEIGHT);
			}
			
            if (json.has(AdConstants.KEY_BG_COLOR) && !json.isNull(AdConstants.KEY_BG_COLOR)) {
                bgColor = json.getString(AdConstants.KEY_BG_COLOR);
            }
			
            if (json.has(AdConstants.KEY_VIEW_TYPE) && !json.isNull(AdConstants.KEY_VIEW_TYPE)) {
                viewType = json.getInt(AdConstants.KEY_VIEW_TYPE);
            }
			
			if (json.has(AdConstants.KEY_CLICK_URL) && !json.isNull(AdConstants.KEY_CLICK_URL)) {
			    clickUrl = json.getString(AdConstants.KEY_CLICK_URL);
			}
			
			if (json.has(AdConstants.KEY_BG_IMAGE_URL) && !json.isNull(AdConstants.KEY_BG_IMAGE_URL)) {
                bgImageUrl = json.getString(AdConstants.KEY_BG_IMAGE_URL);
            }
			
	         if (json.has(AdConstants.KEY_CLICK_TYPE) && !json.isNull(AdConstants.KEY_CLICK_TYPE)) {
	             clickType = json.getInt(AdConstants.KEY_CLICK_TYPE);
	         }
		}
	}
	
    /**
     * 解析模板click json
     */
    public void fromClickJson(JSONObject json) throws JSONException {
        // Runs after fromJson, so a value in the data node replaces the template's click type,
        // click URL and background image. A null node, which is what getDataJson returns when no
        // data exists for the element id, leaves the template values in place.
        if (json != null) {
            if (json.has(AdConstants.KEY_CLICK_TYPE) && !json.isNull(AdConstants.KEY_CLICK_TYPE)) {
                clickType = json.getInt(AdConstants.KEY_CLICK_TYPE);
            }
            
            if (json.has(AdConstants.KEY_CLICK_URL) && !json.isNull(AdConstants.KEY_CLICK_URL)) {
                clickUrl = json.getString(AdConstants.KEY_CLICK_URL);
            }
            
            if (json.has(AdConstants.KEY_BG_IMAGE_URL) && !json.isNull(AdConstants.KEY_BG_IMAGE_URL)) {
                bgImageUrl = json.getString(AdConstants.KEY_BG_IMAGE_URL);
            }
        }
    }
	
	/**
	 * bgColor and clickType are not part of this text.
	 */
	public String toString() {
		return "x=" + posX + ",y=" + posY + ",id=" + elementId + ",index=" + sortIndex + ",width=" + width 
				+ ",height=" + height + ",clickUrl=" + clickUrl + ",bgImageUrl=" + bgImageUrl 
				+ ",viewType=" + viewType;
	}
}
