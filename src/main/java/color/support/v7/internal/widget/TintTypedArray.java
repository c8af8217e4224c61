package color.support.v7.internal.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

/**
 * Wraps the TypedArray of a styled-attributes lookup; recycle it once the values are read.
 */
public class TintTypedArray {
    private final TypedArray wrapped;

    private TintTypedArray(TypedArray wrapped) {
        this.wrapped = wrapped;
    }

    public static TintTypedArray obtainStyledAttributes(Context context, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        // The attribute lookup goes straight to the context; the result must be recycled by the
        // caller.
        return new TintTypedArray(context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    public void recycle() {
        // Call this once, after the last read. The wrapped array must not be used afterwards.
        this.wrapped.recycle();
    }
}
