package com.calvofen.support.app.actionbar.callback;

import android.animation.Animator;

/**
 * What the colour theme's action bar offers beyond the plain action bar: the split menu, the
 * back title, main mode and listeners of its show and hide animations.
 */
public interface ActionBarCallbacks {

    void onSplitMenuSlide(int item, float delta);

    void setSplitMenuPosition(int offset);

    void resetSplitMenu();

    void setMenuUpdateMode(int mode);

    void setAnimationsDisabled(boolean disable);

    void setSplitAnimated(boolean animated);

    void setBackText(CharSequence text);

    void setMainMode(boolean isMainMode);

    /**
     * Listeners are added, not replaced; each hears the bar's show animation.
     */
    void addOnShowListener(Animator.AnimatorListener listener);

    /**
     * Likewise added; each hears the bar's hide animation.
     */
    void addOnHideListener(Animator.AnimatorListener listener);
}
