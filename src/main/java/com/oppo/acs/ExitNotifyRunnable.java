/*
 * Calls AdManager2.warmUp during exit and then notifies exitLock in a finally block, so the
 * waiting ExitWaitRunnable is woken even if warmUp throws.
 */
package com.oppo.acs;

import com.oppo.acs.api.AdManager2;

final class ExitNotifyRunnable implements Runnable {
    final ACSManager manager;

    ExitNotifyRunnable(ACSManager manager) {
        this.manager = manager;
    }

    public final void run() {
        try {
            AdManager2.warmUp();
        } finally {
            synchronized (ACSManager.exitLock) {
                ACSManager.exitLock.notify();
            }
        }
    }
}
