/*
 * Text button element that adds font size, color and label text. Only the label can be replaced by
 * the data node, and the font is scaled with the horizontal factor.
 */
package com.oppo.acs.widget.splash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdTextButton-文字按钮类型控件
 */
public final class TextButtonElement extends BaseElement {
	/**
	 * 字体大小
	 */
	public int textSize;
	/**
	 * 文字颜色
	 */
	public String textColor;
	/**
	 * 显示文字
	 */
	public String text;
	
	@Override
	public void applyZoom() {
		// The font size uses scaleX only and truncates like the base fields, so size 25 at scaleX
		// 1.5 becomes 37.
		super.applyZoom();
		textSize *= scaleX;
	}
		
	@Override
	public void fromJson(JSONObject json) throws JSONException {
		super.fromJson(json);
		if (json != null) {
			if (json.has(AdConstants.KEY_TEXT_SIZE) && !json.isNull(AdConstants.KEY_TEXT_SIZE)) {
				textSize = json.getInt(AdConstants.KEY_TEXT_SIZE);
			}
			
			if (json.has(AdConstants.KEY_TEXT_COLOR) && !json.isNull(AdConstants.KEY_TEXT_COLOR)) {
				textColor = json.getString(AdConstants.KEY_TEXT_COLOR);
			}
			
			if (json.has(AdConstants.KEY_TEXT) && !json.isNull(AdConstants.KEY_TEXT)) {
				text = json.getString(AdConstants.KEY_TEXT);
			}
		}
	}
	
    @Override
    public void fromClickJson(JSONObject json) throws JSONException {
        // textSize and textColor come from the template alone; the data node can replace only the
        // label text.
        super.fromClickJson(json);
        if (json != null) {
            if (json.has(AdConstants.KEY_TEXT) && !json.isNull(AdConstants.KEY_TEXT)) {
                text = json.getString(AdConstants.KEY_TEXT);
            }
        }
    }
	
	public String toString() {		
		return super.toString() + ",text=" + text + ",textSize=" + textSize + ",textColor=" + textColor;
	}
}
