/*
 * Builds a vertically centred row of an up arrow (hidden at first), a title that takes the spare
 * width and an action menu view, all made in the constructor. Callers drive the bar through the
 * anonymous DecorToolbar from getWrapper(), which reads and writes those child views and holds no
 * state of its own. Embedded tabs go in at child index 2, between the title and the menu.
 */
package color.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.flowmarket.R;
import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.widget.DecorToolbar;
import color.support.v7.internal.widget.ScrollingTabContainerView;

/**
 * A plain bar (title, tabs, action menu in a row) that can stand as the action bar's bar through
 * its wrapper.
 */
public class Toolbar extends LinearLayout {

    private final ImageView upView;
    private final TextView titleView;
    private final ActionMenuView menuView;
    private ScrollingTabContainerView tabView;

    /**
     * Each call goes straight to a child view or to the tabView field; the wrapper keeps nothing
     * itself.
     */
    private final DecorToolbar wrapper = new DecorToolbar() {
        @Override
        public CharSequence getTitle() {
            return titleView.getText();
        }

        @Override
        public void setTitle(CharSequence title) {
            titleView.setText(title);
        }

        @Override
        public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
            upView.setVisibility(showHomeAsUp ? VISIBLE : GONE);
        }

        // The menu view lives inside this bar, so the bar reports itself as never split.
        @Override
        public boolean isSplit() {
            return false;
        }

        @Override
        public void setEmbeddedTabView(ScrollingTabContainerView tabView) {
            // The old tab view is dropped before the new one is stored, so the bar holds at most
            // one tab view; a null argument only removes the old one.
            removeView(Toolbar.this.tabView);
            Toolbar.this.tabView = tabView;
            if (tabView != null) {
                // Index 2 puts the tabs after the arrow (0) and the title (1); the menu view moves
                // from index 2 to 3.
                addView(tabView, 2, new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));
            }
        }

        @Override
        public void setMenu(MenuBuilder menu) {
            menuView.initialize(menu);
        }
    };

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        upView = new ImageView(context);
        upView.setImageResource(R.drawable.color_back_arrow_normal);
        // Stays hidden until the wrapper's setDisplayHomeAsUpEnabled(true) shows it.
        upView.setVisibility(GONE);
        addView(upView);
        titleView = new TextView(context);
        // Width 0 with weight 1 gives the title whatever width the arrow and the menu leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        menuView = new ActionMenuView(context);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public DecorToolbar getWrapper() {
        return wrapper;
    }
}
