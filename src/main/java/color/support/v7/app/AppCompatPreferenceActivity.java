package color.support.v7.app;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;

import com.coloros.flowmarket.R;
import color.support.v7.internal.windowdecor.ActionBarBase;
import color.support.v7.internal.windowdecor.WindowDecorActionBar;

/**
 * A preference screen with the support action bar above its list, when the theme asks for one
 * (supportWindowActionBar).
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    /**
     * Set on the first call, so the theme is read once. A theme without a bar leaves actionBar
     * null for good.
     */
    private boolean barInstalled;
    private ActionBarBase actionBar;

    /** The bar above the list, titled with the screen's title; null when the theme asks for none. */
    public ActionBar getSupportActionBar() {
        if (!barInstalled) {
            barInstalled = true;
            TypedArray a = obtainStyledAttributes(R.styleable.Theme);
            boolean windowActionBar = a.getBoolean(R.styleable.Theme_supportWindowActionBar, false);
            a.recycle();
            if (windowActionBar) {
                // What the content holds (the list) moves under the bar.
                ViewGroup windowContent = (ViewGroup) findViewById(android.R.id.content);
                ViewGroup subDecor = (ViewGroup) getLayoutInflater().inflate(
                        R.layout.oppo_screen_action_bar, windowContent, false);
                ViewGroup contentParent = (ViewGroup) subDecor.findViewById(
                        R.id.support_action_bar_activity_content);
                while (windowContent.getChildCount() > 0) {
                    View child = windowContent.getChildAt(0);
                    windowContent.removeViewAt(0);
                    contentParent.addView(child);
                }
                // The id moves to the frame under the bar, so the list and later lookups of
                // android.R.id.content end up there.
                windowContent.setId(View.NO_ID);
                contentParent.setId(android.R.id.content);
                windowContent.addView(subDecor);
                // Overlay is always off here, whatever the window's features are.
                actionBar = WindowDecorActionBar.createForActivity(this, false);
                actionBar.setTitle(getTitle());
            }
        }
        return actionBar;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The list is in place by now; the bar goes above it.
        getSupportActionBar();
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
