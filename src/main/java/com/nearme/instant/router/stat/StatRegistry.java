/*
 * Process-wide holder for the listener that failures are reported to, falling back to
 * DefaultStatListener when none is registered.
 */
package com.nearme.instant.router.stat;

import com.nearme.router.Router;

public final class StatRegistry {
    private static StatRegistry instance = new StatRegistry();
    private Router.StatListener listener;
    private Router.StatListener defaultListener = new DefaultStatListener(this);

    private StatRegistry() {
        listener = null;
    }

    public static StatRegistry getInstance() {
        return instance;
    }

    public final void setListener(Router.StatListener statListener) {
        this.listener = statListener;
    }

    public final Router.StatListener getListener() {
        // Setting null restores the default, since this never returns null.
        return this.listener != null?this.listener:this.defaultListener;
    }
}
