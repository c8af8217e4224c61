/*
 * Draws the button in three layers. First the track drawable fills the whole view, then the
 * progress drawable runs from the left edge over progress / max of the width, and last the parent
 * draws the button's own content on top. Either drawable comes from a style attribute and may be
 * missing, and a missing one is skipped.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.coloros.flowmarket.R;

/**
 * Install button of the bottom bar: its track drawable, the progress drawable filled from the left
 * up to progress / max of the width, and its text on top.
 */
public class ColorInstallLoadProgress extends ColorLoadProgress {

    private final Drawable loadBg;
    private final Drawable loadProgress;

    public ColorInstallLoadProgress(Context context) {
        this(context, null);
    }

    public ColorInstallLoadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorLoadProgressStyle);
    }

    public ColorInstallLoadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorInstallLoadProgress, defStyle, 0);
        loadBg = a.getDrawable(R.styleable.ColorInstallLoadProgress_colorInstallLoadBg);
        loadProgress = a.getDrawable(R.styleable.ColorInstallLoadProgress_colorInstallLoadProgress);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loadBg != null) {
            loadBg.setBounds(0, 0, getWidth(), getHeight());
            loadBg.draw(canvas);
        }
        // The max > 0 check keeps the width division from dividing by zero.
        if (loadProgress != null && max > 0) {
            // The multiplication comes before the integer division to keep precision: width 300,
            // progress 40, max 100 gives 300 * 40 / 100 = 120 px filled.
            loadProgress.setBounds(0, 0, getWidth() * progress / max, getHeight());
            loadProgress.draw(canvas);
        }
        // The parent draws last, so the text sits over both drawables.
        super.onDraw(canvas);
    }
}
