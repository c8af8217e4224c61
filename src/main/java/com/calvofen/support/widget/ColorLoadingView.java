/*
 * Draws an indeterminate loading spinner as a ProgressBar subclass with a fixed size. Each onDraw
 * calls updateAnimation, which works out the elapsed time from startTime, fills either the arc
 * path or the three dot angles and alphas, and posts an invalidate for the next animation frame,
 * so drawing keeps itself running. Types other than large loop a 1500 ms arc that grows and then
 * shrinks; the large type loops 3000 ms, showing the arc first and then three rotating dots. The
 * constructor reads size, type and color from styled attributes, and setLoadingViewType can
 * replace them later, rebuilding the paints and bounds and restarting the clock.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

import com.coloros.flowmarket.R;

import com.calvofen.support.internal.widget.ActionBarAccessibilityHelper;

public class ColorLoadingView extends ProgressBar {

    /**
     * Compared against loadingType; any other value, including the default 0, behaves like medium
     * in updateAnimation and differs only in the size used.
     */
    private final int typeMedium = 1;
    private final int typeLarge = 2;
    private final int defaultStrokeWidth;
    private final int largeStrokeWidth;
    private LinearInterpolator interpolator;
    private float rotationAngle;
    private Paint arcPaint;
    private RectF arcRect;
    private int strokeWidth = 0;
    private int strokeColor = 0;
    private float arcSweep = 0;
    private float arcStart = 0;
    private long startTime;

    /**
     * Set by updateAnimation just before each draw: 1 draws arcPath, 0 draws the three dots.
     */
    private int drawMode;

    /**
     * Dot rotations in degrees, measured from the top of the circle, for the two trailing dots.
     */
    private float secondAngle;
    private float thirdAngle;

    /**
     * Opacity from 0 to 1, multiplied by 255 when applied to dotPaint.
     */
    private float secondAlpha;
    private float thirdAlpha;

    private float centerX;
    private float centerY;

    private Paint dotPaint;
    private Path arcPath;
    /**
     * Set by initPaints so that the first updateAnimation afterwards restarts the clock at the
     * moment of drawing.
     */
    private boolean timeReset;
    private int loadingType = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;
    private Context context = null;
    private boolean typeOverridden = false;
    private ActionBarAccessibilityHelper hoverHelper;
    private String accessString = null;

    /**
     * Reports exactly one virtual item, index 0, covering the whole view, for the hover helper.
     */
    private ActionBarAccessibilityHelper.ActionBarItemProvider accessibilityHelper = new ActionBarAccessibilityHelper.ActionBarItemProvider() {
        private int selectedIndex = -1;

        @Override
        public int getItemCount() {
            return 1;
        }

        @Override
        public int getSelectedIndex() {
            return -1;
        }

        @Override
        public int getFocusedIndex() {
            return -1;
        }

        @Override
        public CharSequence getItemDescription(int index) {
            // accessString is only assigned at the end of the constructor, so until then the
            // class-name fallback is returned.
            return accessString != null ? accessString : getClass().getSimpleName();
        }

        @Override
        public void getItemBounds(int index, Rect outBounds) {
            if (index == 0) {
                outBounds.set(0, 0, viewWidth, viewHeight);
            }
        }

        @Override
        public void performItemAction(int virtualViewId, int eventType, boolean sendImmediately) {
        }

        @Override
        public int getItemAt(float x, float y) {
            // Bounds are inclusive, so a point on the right or bottom edge still hits item 0.
            if (x >= 0 && x <= viewWidth && y >= 0 && y <= viewHeight) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public CharSequence getContentDescription() {
            return ProgressBar.class.getName();
        }
    };

    public ColorLoadingView(Context context) {
        this(context, null);

    }

    public ColorLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorLoadingViewStyle);
    }

    public ColorLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.colorLoadingView, defStyle, 0);

        // Used for both width and height when the attributes leave them unset.
        int defaultViewLength = getResources().getDimensionPixelSize(R.dimen.color_loading_view_default_length);

        viewWidth = a.getDimensionPixelSize(R.styleable.colorLoadingView_colorLoadingViewWidth, defaultViewLength);
        viewHeight = a.getDimensionPixelSize(R.styleable.colorLoadingView_colorLoadingViewHeight, defaultViewLength);

        loadingType = a.getInteger(R.styleable.colorLoadingView_colorLoadingViewType, loadingType);

        defaultStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_strokewidth);

        largeStrokeWidth = context.getResources().getDimensionPixelSize(R.dimen.color_circle_loading_large_strokewidth);

        strokeWidth = defaultStrokeWidth;

        // A large type set in XML only widens the stroke; the color stays the attribute or default
        // value, unlike setLoadingViewType.
        if (typeLarge == loadingType) {
            strokeWidth = largeStrokeWidth;
        }

        int defaultPaintColor = context.getResources().getColor(R.color.color_circle_loading_paintcolor);

        strokeColor = a.getColor(R.styleable.colorLoadingView_colorLoadingViewColor, defaultPaintColor);

        a.recycle();

        // Must follow stroke resolution, because the paints copy strokeWidth and strokeColor when
        // they are built.
        initPaints();

        if (!typeOverridden) {
            initBounds();
        }

        interpolator = new LinearInterpolator();

        hoverHelper = new ActionBarAccessibilityHelper(this);
        hoverHelper.setCallback(accessibilityHelper);

        // Routes accessibility queries through the hover helper and its single-item provider.
        ViewCompat.setAccessibilityDelegate(this, hoverHelper);
        // important for accessibility: yes
        ViewCompat.setImportantForAccessibility(this, 1);
        accessString = context.getString(R.string.color_loading_view_access_string);
    }

    private void initPaints() {
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(strokeColor);
        startTime = System.currentTimeMillis();
        dotPaint = new Paint();
        dotPaint.setStyle(Paint.Style.STROKE);
        dotPaint.setStrokeWidth(strokeWidth);
        dotPaint.setAntiAlias(true);
        dotPaint.setDither(true);
        dotPaint.setColor(strokeColor);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
        timeReset = true;

    }

    /**
     * Values other than 1 or 2 reset to type 0 with the default stroke and keep the current size,
     * since w and h stay at -1. Medium keeps the current color; large switches to the C04 color.
     */
    public void setLoadingViewType(int typeLoading) {
        typeOverridden = true;
        int w = -1;
        int h = -1;
        loadingType = 0;
        strokeWidth = defaultStrokeWidth;
        if (typeLoading == typeMedium) {
            loadingType = 1;
            w = context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_medium_width);
            h = context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_medium_height);
        }
        if (typeLoading == typeLarge) {
            loadingType = 2;
            strokeWidth = largeStrokeWidth;
            strokeColor = context.getResources().getColor(R.color.C04);
            w = context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_large_width);
            h = context.getResources().getDimensionPixelSize(R.dimen.color_loading_view_large_height);
        }
        if (w != -1) {
            viewWidth = w;
        }
        if (w != -1) {
            viewHeight = h;
        }
        initPaints();
        initBounds();
    }

    private void initBounds() {
        // Insets the arc by a full stroke width on each side. For example, a 48x48 view with
        // stroke 4 gives the rect (4,4,44,44) and the center (24,24).
        int l = strokeWidth + 0;
        int t = strokeWidth + 0;

        int r = viewWidth - strokeWidth;
        int b = viewHeight - strokeWidth;

        arcRect = new RectF(l, t, r, b);
        centerX = l + (r - l) / 2.0F;
        centerY = (b - t) / 2.0F + t;
        arcPath = new Path();
    }

    @Override
    public void onDraw(Canvas canvas) {
        updateAnimation();
        switch (drawMode) {

            case 0: {
                for (int i = 0; i < 3; i++) {
                    canvas.save();
                    canvas.translate(centerX, centerY);
                    switch (i) {
                        case 0:
                            canvas.rotate(rotationAngle);
                            dotPaint.setAlpha(255);
                            break;
                        case 1:
                            canvas.rotate(secondAngle);
                            dotPaint.setAlpha((int) (secondAlpha * 255));
                            break;
                        case 2:
                            canvas.rotate(thirdAngle);
                            dotPaint.setAlpha((int) (thirdAlpha * 255));
                            break;
                    }
                    // After translating to the center and rotating, this point lies on the top of
                    // the circle at the rotated angle; the round cap makes it a dot as wide as the
                    // stroke.
                    canvas.drawPoint(0, arcRect.top - centerY, dotPaint);
                    canvas.restore();
                }
                break;
            }
            case 1: {
                canvas.drawPath(arcPath, arcPaint);
                break;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs and always reports the size resolved from attributes or type.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    private void updateAnimation() {
        if (timeReset) {
            startTime = System.currentTimeMillis();
            timeReset = false;
        }
        long currentTime;

        // the large type runs 1500 ms of arc followed by 1500 ms of rotating dots
        if (typeLarge != loadingType) {
            // Wraps the elapsed time into one cycle. For example, 3700 ms gives 700 for both
            // periods, which is the arc phase.
            currentTime = (System.currentTimeMillis() - startTime) % 1500;
        } else {
            currentTime = (System.currentTimeMillis() - startTime) % 3000;
        }
        arcPath.reset();

        if (typeLarge != loadingType) {
            drawMode = 1;
            float time = currentTime / 1500.0f;
            time = clamp(0.0F, 1.0F, time);
            arcStart = computeArcStart(time);
            arcSweep = computeArcSweep(arcStart);
            // Android measures angles clockwise from three o'clock, so the -90 puts 0 at the top.
            // The arc ends at arcStart-90 and trails back by arcSweep. At time 0.75 it starts at
            // 607.5-135-90=382.5 with a 135 degree sweep.
            arcPath.arcTo(arcRect, arcStart - arcSweep - 90, arcSweep);
        }

        if (typeLarge == loadingType) {
            // currentTime runs from 0 to 2999, so exactly 1500 still counts as arc.
            if (currentTime <= 1500) {
                drawMode = 1;
                float time = currentTime / 1500.0f;
                time = clamp(0.0F, 1.0F, time);
                arcStart = computeArcStart(time);
                arcSweep = computeArcSweep(arcStart);
                arcPath.arcTo(arcRect, arcStart - arcSweep - 90, arcSweep);
            }
        }

        if (typeLarge == loadingType) {
            if (currentTime > 1500) {
                drawMode = 0;
                // Time into the dot phase. For example, currentTime 2250 gives time 0.5 and a lead
                // dot at 180 degrees.
                float tempTime = currentTime - 1500;
                float time = tempTime / 1500.0f;
                time = clamp(0.0F, 1.0F, time);
                float interpolationTime = interpolator.getInterpolation(time);
                rotationAngle = interpolationTime * 360;

                secondAngle = computeSecondAngle(rotationAngle);
                thirdAngle = computeThirdAngle(rotationAngle);
                secondAlpha = computeSecondAlpha(rotationAngle);
                thirdAlpha = computeThirdAlpha(rotationAngle);
            }
        }

        // A new Runnable is posted each frame; postOnAnimation runs it on the next frame, so
        // onDraw and updateAnimation repeat while the view is drawn.
        Runnable mPost = new Runnable() {
            @Override
            public void run() {
                invalidate();
            }
        };

        ViewCompat.postOnAnimation(this, mPost);
    }

    /**
     * The third dot stays hidden up to 90, fades in until 120 (105 gives 0.5), stays opaque until
     * 270, and fades out by 300.
     */
    private float computeThirdAlpha(float rotationAngle) {
        if (rotationAngle <= 90) {
            return 0.0f;
        } else if (rotationAngle <= 120 && rotationAngle > 90) {
            return (float) ((rotationAngle - 90) * 1.0 / 30);
        } else if (rotationAngle <= 270 && rotationAngle > 120) {
            return 1.0f;
        } else if (rotationAngle <= 300 && rotationAngle > 270) {
            return (float) (1 - (rotationAngle - 270) * 1.0 / 30);
        } else {
            return 0.0f;
        }
    }

    /**
     * The second dot fades in over 30 to 60, stays opaque until 330, and fades over 330 to 360
     * (345 gives 0.5).
     */
    private float computeSecondAlpha(float rotationAngle) {

        if (rotationAngle <= 30) {
            return 0.0f;
        } else if (rotationAngle <= 60 && rotationAngle > 30) {
            return (float) ((rotationAngle - 30) * 1.0 / 30);
        } else if (rotationAngle <= 330 && rotationAngle > 60) {
            return 1.0f;
        } else {
            return (float) (1 - (rotationAngle - 330) * 1.0 / 30);
        }
    }

    /**
     * Trails the lead by 30 degrees but moves 1.5 times as fast between 270 and 300. At 300 it
     * reaches 285, only 15 behind. Past 300 it falls back to a 30 degree lag, where its alpha is
     * 0.
     */
    private float computeThirdAngle(float rotationAngle) {
        if (rotationAngle > 270 && rotationAngle <= 300) {
            return (float) ((270 + (rotationAngle - 270) * 3 * 1.0 / 2) - 30);
        } else {
            return (rotationAngle - 30);
        }

    }

    /**
     * Trails by 15 degrees up to 330, then gains at 1.5 times the speed. At 360 it gives
     * 330+45-15=360, level with the lead dot.
     */
    private float computeSecondAngle(float rotationAngle) {
        if (rotationAngle <= 330) {
            return (rotationAngle - 15);
        } else {
            return (float) ((330 + (rotationAngle - 330) * 3 * 1.0 / 2) - 15);
        }
    }

    /**
     * Moves the head from 0 to 495 in the first half and from 495 to 720 in the second. For
     * example, time 0.75 gives tempTime 0.5 and 112.5+495=607.5.
     */
    private float computeArcStart(float time) {
        if (time <= 0.5f) {
            return (float) (interpolator.getInterpolation(time * 2) * 495);
        } else {
            float tempTime = (float) (2 * (time - 0.5));
            return (float) (interpolator.getInterpolation(tempTime) * 225 + 495);
        }
    }

    /**
     * The sweep grows from 0 to 270 as the start reaches 495, then shrinks back to 0 at 720. For
     * example, 607.5 gives 270-112.5*270/225=135.
     */
    private float computeArcSweep(float arcStart) {
        if (arcStart <= 495) {
            return (float) (arcStart * 270 * 1.0 / 495);
        } else {
            return (float) (270 - (arcStart - 495) * 270 * 1.0 / 225);
        }

    }

    /**
     * The arguments are ordered min, max, value, unlike many clamp helpers.
     */
    public static float clamp(float min, float max, float value) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    protected boolean dispatchHoverEvent(MotionEvent event) {
        // The hover helper gets the event first, and only events it does not consume reach the
        // ProgressBar handling.
        if (hoverHelper != null) {
            if (hoverHelper.dispatchHoverEvent(event)) {
                return true;
            }
        }
        return super.dispatchHoverEvent(event);
    }
}
