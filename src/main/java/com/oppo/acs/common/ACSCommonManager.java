package com.oppo.acs.common;

import com.oppo.acs.util.Logger;

/**
 * Switches of the common layer shared by the SDK's parts.
 */
public final class ACSCommonManager {
    private static final ACSCommonManager INSTANCE = new ACSCommonManager();

    private ACSCommonManager() {
    }

    public static ACSCommonManager getInstance() {
        return INSTANCE;
    }

    public void enableDebugLog() {
        // The flag is static, so this turns debug logging on for every part of the SDK at once;
        // nothing here turns it off.
        Logger.enabled = true;
    }
}
