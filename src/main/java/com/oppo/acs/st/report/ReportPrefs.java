/*
 * Reads and writes two report-scheduling values, lastTime and nxLimit, in a private
 * SharedPreferences file named from PACKAGE_NAME plus PREFS_SUFFIX. The getters fall back to 0 and
 * 5 when a key is unset. The private setters persist with apply, which writes asynchronously.
 */
package com.oppo.acs.st.report;

import android.content.Context;
import android.content.SharedPreferences;

public final class ReportPrefs {
	private static final String PREFS_SUFFIX = ".prefs";// prefs suffix

	private static final String PACKAGE_NAME = "com.oppo.acs.st";
	private static final long DEFAULT_TIME = 0L;// default time

	private static final int DEFAULT_LIMIT = 5;// default limit for one time

	private static void setNxLimit(Context c, int limit) {
		SharedPreferences prefs = getPrefs(c);
		if (prefs != null) {
			SharedPreferences.Editor e = prefs.edit();
			e.putInt("nxLimit", limit);
			e.apply();
		}
	}

	private static void setLastTime(Context c, long time) {
		SharedPreferences prefs = getPrefs(c);
		if (prefs != null) {
			SharedPreferences.Editor e = prefs.edit();
			e.putLong("lastTime", time);
			e.apply();
		}
	}

	public static long getLastTime(Context c) {

		long time = DEFAULT_TIME;
		SharedPreferences prefs = getPrefs(c);
		if (prefs != null) {
			time = prefs.getLong("lastTime", DEFAULT_TIME);
		}
		return time;
	}

	public static int getNxLimit(Context c) {
		int limit = DEFAULT_LIMIT;
		SharedPreferences prefs = getPrefs(c);
		if (prefs != null) {
			limit = prefs.getInt("nxLimit", DEFAULT_LIMIT);
		}
		return limit;
	}

	/**
	 * Every accessor goes through here, so both keys share one preferences file.
	 */
	private static final SharedPreferences getPrefs(Context c) {
		return c.getSharedPreferences(PACKAGE_NAME + PREFS_SUFFIX,
				Context.MODE_PRIVATE);
	}
}
