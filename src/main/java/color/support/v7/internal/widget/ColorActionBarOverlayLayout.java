/*
 * Adds nothing to ActionBarOverlayLayout: both constructors pass straight through, so it stacks
 * its children vertically exactly as the parent does.
 */
package color.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The overlay layout of the colour theme's screens.
 */
public class ColorActionBarOverlayLayout extends ActionBarOverlayLayout {

    public ColorActionBarOverlayLayout(Context context) {
        this(context, null);
    }

    public ColorActionBarOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
