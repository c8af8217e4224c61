package color.support.v7.internal.widget;

import android.content.Context;

import com.coloros.flowmarket.R;

/**
 * The tab strip of the colour theme's action bar, on the bar's colour.
 */
public class ColorScrollingTabContainerView extends ScrollingTabContainerView {

    private ColorScrollingTabContainerView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.color_scrolling_tabview_bg);
    }

    /**
     * The constructor is private, so every instance comes through here with the themed background.
     */
    public static ScrollingTabContainerView create(Context context) {
        return new ColorScrollingTabContainerView(context);
    }
}
