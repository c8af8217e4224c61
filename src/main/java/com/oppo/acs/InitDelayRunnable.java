/*
 * Posted by ACSManager.init to run 15 s later; applies whatever config the manager holds at run
 * time through startInitIfNecessary.
 */
package com.oppo.acs;

/**
 * init初始化
 * */
final class InitDelayRunnable implements Runnable {
    final ACSManager manager;

    InitDelayRunnable(ACSManager manager) {
        this.manager = manager;
    }

    public final void run() {
        this.manager.startInitIfNecessary(this.manager.config);
    }
}
