package color.support.v7.internal.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.flowmarket.R;
import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.widget.ActionMenuView;

import com.calvofen.support.widget.ColorSplitMenuView;
import com.calvofen.support.widget.SplitMenuCallback;

/**
 * The colour theme's bar: home (up arrow and back title), title and subtitle, and the action
 * menu at the end; in split mode the menu goes to the split bar at the bottom instead.
 */
public class ColorActionBarView extends LinearLayout implements DecorToolbar {

    private TextView titleView;
    private TextView backTitleView;
    private View homeView;
    private ActionMenuView menuView;
    private ColorSplitMenuView splitView;
    private ScrollingTabContainerView tabView;
    private boolean mainActionBar;
    private boolean showHomeAsUp;

    public ColorActionBarView(Context context) {
        this(context, null);
    }

    public ColorActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These ids must be in the inflated layout, since the setters below use the views without
        // checks.
        titleView = (TextView) findViewById(R.id.action_bar_title);
        backTitleView = (TextView) findViewById(R.id.color_actionbar_back_title);
        homeView = findViewById(R.id.color_home_view);
        // If several children are ActionMenuViews, the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof ActionMenuView) {
                menuView = (ActionMenuView) getChildAt(i);
            }
        }
    }

    @Override
    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** A main bar heads a top-level screen; the others head screens under it. */
    public boolean getMainActionBar() {
        return mainActionBar;
    }

    public void setMainActionBar(boolean isMainActionBar) {
        mainActionBar = isMainActionBar;
        // A new layout pass picks up the changed flag.
        requestLayout();
    }

    /** The back title shows beside the up arrow; the home part shows with either. */
    public void setBackTitle(CharSequence backTitle) {
        backTitleView.setText(backTitle);
        updateHome();
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        this.showHomeAsUp = showHomeAsUp;
        updateHome();
    }

    private void updateHome() {
        // A null or empty back title counts as none. The home part hides only when there is
        // neither an up arrow nor a back title.
        homeView.setVisibility(showHomeAsUp || !TextUtils.isEmpty(backTitleView.getText())
                ? VISIBLE : GONE);
    }

    public void setSplitView(ColorSplitMenuView splitView) {
        this.splitView = splitView;
    }

    public boolean isSplitActionBar() {
        // Split mode is on exactly when a split view has been given.
        return splitView != null;
    }

    @Override
    public boolean isSplit() {
        return isSplitActionBar();
    }

    @Override
    public void setEmbeddedTabView(ScrollingTabContainerView tabView) {
        if (this.tabView != null) {
            removeView(this.tabView);
        }
        this.tabView = tabView;
        if (tabView != null) {
            // The strip goes just before the menu view and takes the spare width (width 0, weight
            // 1). If no menu view was found, indexOfChild gives -1 and the strip goes last.
            addView(tabView, indexOfChild(menuView),
                    new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
    }

    @Override
    public void setMenu(MenuBuilder menu) {
        // The menu view flags the action items, those shown always among them; in split mode the
        // split menu, which leaves those alone, then takes the first five others, and shows them
        // all at the bottom in place of the row.
        menuView.initialize(menu);
        if (splitView != null) {
            menuView.setVisibility(GONE);
            ((View) splitView.getParent()).setVisibility(VISIBLE);
            // Keep this after initialize, because the split presenter works on items the menu view
            // has already flagged.
            menu.addMenuPresenter(new SplitMenuCallback(splitView));
        }
    }
}
