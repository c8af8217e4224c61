package com.coloros.flowmarket.util;

import com.coloros.flowmarket.App;
import com.oppo.oaps.api.OapsClient;

/**
 * Gives the market and game-center SDK the app's identity, which every request then carries.
 */
public class OapsReporter {
    /**
     * The key the market issued to this app; it encrypts the requests (AES, 16 bytes).
     */
    private static final String OAPS_KEY = "5e1f0c2a9b7d4e36";

    public static void initOaps() {
        // Must run before any market or game-center request, since the SDK attaches this identity
        // to each.
        OapsClient.setAppInfo(OAPS_KEY, App.getContext().getPackageName());
    }
}
