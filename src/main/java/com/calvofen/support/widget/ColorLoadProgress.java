/*
 * Holds a progress value kept within 0..max, where max starts at 100, and invalidates the view on
 * each change so subclasses can redraw from the protected fields. The first progress comes from
 * the colorProgress style attribute and is 0 when the attribute is unset.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.coloros.flowmarket.R;

/**
 * Button that carries a download or install progress out of max; subclasses draw it.
 */
public class ColorLoadProgress extends CompoundButton {

    protected int progress;
    protected int max = 100;

    public ColorLoadProgress(Context context) {
        this(context, null);
    }

    public ColorLoadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorLoadProgressStyle);
    }

    public ColorLoadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorLoadProgress, defStyle, 0);
        // The styled value is clamped like any other, so 150 becomes 100.
        setProgress(a.getInteger(R.styleable.ColorLoadProgress_colorProgress, 0));
        a.recycle();
    }

    /** Clamped to 0..max. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setMax(int max) {
        this.max = max;
        // The current progress is clamped again against the new max and the view invalidated:
        // progress 80 after setMax(50) becomes 50.
        setProgress(progress);
    }

    public int getMax() {
        return max;
    }
}
