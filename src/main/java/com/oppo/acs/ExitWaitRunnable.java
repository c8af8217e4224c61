/*
 * Waits on exitLock until ExitNotifyRunnable notifies or EXIT_WAIT_MILLIS (1000 ms) passes, then
 * reports onExit(true).
 */
package com.oppo.acs;

import com.oppo.acs.listener.IAdExitListener;

/**
 * @function 等待退出完成后通知退出监听器
 **/
final class ExitWaitRunnable implements Runnable {
    final ACSManager manager;
    final IAdExitListener listener;

    ExitWaitRunnable(ACSManager manager, IAdExitListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public final void run() {
        synchronized (ACSManager.exitLock) {
            try {
                // wait releases exitLock while waiting, which lets the notifying thread enter its
                // own synchronized block.
                ACSManager.exitLock.wait(ACSManager.EXIT_WAIT_MILLIS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // This sits in finally, so the listener gets true after a notify, a timeout or an
                // interrupt alike.
                listener.onExit(true);
            }
        }
    }
}
