/*
 * Resolves an intent limited to MarketVersions.PACKAGE_NAME, carrying a fixed action, the given
 * URI as data and a fixed MIME type, then starts the first matching activity or service
 * explicitly. Each launch method returns true only when at least one component resolved and the
 * start call returned. Exceptions from the start call are not caught. Router passes in the URLs it
 * built.
 */
package com.oppo.oaps.jump;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

class IntentLauncher {
	/**
	 * 拉起一个Activity
	 */
	public static boolean launchActivity(Context context, String action) {
		boolean ok = false;

		final Intent intent = new Intent();
		intent.setAction("com.oppo.main.ACTION_LAUNCH");
		// Needed when context is not an Activity.
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.setPackage(MarketVersions.PACKAGE_NAME);
		intent.setDataAndType(Uri.parse(action), "oppo/launch");
		final PackageManager packageManager = context.getPackageManager();
		// setPackage limits the query to that one package. When the package is not installed or
		// declares no matching filter, the list is empty and false is returned.
		List<ResolveInfo> infoList = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
		if (infoList != null && infoList.size() > 0) {
			// Only the first resolved entry is used. Copying the intent keeps its action, data,
			// type, package and flags while adding the explicit component.
			ResolveInfo info = infoList.get(0);
			String packageName = info.activityInfo.packageName;
			String className = info.activityInfo.name;
			ComponentName componentName = new ComponentName(packageName, className);
			Intent newIntent = new Intent(intent);
			newIntent.setComponent(componentName);
			// From an Activity the start goes through startActivityForResult with request code
			// 1000, so a result comes back to that Activity's onActivityResult.
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(newIntent, 1000);
			} else {
				context.startActivity(newIntent);
			}
			ok = true;
		}

		return ok;
	}

	/**
	 * 拉起一个服务
	 */
	public static boolean startServiceByUri(Context context, String action){
		boolean ok = false;

		final Intent intent = new Intent();
		intent.setAction("com.oppo.main.ACTION_LAUNCH");
		intent.setPackage(MarketVersions.PACKAGE_NAME);
		intent.setDataAndType(Uri.parse(action), "oppo/launch");

		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> infoList = packageManager.queryIntentServices(intent, PackageManager.GET_RESOLVED_FILTER);
		if (infoList != null && infoList.size() > 0) {
			ResolveInfo info = infoList.get(0);
			String packageName = info.serviceInfo.packageName;
			String className = info.serviceInfo.name;
			ComponentName componentName = new ComponentName(packageName, className);
			Intent newIntent = new Intent(intent);
			newIntent.setComponent(componentName);
			context.startService(newIntent);
			ok = true;
		}

		return ok;
	}


	public static boolean isNullOrEmpty(String text) {
		return text == null || text.isEmpty();
	}
}
