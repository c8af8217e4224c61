/*
 * Tip bar element with a title line and a content line. Font sizes, colors and the
 * title-to-content margin come from the template, and both texts can afterwards be replaced by the
 * data node. applyZoom resizes both fonts by the horizontal factor.
 */
package com.oppo.acs.widget.splash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdTip-提示文字条类型控件
 */
public final class TipElement extends BaseElement {
	/**
	 * 标题文字字体大小
	 */
	public int titleTextSize;
	/**
	 * 标题文字颜色
	 */
	public String titleTextColor;
	/**
	 * 内容文字字体大小
	 */
	public int contentTextSize;
	/**
	 * 内容文字颜色
	 */
	public String contentTextColor;
	/**
	 * 标题文字
	 */
	public String titleText;
	/**
	 * 内容文字
	 */
	public String contentText;
	/**
	 * 标题文字与内容的间距
	 */
	public int titleMarginContent;

	@Override
	public void applyZoom() {
		// Both font sizes follow scaleX even though the bar's height follows scaleY, so scaleX 2
		// turns sizes 14 and 12 into 28 and 24. titleMarginContent is not scaled, so the gap keeps
		// its template value on every screen.
		super.applyZoom();
		titleTextSize *= scaleX;
		contentTextSize *= scaleX;
	}
		
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// Super runs first to fill the base layout. Every tip key is optional and keeps its
		// current value when it is absent or JSON null.
		super.fromJson(json);
		if (json != null) {
			if (json.has(AdConstants.KEY_TITLE_TEXT_SIZE) && !json.isNull(AdConstants.KEY_TITLE_TEXT_SIZE)) {
				titleTextSize = json.getInt(AdConstants.KEY_TITLE_TEXT_SIZE);
			}
									
			if (json.has(AdConstants.KEY_CONTENT_TEXT_SIZE) && !json.isNull(AdConstants.KEY_CONTENT_TEXT_SIZE)) {
				contentTextSize = json.getInt(AdConstants.KEY_CONTENT_TEXT_SIZE);
			}
			
			if (json.has(AdConstants.KEY_TITLE_TEXT_COLOR) && !json.isNull(AdConstants.KEY_TITLE_TEXT_COLOR)) {
				titleTextColor = json.getString(AdConstants.KEY_TITLE_TEXT_COLOR);
			}
			
			if (json.has(AdConstants.KEY_CONTENT_TEXT_COLOR) && !json.isNull(AdConstants.KEY_CONTENT_TEXT_COLOR)) {
				contentTextColor = json.getString(AdConstants.KEY_CONTENT_TEXT_COLOR);
			}
			
			if (json.has(AdConstants.KEY_TITLE_MARGIN_CONTENT) && !json.isNull(AdConstants.KEY_TITLE_MARGIN_CONTENT)) {
				titleMarginContent = json.getInt(AdConstants.KEY_TITLE_MARGIN_CONTENT);
			}
			
			if (json.has(AdConstants.KEY_TITLE_TEXT) && !json.isNull(AdConstants.KEY_TITLE_TEXT)) {
				titleText = json.getString(AdConstants.KEY_TITLE_TEXT);
			}
			
			if (json.has(AdConstants.KEY_CONTENT_TEXT) && !json.isNull(AdConstants.KEY_CONTENT_TEXT)) {
				contentText = json.getString(AdConstants.KEY_CONTENT_TEXT);
			}
		}
	}
	
    @Override
    public void fromClickJson(JSONObject json) throws JSONException {
        // Only the two texts can be replaced here. With a null data node the template texts stay.
        super.fromClickJson(json);
        if (json != null) {
            if (json.has(AdConstants.KEY_TITLE_TEXT) && !json.isNull(AdConstants.KEY_TITLE_TEXT)) {
                titleText = json.getString(AdConstants.KEY_TITLE_TEXT);
            }
            
            if (json.has(AdConstants.KEY_CONTENT_TEXT) && !json.isNull(AdConstants.KEY_CONTENT_TEXT)) {
                contentText = json.getString(AdConstants.KEY_CONTENT_TEXT);
            }
        }
    }
	
	public String toString() {		
		return super.toString() + ",titleText=" + titleText + ",contentText=" + contentText 
				+ ",titleTextSize=" + titleTextSize + ",contentTextSize=" + contentTextSize
				+ ",titleTextColor=" + titleTextColor + ",contentTextColor=" + contentTextColor
				+ ",titleMarginContent=" + titleMarginContent;
	}
}
