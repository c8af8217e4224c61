/*
 * Places a support action bar over an activity's content when the theme's supportWindowActionBar
 * attribute is true. ensureSubDecor inflates the bar layout once, moves what the window content
 * already held into the frame under the bar, and gives that frame the android.R.id.content id.
 * From then on the setContentView and addContentView overrides, and any lookup of that id, land
 * under the bar. getSupportActionBar builds the bar over the layout, and invalidateOptionsMenu
 * rebuilds a fresh MenuBuilder each time and hands it to the bar. Without the attribute, each
 * override falls back to the plain Activity behaviour.
 */
package color.support.v7.app;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.coloros.flowmarket.R;
import color.support.v7.internal.view.menu.MenuBuilder;
import color.support.v7.internal.view.menu.MenuItemImpl;
import color.support.v7.internal.widget.ColorActionBarView;
import color.support.v7.internal.windowdecor.ActionBarBase;
import color.support.v7.internal.windowdecor.WindowDecorActionBar;

import com.calvofen.support.widget.ColorSplitMenuView;

/**
 * Base of the screens. When the theme asks for an action bar, the first content set (or the
 * first call for the bar) puts the bar layout in the window, the content under the bar, and the
 * options menu's items in the bar.
 */
public class AppCompatActivity extends Activity {

    /**
     * Null until ensureSubDecor installs the bar layout; once set it is never replaced, so the
     * layout is inflated at most once.
     */
    private ViewGroup subDecor;
    private ViewGroup contentParent;
    /**
     * Created lazily by getSupportActionBar; onTitleChanged and onConfigurationChanged skip it
     * while it is null.
     */
    private ActionBarBase actionBar;

    /**
     * Posted from ensureSubDecor, so the first menu build runs on a later message rather than
     * inside the call that installed the layout.
     */
    private final Runnable menuBuilder = new Runnable() {
        @Override
        public void run() {
            invalidateOptionsMenu();
        }
    };

    public ActionBar getSupportActionBar() {
        // ensureSubDecor runs first so the bar has its layout to attach to; with no bar in the
        // theme it returns null, and so does this method on every call.
        if (actionBar == null && ensureSubDecor() != null) {
            actionBar = WindowDecorActionBar.createForActivity(this,
                    getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY));
            // The bar starts with the activity's current title; later changes arrive through
            // onTitleChanged.
            actionBar.setWindowTitle(getTitle());
        }
        return actionBar;
    }

    /** The content frame under the bar, or null when the theme has no action bar. */
    private ViewGroup ensureSubDecor() {
        if (subDecor == null) {
            // The theme is read on every call until the layout exists; a false attribute leaves
            // subDecor null, so the check repeats next time.
            TypedArray a = obtainStyledAttributes(R.styleable.Theme);
            boolean windowActionBar = a.getBoolean(R.styleable.Theme_supportWindowActionBar, false);
            a.recycle();
            if (!windowActionBar) {
                return null;
            }
            subDecor = (ViewGroup) getLayoutInflater().inflate(R.layout.oppo_screen_action_bar,
                    null);
            contentParent = (ViewGroup) subDecor.findViewById(
                    R.id.support_action_bar_activity_content);
            // The frame under the bar becomes the window's content, with what it held already.
            ViewGroup windowContent = (ViewGroup) getWindow().getDecorView()
                    .findViewById(android.R.id.content);
            // Always takes index 0 while children remain, since removing a child shifts the rest
            // down; this keeps their order.
            while (windowContent.getChildCount() > 0) {
                View child = windowContent.getChildAt(0);
                windowContent.removeViewAt(0);
                contentParent.addView(child);
            }
            // The ids are swapped so findViewById(android.R.id.content) finds the frame under the
            // bar, not the old content view that now holds the bar.
            windowContent.setId(View.NO_ID);
            contentParent.setId(android.R.id.content);
            windowContent.addView(subDecor);

            View bar = subDecor.findViewById(R.id.action_bar);
            // The split menu view is handed over only when the bar is the color variant and the
            // manifest asks for a split bar on narrow screens.
            if (bar instanceof ColorActionBarView && splitActionBarWhenNarrow()) {
                ((ColorActionBarView) bar).setSplitView(
                        (ColorSplitMenuView) subDecor.findViewById(R.id.color_split_menu_view));
            }
            // A click on the home view is reported as an options item with id android.R.id.home,
            // carrying the activity's title at click time.
            subDecor.findViewById(R.id.color_home_view).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                                    new MenuItemImpl(null, 0, android.R.id.home, 0, getTitle()));
                        }
                    });
            subDecor.post(menuBuilder);
        }
        return contentParent;
    }

    private boolean splitActionBarWhenNarrow() {
        try {
            // uiOptions comes from the activity's manifest entry; a failed lookup counts as no
            // split.
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), 0);
            return (info.uiOptions & ActivityInfo.UIOPTION_SPLIT_ACTION_BAR_WHEN_NARROW) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        ViewGroup parent = ensureSubDecor();
        if (parent == null) {
            super.setContentView(layoutResID);
            return;
        }
        // Clears the frame first, so a repeated call replaces the content instead of stacking it.
        parent.removeAllViews();
        getLayoutInflater().inflate(layoutResID, parent);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        // A view given without params fills the frame in both directions.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup parent = ensureSubDecor();
        if (parent == null) {
            super.setContentView(view, params);
            return;
        }
        parent.removeAllViews();
        parent.addView(view, params);
        onContentChanged();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        ViewGroup parent = ensureSubDecor();
        if (parent == null) {
            super.addContentView(view, params);
            return;
        }
        // Unlike setContentView, this keeps what the frame already holds and adds on top of it.
        parent.addView(view, params);
        onContentChanged();
    }

    /** Builds the options menu anew and puts its items in the bar. */
    @Override
    public void invalidateOptionsMenu() {
        // getSupportActionBar also installs the layout when needed; with no bar, the framework's
        // own menu is invalidated instead.
        if (getSupportActionBar() == null) {
            super.invalidateOptionsMenu();
            return;
        }
        // A new menu on each call, so items from an earlier build never linger; its callback
        // routes selections to onMenuItemSelected as options-panel items.
        MenuBuilder menu = new MenuBuilder(this);
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
                return AppCompatActivity.this.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL,
                        item);
            }
        });
        // onPrepareOptionsMenu runs only when onCreateOptionsMenu returned true; if either returns
        // false, the bar gets an empty menu in place of the old items.
        boolean shown = onCreateOptionsMenu(menu) && onPrepareOptionsMenu(menu);
        actionBar.setMenu(shown ? menu : new MenuBuilder(this));
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (actionBar != null) {
            actionBar.setWindowTitle(title);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (actionBar != null) {
            actionBar.onConfigurationChanged(newConfig);
        }
    }
}
