package com.calvofen.support.widget.actionbar;

import color.support.v7.app.ActionBar;

import com.calvofen.support.app.actionbar.callback.ActionBarCallbacks;

/**
 * Helpers for the action bar of the colour theme.
 */
public class ActionBarUtils {

    /** Shows the back title beside the up arrow; a bar of another theme has none. */
    public static void setBackTitle(ActionBar actionBar, String title) {
        // Only the colour theme's bar implements ActionBarCallbacks; for any other bar, or null,
        // nothing happens.
        if (actionBar instanceof ActionBarCallbacks) {
            ((ActionBarCallbacks) actionBar).setBackText(title);
        }
    }
}
