/*
 * Draws a bitmap scaled to cover the area above a header strip, then fills a strip of mirrorHeight
 * pixels below it with an upside-down copy that fades out. onLayout sets the content width and
 * mirrorTop, which is the content height minus the header height. setimage records the bitmap and
 * its size, and onDraw draws nothing until it has been called. Each draw rebuilds the matrix and
 * shaders from these values, so changes take effect on the next invalidate.
 */
package com.calvofen.support.widget.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.coloros.flowmarket.R;

public class BannerMirroGradientView extends View {
    private Paint paint = new Paint();
    /**
     * Header height in pixels; onLayout subtracts it from the content height to find where the
     * reflection starts.
     */
    private int headerHeight = -1;
    private Bitmap image = null;
    private int viewWidth = -1;
    /**
     * Y coordinate where the scaled image ends and the faded reflection begins.
     */
    private int mirrorTop = -1;
    private int imageHeight = -1;
    private int imageWidth = -1;
    private Matrix matrix = null;
    private BitmapShader shader = null;
    private int mirrorHeight = -1;

    public BannerMirroGradientView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.headerHeight = getResources().getDimensionPixelSize(R.dimen.content_header_menu_container_height);
        this.mirrorHeight = getResources().getDimensionPixelSize(R.dimen.content_header_menu_mirror_height);
    }

    public BannerMirroGradientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerMirroGradientView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float offset = 0.0f;
        if (this.image != null) {
            float translate;
            this.matrix = new Matrix();
            float scale;
            // Cross-multiplying compares the two aspect ratios without division. An image that is
            // relatively wider is scaled to mirrorTop and centred horizontally; otherwise it is
            // scaled to the width and centred vertically. Example: a 400x200 image, width 300 and
            // mirrorTop 200 give 80000 > 60000, so scale 1.0 and offset -50, cropping 50 px on
            // each side.
            if (this.imageWidth * this.mirrorTop > this.viewWidth * this.imageHeight) {
                scale = ((float) this.mirrorTop) / ((float) this.imageHeight);
                offset = 0.5f * (this.viewWidth - (this.imageWidth * scale));
                translate = 0.0f;
            } else {
                scale = ((float) this.viewWidth) / ((float) this.imageWidth);
                translate = 0.5f * (this.mirrorTop - (this.imageHeight * scale));
            }
            this.matrix.setScale(scale, scale);
            this.matrix.postTranslate(Math.round(offset), Math.round(translate));
            canvas.drawBitmap(this.image, this.matrix, this.paint);
            // Flips the placement matrix vertically. The shader then samples the image upside
            // down, with vertical MIRROR tiling and horizontal CLAMP filling the strip under
            // mirrorTop.
            this.matrix.postScale(1.0f, -1.0f);
            this.shader = new BitmapShader(this.image, Shader.TileMode.CLAMP, Shader.TileMode.MIRROR);
            this.shader.setLocalMatrix(this.matrix);
            LinearGradient lg = new LinearGradient(0.0f, this.mirrorTop, 0.0f, this.mirrorTop + this.mirrorHeight, Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP);
            // DST_IN keeps the bitmap's pixels weighted by the gradient's alpha, so the reflection
            // is fully opaque at mirrorTop and transparent at mirrorTop + mirrorHeight.
            ComposeShader gradientShader = new ComposeShader(this.shader, lg, new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            this.paint.setShader(gradientShader);
            canvas.drawRect(0.0f, this.mirrorTop, getWidth(), this.mirrorTop + this.mirrorHeight, this.paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = (getWidth() - getPaddingLeft()) - getPaddingRight();
        this.mirrorTop = (getHeight() - getPaddingTop()) - getPaddingBottom();
        this.mirrorTop -= this.headerHeight;
    }

    /**
     * The bitmap must be non-null because its size is read at once; the view is not invalidated
     * here.
     */
    public void setimage(Bitmap image) {
        this.image = image;
        this.imageWidth = this.image.getWidth();
        this.imageHeight = this.image.getHeight();
    }
}
