/*
 * Draws a row of page dots from two bitmaps, normal and focused, scaled to the pointWidth x
 * pointHeight set in styled attributes. setPages stores the count and the focused index, then
 * redraws. onDraw centres the row, shrinks the spacing when the dots do not fit, and runs right to
 * left in RTL layouts. Each dot is drawn between its row slot and a target from computePointX,
 * weighted by animationProgress. While the animating flag is set, each draw calls updateAnimation,
 * which advances progress and paint alpha and invalidates again until the duration has passed.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.coloros.flowmarket.R;

public class PagePointView extends ImageView {
    private Interpolator interpolator;
    private Paint paint;
    private int pageCount;
    private int currentPage;
    private Bitmap normalBitmap;
    private Bitmap focusedBitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private int pointWidth;
    private int pointHeight;
    private int pointSpacing;
    /**
     * At 0 each dot sits at its row slot, at 1 at its computePointX target; it starts at 0.
     */
    private float animationProgress;
    private int animationDuration;
    private long animationStartTime;
    private boolean animating;
    /**
     * Number of evenly spaced slots that computePointX divides the available width into.
     */
    private int maxVisiblePoints;
    private int edgePadding;
    private int pointSpacingHint;
    private int dotStep;
    private int startOffset;
    private float fadeRatio;
    /**
     * Paint alpha reached when animation progress is 1.
     */
    private int maxAlpha;

    public PagePointView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint();
        this.pageCount = 1;
        this.currentPage = 0;
        this.normalBitmap = null;
        this.focusedBitmap = null;
        this.bitmapWidth = 0;
        this.bitmapHeight = 0;
        this.pointWidth = 0;
        this.pointHeight = 0;
        this.pointSpacing = 0;
        this.animationProgress = 0.0f;
        this.animationDuration = 0;
        this.animationStartTime = 0;
        this.animating = false;
        this.maxVisiblePoints = 11;
        this.edgePadding = 40;
        this.pointSpacingHint = 5;
        this.dotStep = 4;
        this.startOffset = 20;
        this.fadeRatio = 0.8f;
        this.maxAlpha = 255;
        // pointWidth and pointHeight default to 0, and createScaledBitmap rejects a zero size, so
        // both must be set in the view's attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PagePointView, defStyleAttr, 0);
        this.pointSpacing = typedArray.getDimensionPixelOffset(R.styleable.PagePointView_internalspace_between_point, 0);
        this.pointWidth = typedArray.getDimensionPixelOffset(R.styleable.PagePointView_pointWidth, 0);
        this.pointHeight = typedArray.getDimensionPixelOffset(R.styleable.PagePointView_pointHeight, 0);
        Resources resources = getResources();
        recycleBitmaps();
        this.normalBitmap = getScaledBitmap(resources, R.drawable.color_page_point_normal);
        this.focusedBitmap = getScaledBitmap(resources, R.drawable.color_page_point_focused);
        // Layout uses the normal bitmap's size for both kinds of dot.
        this.bitmapWidth = this.normalBitmap.getWidth();
        this.bitmapHeight = this.normalBitmap.getHeight();
        typedArray.recycle();
    }

    /**
     * Draws pageCount points with the one at currentPage focused.
     */
    public void setPages(int pageCount, int currentPage) {
        // No range check: a currentPage outside 0..pageCount-1 leaves no dot focused.
        this.pageCount = pageCount;
        this.currentPage = currentPage;
        invalidate();
    }

    private Bitmap getScaledBitmap(Resources resources, int id) {
        return Bitmap.createScaledBitmap(BitmapFactory.decodeResource(resources, id), this.pointWidth, this.pointHeight, true);
    }

    private void recycleBitmaps() {
        if (this.normalBitmap != null && !this.normalBitmap.isRecycled()) {
            this.normalBitmap.recycle();
            this.normalBitmap = null;
        }
        if (this.focusedBitmap != null && !this.focusedBitmap.isRecycled()) {
            this.focusedBitmap.recycle();
            this.focusedBitmap = null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Removes any drawable set in the layout so that only the dots drawn in onDraw show.
        setImageDrawable(null);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        // Downward focus without a source rect is refused.
        if (direction == FOCUS_DOWN && previouslyFocusedRect == null) {
            return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    @Override
    public boolean isLayoutRtl() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            // getLayoutDirection exists from API 17.
            return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int spacing = this.pointSpacing;
        int width = getWidth();
        int height = getHeight();
        int pages = this.pageCount;
        int current = this.currentPage;
        int gaps = pages > 0 ? pages - 1 : 0;
        // Example: 5 pages, 20 px dots, spacing 10 and no padding need 4*10 + 100 = 140 px; in a
        // width of 300 the row starts at (300-140)/2 = 80.
        int desiredWidth = gaps * spacing + ((paddingLeft + paddingRight) + (this.bitmapWidth * pages));
        int left = ((width - desiredWidth) / 2) + paddingLeft;
        if (desiredWidth > width) {
            // Not enough room: shrink the spacing so that all points fit
            spacing = gaps > 0 ? (((width - paddingLeft) - paddingRight) - (this.bitmapWidth * pages)) / gaps : 0;
            left = paddingLeft;
        }
        // In RTL the first dot takes the right-most slot and later dots step left.
        int startX = isLayoutRtl() ? (width - left) - this.bitmapWidth : left;
        int y = (height - this.bitmapHeight) / 2;
        for (int i = 0; i < pages; i++) {
            int destX = computePointX(startX, i, pages, (width - paddingLeft) - paddingRight, spacing);
            if (i == current) {
                // x = startX + (destX - startX) * animationProgress, blending slot and target.
                canvas.drawBitmap(this.focusedBitmap, (destX - startX) * this.animationProgress + startX, y, this.paint);
            } else {
                canvas.drawBitmap(this.normalBitmap, (destX - startX) * this.animationProgress + startX, y, this.paint);
            }
            if (isLayoutRtl()) {
                startX -= this.bitmapWidth + spacing;
            } else {
                startX += this.bitmapWidth + spacing;
            }
        }
        // Runs after drawing, so the next frame's progress comes from this draw.
        if (this.animating) {
            updateAnimation();
        }
    }

    @Override
    public void onAnimationEnd() {
        super.onAnimationEnd();
        clearAnimation();
    }

    private void updateAnimation() {
        int elapsedTime = (int) (AnimationUtils.currentAnimationTimeMillis() - this.animationStartTime);
        if (elapsedTime >= this.animationDuration) {
            this.animating = false;
        }
        // Example: duration 300 and 150 ms elapsed give progress 0.5 and alpha 127. The lower
        // bound keeps progress above zero.
        float progress = Math.min(1.0f, Math.max(Float.MIN_VALUE, ((float) elapsedTime) / ((float) this.animationDuration)));
        this.animationProgress = this.interpolator.getInterpolation(progress);
        // Alpha follows the linear progress, not the interpolated one.
        this.paint.setAlpha((int) (this.maxAlpha * progress));
        invalidate();
    }

    private int computePointX(int startX, int position, int count, int availableWidth, int spacing) {
        // Twice the distance from the row centre: for 5 dots this gives -4, -2, 0, 2, 4, and only
        // the middle dot of an odd count gets 0.
        int offsetFromCenter = (position * 2) + 1 - count;
        if (this.animationProgress >= 0.0f) {
            if (offsetFromCenter != 0) {
                // Example: available width 300 gives step (300-40)/10 = 26; for 5 dots, position 0
                // lands at 20 + 6*26/2 = 98. The centre dot keeps startX.
                int step = (availableWidth - this.edgePadding) / (this.maxVisiblePoints - 1);
                startX = this.startOffset + (this.maxVisiblePoints - count) * step / 2 + step * position;
            }
        } else if (offsetFromCenter != 0) {
            // Moves each dot half a spacing toward the centre: offset -4 with spacing 10 gives 40
            // / -4 / 2 = -5, so startX grows by 5.
            startX -= Math.abs(offsetFromCenter) * spacing / offsetFromCenter / 2;
        }
        return startX;
    }
}
