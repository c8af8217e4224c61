package color.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.coloros.flowmarket.R;
import color.support.v7.internal.view.menu.MenuItemImpl;
import color.support.v7.internal.windowdecor.ActionBarBase;
import color.support.v7.internal.windowdecor.WindowDecorActionBar;

/**
 * Base of the support dialogs. The theme id goes to Dialog, which wraps the context in it. When
 * the theme asks for an action bar (supportWindowActionBar), a content view set as a View goes
 * under the bar, and the bar's home button reaches onMenuItemSelected as android.R.id.home.
 */
public class AppCompatDialog extends Dialog {
    private ViewGroup contentParent;
    private ActionBarBase actionBar;

    public AppCompatDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Must be called before setContentView, like requestWindowFeature.
     */
    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    /**
     * The bar, once the content is set; null when the theme asks for none.
     */
    public ActionBar getSupportActionBar() {
        return this.actionBar;
    }

    @Override
    public void setContentView(View view) {
        // Only this View overload puts content under the bar. The other setContentView forms are
        // Dialog's own and never add the bar.
        if (!installActionBar()) {
            super.setContentView(view);
            return;
        }
        this.contentParent.removeAllViews();
        this.contentParent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private boolean installActionBar() {
        // contentParent is set only once. Until then, the theme is read on every call.
        if (this.contentParent == null) {
            TypedArray a = getContext().obtainStyledAttributes(R.styleable.Theme);
            boolean windowActionBar = a.getBoolean(R.styleable.Theme_supportWindowActionBar, false);
            a.recycle();
            if (!windowActionBar) {
                return false;
            }
            // This must come before super.setContentView installs the decor, or the window's own
            // title would sit above the bar.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            View subDecor = getLayoutInflater().inflate(R.layout.oppo_screen_action_bar, null);
            this.contentParent = (ViewGroup) subDecor.findViewById(R.id.support_action_bar_activity_content);
            super.setContentView(subDecor);
            // The bar exists only after the first View content is set. getSupportActionBar returns
            // null before that.
            this.actionBar = WindowDecorActionBar.createForDialog(this);
            subDecor.findViewById(R.id.color_home_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is null; only the id reaches onMenuItemSelected.
                    onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new MenuItemImpl(null, 0, android.R.id.home, 0, null));
                }
            });
        }
        return true;
    }
}
