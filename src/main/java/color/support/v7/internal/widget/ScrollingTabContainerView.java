package color.support.v7.internal.widget;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * The tab strip of the action bar: a horizontal scroller of the content height it is given.
 */
public class ScrollingTabContainerView extends HorizontalScrollView {

    private int contentHeight;

    public ScrollingTabContainerView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
        // The new height takes effect at the next measure.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A positive height forces an exact measure. Zero or less passes the parent's spec through
        // unchanged.
        if (contentHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
