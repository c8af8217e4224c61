package com.calvofen.support.animator;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.calvofen.support.util.LogUtil2;

/**
 * Logs an animator, with its target and property when it has them, behind a flag.
 */
public class AnimatorLogUtil {

    public static void logAnimator(boolean enabled, String tag, Animator animator, String msg) {
        // Checked first so the message is not even built when logging is off.
        if (enabled) {
            // An ObjectAnimator is named by property and target, any other animator by its string
            // form.
            String what = animator instanceof ObjectAnimator
                    ? ((ObjectAnimator) animator).getPropertyName() + " of "
                            + ((ObjectAnimator) animator).getTarget()
                    : String.valueOf(animator);
            LogUtil2.d(true, tag, msg + " : " + what + ", " + animator.getDuration() + "ms");
        }
    }
}
