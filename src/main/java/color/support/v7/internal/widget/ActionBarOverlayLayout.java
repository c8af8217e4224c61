package color.support.v7.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The top of a screen with an action bar: the bar container above the content, the split bar
 * below it.
 */
public class ActionBarOverlayLayout extends LinearLayout {

    public ActionBarOverlayLayout(Context context) {
        this(context, null);
    }

    public ActionBarOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set in code after super, so the stacking holds whatever orientation the layout
        // attributes give.
        setOrientation(VERTICAL);
    }
}
