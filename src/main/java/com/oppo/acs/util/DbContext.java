package com.oppo.acs.util;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * Context the ad database is opened with: the application context, so the shared database
 * handle never holds on to an activity.
 */
public final class DbContext extends ContextWrapper {

    public DbContext(Context context) {
        // Without an application context, the given context itself is kept, activity included.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
