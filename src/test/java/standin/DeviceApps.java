/*
 * Registers packages, activities, services, intent filters and content providers with
 * Robolectric's ShadowPackageManager, so the code under test can find the apps it talks to. Every
 * screen is HostScreen under the owning package, except the user center login, which is
 * UserCenterLoginActivity. Each provider is created through ContentProviderController under a
 * fixed authority. install(Context) calls install(Context, int) with user center version 330, and
 * statistics reads events back from the statistics provider.
 */
package standin;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import org.robolectric.Shadows;
import org.robolectric.android.controller.ContentProviderController;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs the other apps the SDKs talk to into Robolectric's device: the market, the game
 * center, the instant platform, the user center and the statistics service (see stubs/java/standin).
 */
public final class DeviceApps {
    public static final String MARKET = "com.oppo.market";
    public static final String GAME_CENTER = "com.nearme.gamecenter";
    public static final String INSTANT_PLATFORM = "com.nearme.instant.platform";
    public static final String USER_CENTER = "com.oppo.usercenter";
    public static final String STATISTICS = "com.oppo.statistics.service";

    /**
     * All five, the user center signed out.
     */
    public static void install(Context context) {
        // Version 330 is at or above 300, so the user center has its account API.
        install(context, 330);
    }

    /**
     * All four, the user center at a version (older than 300 it has no account API), signed out.
     */
    public static void install(Context context, int userCenterVersion) {
        // 5100 meets the threshold in installMarket, so the market gets its oaps_mk provider.
        installMarket(context, 5100);
        Bundle gameCenter = new Bundle();
        // GameCenterVersion reads this oaps_version value; OapsTest expects 1.2.
        gameCenter.putFloat("oaps_version", 1.2f);
        installPackage(context, GAME_CENTER, 8000, gameCenter);
        screen(context, GAME_CENTER, new IntentFilter(Intent.ACTION_VIEW));
        // The game center's oaps provider is registered under authority "oaps_gc", the market's
        // under "oaps_mk".
        provider(context, new OapsHostProvider(), GAME_CENTER, "oaps_gc");
        Bundle platform = new Bundle();
        platform.putInt("platformVersion", 120);
        installPackage(context, INSTANT_PLATFORM, 120, platform);
        screen(context, INSTANT_PLATFORM, new IntentFilter(Intent.ACTION_VIEW));
        provider(context, new InstantPlatformProvider(), INSTANT_PLATFORM, "com.nearme.instant.provider");
        installPackage(context, USER_CENTER, userCenterVersion, null);
        ComponentName login = new ComponentName(USER_CENTER, UserCenterLoginActivity.class.getName());
        IntentFilter open = new IntentFilter("oppo.usecenter.intent.action.open.interface");
        open.addCategory(Intent.CATEGORY_DEFAULT);
        // CATEGORY_DEFAULT lets an implicit intent for the open-interface action resolve to the
        // login activity.
        component(context, login, open, false);
        provider(context, new UserCenterProvider(), USER_CENTER, "com.oppo.usercenter.provider.open");
        // Leaves the user center signed out after every install call.
        UserCenterProvider.signOut();
        installPackage(context, STATISTICS, 1, null);
        provider(context, new StatisticsServiceProvider(), STATISTICS, "com.oppo.statistics.service.provider");
    }

    /**
     * The events the statistics service holds, each "objId/actionId json", read as another app would.
     */
    public static List<String> statistics(Context context) {
        List<String> events = new ArrayList<String>();
        // try-with-resources closes the cursor; columns 0, 1 and 2 are read as strings.
        try (Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.oppo.statistics.service.provider/common"), null, null, null, null)) {
            while (cursor.moveToNext()) {
                events.add(cursor.getString(0) + "/" + cursor.getString(1) + " " + cursor.getString(2));
            }
        }
        return events;
    }

    /**
     * The market at a version: from 5100 its oaps provider; its launch screen and service for
     * com.oppo.main.ACTION_LAUNCH ("oppo/launch" over oppomarket:// urls), market:// pages and
     * its home.
     */
    public static void installMarket(Context context, int versionCode) {
        installPackage(context, MARKET, versionCode, null);
        IntentFilter launch = new IntentFilter("com.oppo.main.ACTION_LAUNCH");
        launch.addDataScheme("oppomarket");
        // addDataType throws a checked exception; the type string is fixed, so a failure is
        // rethrown unchecked.
        try {
            launch.addDataType("oppo/launch");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        screen(context, MARKET, launch);
        // The same launch filter is registered on a screen and on DownloadService, so the action
        // resolves both as an activity and as a service.
        component(context, new ComponentName(MARKET, MARKET + ".DownloadService"), launch, true);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("market");
        screen(context, MARKET, view);
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_LAUNCHER);
        screen(context, MARKET, home);
        // 5100 itself qualifies; the 4560 used in OapsTest does not, so that market has no oaps
        // provider.
        if (versionCode >= 5100) {
            provider(context, new OapsHostProvider(), MARKET, "oaps_mk");
        }
    }

    private static void installPackage(Context context, String pkg, int versionCode, Bundle metaData) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Sets the long version code that version checks read from the package info.
        info.setLongVersionCode(versionCode);
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // metaData stays null for packages installed without any.
        info.applicationInfo.metaData = metaData;
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
    }

    private static void screen(Context context, String pkg, IntentFilter filter) {
        // Every screen uses the class name of HostScreen, placed in the given package.
        component(context, new ComponentName(pkg, HostScreen.class.getName()), filter, false);
    }

    /**
     * The service flag picks between service and activity registration; any failure is rethrown as
     * IllegalStateException.
     */
    private static void component(Context context, ComponentName name, IntentFilter filter, boolean service) {
        ShadowPackageManager pm = Shadows.shadowOf(context.getPackageManager());
        try {
            if (service) {
                pm.addServiceIfNotPresent(name);
                pm.addIntentFilterForService(name, filter);
            } else {
                pm.addActivityIfNotPresent(name);
                pm.addIntentFilterForActivity(name, filter);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void provider(Context context, ContentProvider provider, String pkg, String authority) {
        ProviderInfo info = new ProviderInfo();
        info.authority = authority;
        info.packageName = pkg;
        info.name = provider.getClass().getName();
        ContentProviderController.of(provider).create(info);
    }
}
