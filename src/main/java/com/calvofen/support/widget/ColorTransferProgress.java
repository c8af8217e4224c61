/*
 * A circular transfer-progress view that draws a configured background drawable and strokes an arc
 * over it whose length follows the inherited progress and max values. The constructor reads the
 * drawable from styled attributes and builds the paint, onMeasure sizes the view to that drawable,
 * and onDraw places the drawable by vertical gravity and layout direction before tracing the arc
 * inside the same bounds. Accessibility reports the view as a ProgressBar.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ProgressBar;

import com.coloros.flowmarket.R;
import color.support.v7.internal.widget.ViewUtils;

public class ColorTransferProgress extends ColorLoadProgress {
    private Drawable defaultDrawable;
    private Paint paint;
    /**
     * Read in pixels during field initialisation, so it is set before setupPaint runs in the
     * constructor; it serves as both the stroke width and the arc inset.
     */
    private int strokeWidth = getResources().getDimensionPixelSize(R.dimen.color_upload_or_download_strokewidth);
    private PaintFlagsDrawFilter drawFilter = null;
    private Path path = null;

    public ColorTransferProgress(Context context) {
        this(context, null);
    }

    public ColorTransferProgress(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorLoadProgressStyle);
    }

    public ColorTransferProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The styled attributes are released right after the drawable is read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorLoadProgress, defStyle, 0);
        defaultDrawable = a.getDrawable(R.styleable.ColorLoadProgress_colorDefaultDrawable);
        a.recycle();
        setupPaint();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always takes the drawable's intrinsic size, whatever the parent's measure specs
        // allow.
        setMeasuredDimension(defaultDrawable.getIntrinsicWidth(), defaultDrawable.getIntrinsicHeight());
    }

    private void setupPaint() {
        int progressColor = getResources().getColor(R.color.color_upload_or_download_paintcolor);
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(progressColor);
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The arc is a fraction of a full turn; for example, progress 25 with max 100 gives 90
        // degrees.
        float sweepAngle = progress * 360.0F / max;
        int left = 0;
        int top = 0;
        int right = 0;
        int bottom = 0;

        final Drawable d = defaultDrawable;
        if (defaultDrawable != null) {
            int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
            final int dheight = d.getIntrinsicHeight();
            final int dwidth = d.getIntrinsicWidth();

            switch (verticalGravity) {
                case Gravity.TOP:
                    top = 0;
                    break;

                case Gravity.CENTER_VERTICAL:
                    // Height 100 with a 60-pixel drawable gives top 20.
                    top = (getHeight() - dheight) / 2;
                    break;

                case Gravity.BOTTOM:
                    top = getHeight() - dheight;
                    break;

                default:
                    top = 0;
                    break;
            }

            bottom = top + dheight;
            // In left-to-right layouts left stays 0, so the drawable spans from the left edge to
            // its intrinsic width.
            right = dwidth;
            // In right-to-left layouts the drawable is aligned to the right edge
            if (ViewUtils.isLayoutRtl(this)) {
                left = getWidth() - dwidth;
            }
            if (ViewUtils.isLayoutRtl(this)) {
                right = getWidth();
            }

            d.setBounds(left, top, right, bottom);
            d.draw(canvas);
        }

        // Insetting by half the stroke keeps the stroke inside the drawable bounds; integer
        // division makes a 5-pixel stroke inset by 2.
        int padding = this.strokeWidth / 2;
        Rect rect = new Rect(left + padding, top + padding, right - padding, bottom - padding);
        path.reset();
        // Angle 270 is twelve o'clock on the Android canvas, and a positive sweep runs clockwise.
        path.addArc(new RectF(rect), 270.0F, sweepAngle);
        canvas.drawPath(path, paint);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return ProgressBar.class.getName();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Spoken feedback reads progress as an item index out of max, such as item 30 of 100.
        event.setItemCount(max);
        event.setCurrentItemIndex(progress);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }
}
