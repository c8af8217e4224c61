/*
 * Animates a view shut by shrinking its layout height from the measured height to zero over 200 ms
 * with a cubic-bezier interpolator, then hides it and calls the subclass's onCollapseFinished.
 */
package com.calvofen.support.widget;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public abstract class CollapseAnimation extends Animation implements Animation.AnimationListener {

    View target;
    int targetHeight;

    public CollapseAnimation(View target) {
        this.target = target;
        // Height is captured once here, so the target must already be measured; an unmeasured view
        // gives 0 and nothing shrinks.
        targetHeight = this.target.getMeasuredHeight();
        setInterpolator(PathInterpolatorCompat.create(0.133f, 0.000f, 0.300f, 1.000f));
        setDuration(200);
        // The animation is its own listener; replacing the listener stops onCollapseFinished from
        // being called.
        setAnimationListener(this);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The last frame sets GONE instead of height 0, so the layout height keeps its last
        // intermediate value; for other frames, height 300 at time 0.4 gives 300 - 120 = 180.
        if (interpolatedTime == 1f) {
            target.setVisibility(View.GONE);
        } else {
            // shrink the height step by step until the view is hidden
            target.getLayoutParams().height = targetHeight - (int) (targetHeight
                    * interpolatedTime);
            target.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        onCollapseFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public abstract void onCollapseFinished();

}
