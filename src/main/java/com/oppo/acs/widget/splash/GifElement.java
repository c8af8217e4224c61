package com.oppo.acs.widget.splash;

/**
 * AdGif类型控件
 */
public final class GifElement extends BaseElement {

}
