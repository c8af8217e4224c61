/*
 * Starts activities for the app's screens and sets how the status bar is drawn. Both navigate
 * overloads lead into startActivity, which skips a null activity and logs instead of throwing when
 * no activity handles the intent, so callers need no checks of their own. Each status bar method
 * first asks the window to draw system bar backgrounds, then changes only the flags it owns and
 * keeps the decor view's other visibility bits.
 */
package com.coloros.flowmarket.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.coloros.flowmarket.WebActivity;

/**
 * Starts the app's screens and styles their status bar.
 */
public class ActivityNavigator {
    private static final String TAG = "ActivityNavigator";

    /**
     * Opens url in a new web page.
     */
    public static void navigate(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The URL travels as the intent's data, not as an extra.
        intent.setData(Uri.parse(url));
        startActivity(activity, intent);
    }

    public static void navigate(Activity activity, Intent intent) {
        startActivity(activity, intent);
    }

    public static void startActivity(Activity activity, Intent intent) {
        if (activity == null) {
            LogUtil2.warn(TAG, "no activity to start " + intent);
            return;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil2.warn(TAG, "no activity for " + intent);
        }
    }

    /**
     * Draws the page under a transparent status bar.
     */
    public static void setImmersiveStatusBar(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR-ing keeps the flags already set; LAYOUT_FULLSCREEN lets content run under the status
        // bar, and LAYOUT_STABLE keeps the insets steady as bars show and hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * A white status bar with dark icons when light, else the theme's bar with light icons.
     */
    public static void setStatusBarStyle(Window window, boolean light) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            window.setStatusBarColor(Color.WHITE);
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            // Only the light-icon bit is cleared; the status bar colour is not touched on this
            // branch.
            decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
