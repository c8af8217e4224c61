/*
 * Builds a lookup table once at class load that turns SplashActionType constants into switch case
 * numbers 1 to 3.
 */
package com.oppo.acs.widget;

final class SplashActionTypeMap {

    // Maps the 1-based SplashActionType constants to switch case labels.
    static final int[] switchTable = new int[SplashAdView.SplashActionType.values().length];

    static {
        // Each slot is filled in its own try, so a missing constant leaves only its slot at 0 and
        // the others still fill.
        try {
            switchTable[SplashAdView.SplashActionType.LAUNCH_APP - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchTable[SplashAdView.SplashActionType.SELF_APP_PAGE - 1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            switchTable[SplashAdView.SplashActionType.WEB - 1] = 3;
        } catch (NoSuchFieldError e) {
        }
    }
}
