package com.calvofen.support.animator;

import android.animation.Animator;

/**
 * Makes an animator at the moment it is played, after {@link #prepare()}.
 */
public interface AnimatorProvider {

    /**
     * Runs before createAnimator, so the animator is built from prepared state.
     */
    void prepare();

    Animator createAnimator();
}
