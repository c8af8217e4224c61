/*
 * Pairs an empty marker interface with a callback that receives that marker on menu creation.
 */
package com.calvofen.support.widget;

public interface SlideMenuContract {

    interface SlideMenuMarker {

    }

    interface OnMenuCreatedListener {
        public void onMenuCreated(SlideMenuMarker marker);
    }

}
