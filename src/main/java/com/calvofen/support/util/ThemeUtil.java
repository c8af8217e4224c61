/*
 * Reads from a Context a boolean flag in its theme, exposed under four names that all give the
 * same answer, and the final resource id a value resolves to.
 */
package com.calvofen.support.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.coloros.flowmarket.R;

public class ThemeUtil {
    public static boolean isOppoTheme(Context context) {
        TypedArray typedArray;
        if(context != null) {
            // A null context, or a theme without the attribute, gives false; the array is recycled
            // once the value has been read.
            typedArray = context.getTheme().obtainStyledAttributes(R.styleable.OppoTheme);
            boolean value = typedArray.getBoolean(R.styleable.OppoTheme_isOppoTheme, false);
            typedArray.recycle();
            return value;
        } else {
            return false;
        }
    }

    public static boolean isColorTheme(Context context) {
        return isOppoTheme(context);
    }

    public static boolean isSupportTheme(Context context) {
        return isOppoTheme(context);
    }

    public static boolean isCustomTheme(Context context) {
        return isOppoTheme(context);
    }

    public static int resolveResourceId(Context context, int id){
        TypedValue typedValue = new TypedValue();
        // With resolveRefs true, references are followed so that resourceId names the final
        // resource; the context is not null-checked here.
        context.getResources().getValue(id, typedValue, true);
        return typedValue.resourceId;
    }
}
