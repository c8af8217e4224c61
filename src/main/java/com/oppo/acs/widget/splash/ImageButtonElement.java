/*
 * Image button element that adds an image source and a click-to-ad flag to the base fields,
 * reading both from the template and then again from the data node.
 */
package com.oppo.acs.widget.splash;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AdImageButton-图片按钮类型控件
 */
public final class ImageButtonElement extends BaseElement {
	/**
	 * 图片url
	 */
	public String imageSrc;
	/**
	 * 点击后是否跳转到广告详情
	 */
	public boolean clickToAd;

	@Override
	public void fromJson(JSONObject json) throws JSONException {
		// The super call runs first so the base fields are set before the image fields. The null
		// check is repeated because super also accepts null.
		super.fromJson(json);
		if (json != null) {
			if (json.has(AdConstants.KEY_SRC) && !json.isNull(AdConstants.KEY_SRC)) {
				imageSrc = json.getString(AdConstants.KEY_SRC);
			}
			
			if (json.has(AdConstants.KEY_CLICK_TO_AD) && !json.isNull(AdConstants.KEY_CLICK_TO_AD)) {
				// getBoolean accepts a JSON boolean or the strings true and false in any case; any
				// other value throws JSONException.
				clickToAd = json.getBoolean(AdConstants.KEY_CLICK_TO_AD);
			}
		}
	}
	
    @Override
    public void fromClickJson(JSONObject json) throws JSONException {
        super.fromClickJson(json);
        if (json != null) {
            if (json.has(AdConstants.KEY_SRC) && !json.isNull(AdConstants.KEY_SRC)) {
                imageSrc = json.getString(AdConstants.KEY_SRC);
            }
            
            if (json.has(AdConstants.KEY_CLICK_TO_AD) && !json.isNull(AdConstants.KEY_CLICK_TO_AD)) {
                clickToAd = json.getBoolean(AdConstants.KEY_CLICK_TO_AD);
            }
        }
    }
    
	public String toString() {
		return super.toString() + ",clickToAd=" + clickToAd + ",src=" + imageSrc;
	}
}
