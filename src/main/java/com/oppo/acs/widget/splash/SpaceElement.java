package com.oppo.acs.widget.splash;

/**
 * AdSpace-空控件
 */
public final class SpaceElement extends BaseElement {

}
