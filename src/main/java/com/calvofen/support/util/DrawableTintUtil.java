package com.calvofen.support.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * 给控件 Drawable 设置颜色的工具类。
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class DrawableTintUtil {

    /**
     * 返回使用颜色 tint 后的 originalDrawable。
     * @param originalDrawable 原始 Drawable
     * @param colors 要应用到原始 Drawable 的颜色列表
     * @return Drawable
     */
    public static Drawable tintDrawable(Drawable originalDrawable, ColorStateList colors) {
        // Wraps the drawable before tinting, and the tint is applied to a mutated copy so other
        // users of the same drawable keep their colors.
        Drawable wrappedDrawable = DrawableCompat.wrap(originalDrawable);
        DrawableCompat.setTintList(wrappedDrawable.mutate(), colors);

        // Callers must use the returned wrapper, because the original drawable is not tinted.
        return wrappedDrawable;
    }

    /**
     * 返回使用颜色 tint 后的 originalDrawable。
     * @param originalDrawable 原始 Drawable
     * @param tintColor 要应用到原始 Drawable 的颜色
     * @return Drawable
     */
    public static Drawable tintDrawable(Drawable originalDrawable, int tintColor) {
        Drawable wrappedDrawable = DrawableCompat.wrap(originalDrawable);
        DrawableCompat.setTint(wrappedDrawable.mutate(), tintColor);

        return wrappedDrawable;
    }
}
