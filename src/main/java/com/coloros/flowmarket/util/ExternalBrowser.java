package com.coloros.flowmarket.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Hands a URL to the system's browser, and shows toasts for the web page.
 */
public class ExternalBrowser {

    public static void open(Activity activity, String url) {
        // Goes through startActivity, so a null activity or a missing browser is logged, not
        // thrown.
        ActivityNavigator.startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void showToast(Context context, String message) {
        // The toast is short and shown at once.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
