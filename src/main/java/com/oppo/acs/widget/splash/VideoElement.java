package com.oppo.acs.widget.splash;

/**
 * AdVideo类型控件
 */
public final class VideoElement extends BaseElement {

}
