package color.support.v7.internal.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The context (action mode) bar over the action bar. It follows the bar's show and hide: while it
 * is shown it fades out with a hiding bar and back in with a showing one.
 */
public class OppoActionBarContextView extends LinearLayout {

    private boolean barShowing = true;

    public OppoActionBarContextView(Context context) {
        this(context, null);
    }

    public OppoActionBarContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Joins this bar's fade to the action bar's next show or hide. */
    public void addAnimations(AnimatorSet.Builder builder, boolean animateSplit) {
        if (getVisibility() == View.VISIBLE) {
            // Only a visible context bar joins the animation. It fades toward the opposite of its
            // recorded state: to 0 while the bar shows, since a hide follows, and to 1 while it is
            // hidden.
            builder.with(ObjectAnimator.ofFloat(this, View.ALPHA, barShowing ? 0f : 1f));
        }
    }

    public void onAnimationStart(Animator animation, boolean showBar) {
    }

    public void onAnimationEnd(Animator animation, boolean showBar) {
        // Snaps alpha to the final value and records the state that the next addAnimations fades
        // away from.
        barShowing = showBar;
        setAlpha(showBar ? 1f : 0f);
    }

    public void onAnimationCancel(Animator animation, boolean showBar) {
    }

    public void onAnimationRepeat(Animator animation, boolean showBar) {
    }
}
