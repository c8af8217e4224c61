package color.support.v7.internal.view;

import android.content.Context;

/**
 * A context with a theme applied over its base context's, which remembers the theme's id.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    /**
     * This is the id as given, not resolved, and may be 0.
     */
    private final int themeResId;

    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
        this.themeResId = themeResId;
    }

    public int getThemeResId() {
        return this.themeResId;
    }
}
