/*
 * Declares readiness and loading checks and a release call.
 */
package com.oppo.acs.api;

public interface AdStateController {
    boolean isReady();

    boolean isLoading();

    void release();
}
