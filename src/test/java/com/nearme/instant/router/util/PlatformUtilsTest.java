/*
 * Checks that route support depends on an installed package whose platformVersion meta-data is at
 * least the route's min query value, and that Router.isValidRoute rejects a URI with no path.
 */
package com.nearme.instant.router.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.nearme.router.Router;

import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class PlatformUtilsTest {

    @Test
    public void routeNeedsThePlatformVersionItAsksFor() {
        Context context = RuntimeEnvironment.getApplication();
        String uri = "oaps://instant/app/game?min=120";
        // Nothing is installed yet, so both checks fail even though the route is well formed.
        assertFalse(PlatformUtils.isPlatformInstalled(context));
        assertFalse(PlatformUtils.canHandleRoute(context, uri));

        PackageInfo info = new PackageInfo();
        info.packageName = "com.nearme.instant.platform";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("platformVersion", 120);
        // Installing through the shadow package manager makes the package and its meta-data
        // visible to later lookups through this context.
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);

        assertTrue(PlatformUtils.isPlatformInstalled(context));
        assertTrue(PlatformUtils.canHandleRoute(context, uri));
        // Version 120 meets min=120 but not min=130, and a route without min is accepted.
        assertFalse(PlatformUtils.canHandleRoute(context, "oaps://instant/app/game?min=130"));
        assertTrue(PlatformUtils.canHandleRoute(context, "oaps://instant/app/game"));
        assertTrue(Router.isValidRoute(uri));
        assertFalse(Router.isValidRoute("oaps://instant"));
    }
}
