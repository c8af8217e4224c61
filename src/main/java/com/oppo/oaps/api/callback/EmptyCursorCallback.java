/*
 * Callback that discards every result code it receives.
 */
package com.oppo.oaps.api.callback;

/**
 * Empty implementation
 */
public class EmptyCursorCallback extends AbstractCursorCallback {
    @Override
    public void onResult(Result result) {
        // Empty implementation
    }
}
