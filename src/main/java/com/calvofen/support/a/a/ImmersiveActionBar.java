package com.calvofen.support.a.a;

import color.support.v7.app.ActionBar;
import color.support.v7.internal.windowdecor.ActionBarBase;

/**
 * The action bar of an immersive page.
 */
public class ImmersiveActionBar {

    /**
     * true takes the bar away at once, without its slide, so the page has the window; false
     * brings it back.
     */
    public static void setHidden(ActionBar actionBar, boolean hide) {
        ((ActionBarBase) actionBar).setShown(!hide, false);
    }
}
