/*
 * Holds the market package name, the minimum version code for each feature, and the paths accepted
 * at each version tier, and reads an installed package's version code. Router compares these to
 * choose URL builders and to answer canHandle.
 */
package com.oppo.oaps.jump;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class MarketVersions {
	// 市场包名
	public static final String PACKAGE_NAME = "com.oppo.market";

	public static final int SUPPORTED_PATH_MIN_MARKET_VERSION = 5100;


	public static final int DT_SUPPORT_MIN_MARKET_VERSION = 390;
	public static final int SEARCH_SUPPORT_MIN_MARKET_VERSION = 390;
	public static final int HOME_SUPPORT_MIN_MARKET_VERSION = 390;

	public static final String[] SUPPORTED_PATHS_390 = {"/dt", "/dtd", "/search", "/searchd", "/home"};

	public static final int PREDOWN_SUPPORT_MIN_MARKET_VERSION = 4550;

	public static final String[] SUPPORTED_PATHS_4550 = {"/dt", "/dtd", "/search", "/searchd", "/home", "/predown"};

	public static final String[] SUPPORTED_PATHS_4600 = {"/dt", "/dtd", "/search", "/searchd", "/home", "/predown", "/web"};


	/**
	 * Returns 0 when the package is not installed, because NameNotFoundException is swallowed.
	 */
	public static int getVersionCode(Context context, String packageName) {
		int code = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
			if (pi != null) {
				code = pi.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}

		return code;
	}

	public static boolean isVersionAtLeast(Context context, String packageName, int v) {
		int version = getVersionCode(context, packageName);

		// 0 means not installed, so the check fails even when v is 0 or negative. With version
		// 4580, v 4550 passes and v 4600 fails.
		if (version != 0 && version >= v) {
			return true;
		}
		return false;
	}
}
