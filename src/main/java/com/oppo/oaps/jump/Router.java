/*
 * Routes a parameter map to the market app by its path value. Each of "/dt", "/search", "/home",
 * "/predown" and "/web" turns the filtered map into its own parameter type, builds a URI whose
 * format depends on the installed market version, and launches it as an activity (route) or a
 * service (routeAsService). When that launch does not succeed, the first four fall back to a
 * direct MarketActions or LegacyMarketUrls call if the installed version is high enough, while
 * "/web" has no fallback. canHandle answers from version tiers alone.
 */
package com.oppo.oaps.jump;

import android.content.Context;

import com.oppo.oaps.ParamsBase;
import com.oppo.oaps.params.AppInfoParams;
import com.oppo.oaps.params.NavigationParams;
import com.oppo.oaps.params.PackageAdParams;
import com.oppo.oaps.params.SearchParams;
import com.oppo.oaps.params.UrlParams;

import java.util.Map;

public class Router {
    /**
     * Uses an activity launch (mode 0) and returns whether any step succeeded.
     */
    public static boolean route(Context context, Map<String, Object> params) {
        return routeWithMode(context, params, 0);
    }

    /**
     * Same routing, but the URI step starts a service. The version fallbacks run the same way in
     * both modes.
     */
    public static boolean routeAsService(Context context, Map<String, Object> params) {
        return routeWithMode(context, params, 1);
    }

    /**
     * Mode 0 selects an activity launch and any other value selects a service launch. Each known
     * path tries the URI launch first and makes a direct call, gated on the installed market
     * version, only if that fails.
     */
    private static boolean routeWithMode(Context context, Map<String, Object> params, int mode) {
        ParamsBase p = ParamsBase.fromMap(params);
        if (p.getPath().equals("/dt")) {
            // Each branch reads the filtered map again into its own parameter type.
            PackageAdParams packageAdParams = PackageAdParams.createPackageAdParams(p.toFilteredMap());

            // 1 先通过URI拉起市场
            boolean ok = false;
            if (mode == 0) {
                ok = IntentLauncher.launchActivity(context, buildDtUrl(context, packageAdParams));
            } else {
                ok = IntentLauncher.startServiceByUri(context, buildDtUrl(context, packageAdParams));
            }
            // A successful URI launch ends routing here. The direct entry below runs only at
            // version 390 or higher, when nothing resolved.
            if (ok) {
                return ok;
            }

            // 2 市场版本满足时，调用市场入口
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, MarketVersions.DT_SUPPORT_MIN_MARKET_VERSION)) {
                long id = packageAdParams.getId();
                String pkg = packageAdParams.getPkg();
                boolean unstime = packageAdParams.isUnstime();
                // Only the string "1" turns auto-download on; any other value, including null,
                // leaves it off.
                boolean autoDt = "1".equals(packageAdParams.getAutoDownload());
                int from = toMarketCode(packageAdParams.getEnterMod());
                // A positive id takes priority over the package name. With id 0 and an empty pkg,
                // neither call runs and ok stays false.
                if (id > 0) {
                    ok = MarketActions.openDetailById(context, id, unstime, autoDt, from);
                } else if (!IntentLauncher.isNullOrEmpty(pkg)) {
                    ok = MarketActions.openDetailByPackage(context, pkg, unstime, autoDt, from);
                }
            }

            // The /dt branch always returns here, even with false, so no later branch is tried.
            return ok;
        }
        if (p.getPath().equals("/search")) {
            SearchParams searchParams = SearchParams.createSearchParams(p.toFilteredMap());

            // 1 先通过URI拉起市场
            boolean ok = false;
            if (mode == 0) {
                ok = IntentLauncher.launchActivity(context, buildSearchUrl(context, searchParams));
            } else {
                ok = IntentLauncher.startServiceByUri(context, buildSearchUrl(context, searchParams));
            }
            if (ok) {
                return ok;
            }

            // 2 市场版本满足时，调用市场入口
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, MarketVersions.SEARCH_SUPPORT_MIN_MARKET_VERSION)) {
                // Reached only at version 390 or higher. Below that, control passes the remaining
                // path checks, none of which match, to the final false.
                ok = MarketActions.openSearch(context, searchParams.getKw(), searchParams.getSearchHint(), toMarketCode(searchParams.getEnterMod()));
                return ok;
            }
        }
        if (p.getPath().equals("/home")) {
            NavigationParams navParams = NavigationParams.create(p.toFilteredMap());

            // 1 先通过URI拉起市场
            boolean ok = false;
            if (mode == 0) {
                ok = IntentLauncher.launchActivity(context, buildHomeUrl(context, navParams));
            } else {
                ok = IntentLauncher.startServiceByUri(context, buildHomeUrl(context, navParams));
            }
            if (ok) {
                return ok;
            }

            // 2 市场版本满足时，调用市场入口
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, MarketVersions.HOME_SUPPORT_MIN_MARKET_VERSION)) {
                // openHome takes no parameters, so NavigationParams only shape the URI built
                // above.
                ok = MarketActions.openHome(context);
                return ok;
            }
        }
        if (p.getPath().equals("/predown")) {
            AppInfoParams appInfoParams = AppInfoParams.createAppInfoParams(p.toFilteredMap());

            // 1 先通过URI拉起市场
            boolean ok = false;
            // buildPreDownloadUrl returns "" below version 4600. The URI step is then skipped, and
            // versions 4550 to 4599 go straight to the direct call below.
            String action = buildPreDownloadUrl(context, appInfoParams);
            if (!IntentLauncher.isNullOrEmpty(action)) {
                if (mode == 0) {
                    ok = IntentLauncher.launchActivity(context, action);
                } else {
                    ok = IntentLauncher.startServiceByUri(context, action);
                }
            }
            if (ok) {
                return ok;
            }

            // 2 市场版本满足时，调用市场入口
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, MarketVersions.PREDOWN_SUPPORT_MIN_MARKET_VERSION)) {
                long id = appInfoParams.getId();
                String pkg = appInfoParams.getPkg();
                int actionType = appInfoParams.getType();
                String enterMod = appInfoParams.getEnterMod();
                String enterMod2 = appInfoParams.getEnterMod2();
                String extModule = appInfoParams.getExtModule();

                String act = "";
                // Type 0 starts a pre-download and any other type cancels it, matching the 0/1
                // mapping in buildPreDownloadUrl.
                if (actionType == 0) {
                    act = "com.oppo.market.service.pre_download.start";
                } else {
                    act = "com.oppo.market.service.pre_download.cancel";
                }
                ok = LegacyMarketUrls.startPreDownload(context, id, pkg, enterMod2, toMarketCode(enterMod), enterMod, extModule, act);
                return ok;
            }
        }
        if (p.getPath().equals("/web")) {
            UrlParams urlParams = UrlParams.createUrlParams(p.toFilteredMap());

            // 1 先通过URI拉起市场
            boolean ok = false;
            // buildDetailUrl returns "" below version 4550. This path has no direct fallback, so
            // an empty URL or a failed launch ends in false.
            String url = buildDetailUrl(context, urlParams);
            if (!IntentLauncher.isNullOrEmpty(url)) {
                if (mode == 0) {
                    ok = IntentLauncher.launchActivity(context, url);
                } else {
                    ok = IntentLauncher.startServiceByUri(context, url);
                }
            }
            if (ok) {
                return ok;
            }
        }
        // Reached for unknown paths, including "" when the key is missing, and for branches whose
        // fallback version check failed.
        return false;
    }

    /**
     * Picks the URL format by installed version. 4600 or higher uses MarketUrls with the extra
     * value, 4550 to 4599 uses LegacyMarketUrls without it, and anything lower, or a market that
     * is not installed, yields "". Each check queries the package manager again.
     */
    public static String buildDetailUrl(Context context, UrlParams params) {
        String result = "";

        {
            // 应用商店版本不低于4600时，用新版方法生成URL
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4600)) {
                result = MarketUrls.buildWebUrl(context, params.getUrl(), "1".equals(params.getAutoDownload()), params.getEnterMod(), params.getEnterMod2(), params.getExtModule(), toMarketCode(params.getEnterMod()), params.getExtra());
                return result;
            }

            // 应用商店版本不低于4550时，用旧版方法生成URL
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4550)) {
                // The legacy builder takes the market code before extModule, the reverse of the
                // order above, and has no extra argument.
                result = LegacyMarketUrls.buildWebUrl(context, params.getUrl(), "1".equals(params.getAutoDownload()), params.getEnterMod(), params.getEnterMod2(), toMarketCode(params.getEnterMod()), params.getExtModule());
                return result;
            }
        }

        return result;
    }

    /**
     * Same version tiers as buildDetailUrl, for an app detail page identified by id and package.
     * For example, with version 4580 the first check fails and the legacy builder is used.
     */
    public static String buildDtUrl(Context context, PackageAdParams params) {
        String result = "";

        {
            // 应用商店版本不低于4600时，用新版方法生成URL
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4600)) {
                result = MarketUrls.buildDetailUrl(context, params.getId(), params.getPkg(), params.isUnstime(), "1".equals(params.getAutoDownload()), params.getEnterMod(), params.getEnterMod2(), params.getExtModule(), toMarketCode(params.getEnterMod()), params.getExtra());
                return result;
            }

            // 应用商店版本不低于4550时，用旧版方法生成URL
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4550)) {
                result = LegacyMarketUrls.buildDetailUrl(context, params.getId(), params.getPkg(), params.isUnstime(), "1".equals(params.getAutoDownload()), params.getEnterMod(), params.getEnterMod2(), toMarketCode(params.getEnterMod()), params.getExtModule());
                return result;
            }
        }

        return result;
    }

    /**
     * Same tiers for the search page. Here both builders take extModule before the market code.
     */
    public static String buildSearchUrl(Context context, SearchParams params) {
        String result = "";

        {
            // 应用商店版本不低于4600时，用新版方法生成URL
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4600)) {
                result = MarketUrls.buildSearchUrl(context, params.getKw(), params.getSearchHint(), params.isUnstime(), "1".equals(params.getAutoDownload()), params.getEnterMod(), params.getEnterMod2(), params.getExtModule(), toMarketCode(params.getEnterMod()));
                return result;
            }

            // 应用商店版本不低于4550时，用旧版方法生成URL
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4550)) {
                result = LegacyMarketUrls.buildSearchUrl(context, params.getKw(), params.getSearchHint(), params.isUnstime(), "1".equals(params.getAutoDownload()), params.getEnterMod(), params.getEnterMod2(), params.getExtModule(), toMarketCode(params.getEnterMod()));
                return result;
            }
        }

        return result;
    }

    /**
     * Same tiers for the home page. Only the two enter-mod strings and the auto-download flag are
     * passed, with no market code.
     */
    public static String buildHomeUrl(Context context, NavigationParams params) {
        String result = "";

        {
            // 应用商店版本不低于4600时，用新版方法生成URL
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4600)) {
                result = MarketUrls.buildHomeUrl(context, params.getEnterMod(), params.getEnterMod2(), "1".equals(params.getAutoDownload()));
                return result;
            }

            // 应用商店版本不低于4550时，用旧版方法生成URL
            if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4550)) {
                result = LegacyMarketUrls.buildHomeUrl(context, params.getEnterMod(), params.getEnterMod2(), "1".equals(params.getAutoDownload()));
                return result;
            }
        }

        return result;
    }

    /**
     * Only version 4600 or higher has a pre-download URL; below that the result stays "". The type
     * is narrowed to 0 or 1: type 0 stays 0, and any other value, such as 3, becomes 1.
     */
    public static String buildPreDownloadUrl(Context context, AppInfoParams params) {
        String result = "";

        if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4600)) {
            long id = params.getId();
            String pkg = params.getPkg();
            int actionType = params.getType();
            String enterMod = params.getEnterMod();
            String enterMod2 = params.getEnterMod2();
            String extModule = params.getExtModule();

            result = MarketUrls.buildPreDownloadUrl(context, id, pkg, actionType == 0 ? 0 : 1, enterMod, enterMod2, extModule, toMarketCode(enterMod));
        }

        return result;
    }

    /**
     * Maps the enter-mod string to a numeric code: "5" to 1608, "6" to 1609, "7" to 1610, "8" to
     * 1611, and anything else, null included, to 1607. For example, "6" gives 1609 and "9" gives
     * 1607.
     */
    private static int toMarketCode(String operationType) {
        int code = 1607;
        if ("5".equals(operationType)) {
            code = 1608;
        } else if ("6".equals(operationType)) {
            code = 1609;
        } else if ("7".equals(operationType)) {
            code = 1610;
        } else if ("8".equals(operationType)) {
            code = 1611;
        }
        return code;
    }

    /**
     * 判断跳转链接是否能跳转
     */
    public static boolean canHandle(Context context, String path) {
        // At version 5100 or higher any path string is accepted. Below that, the highest tier
        // reached picks one list: 4600 accepts seven paths, 4550 six and 390 five. An older or
        // missing market accepts none. Matching is exact and case-sensitive.
        if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, MarketVersions.SUPPORTED_PATH_MIN_MARKET_VERSION)) {
            return true;
        }

        if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4600)) {
            for (String supported : MarketVersions.SUPPORTED_PATHS_4600) {
                if (supported.equals(path)) {
                    return true;
                }
            }
        } else if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 4550)) {
            for (String supported : MarketVersions.SUPPORTED_PATHS_4550) {
                if (supported.equals(path)) {
                    return true;
                }
            }
        } else if (MarketVersions.isVersionAtLeast(context, MarketVersions.PACKAGE_NAME, 390)) {
            for (String supported : MarketVersions.SUPPORTED_PATHS_390) {
                if (supported.equals(path)) {
                    return true;
                }
            }
        }
        return false;
    }
}
