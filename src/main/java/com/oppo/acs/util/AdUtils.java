/*
 * Static helpers for the rest of the package: unit conversion, a lazily cached screen size, date
 * strings, package and service lookups, network and device descriptors, MD5 hex digests, gzip, URL
 * coding, and checks on downloaded files. Downloaded files sit under CacheConfig folders and are
 * named by the MD5 of their URL. isFileValid later compares a file's digest from getFileMd5 with
 * an expected lowercase hex string. replaceMonitorParams rewrites $key$ placeholders through
 * getMonitorParamByKey, which draws on the device, locale, network and package helpers. The
 * class's only mutable fields are the three public screen fields, which initScreenMetrics fills on
 * first use.
 */
package com.oppo.acs.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemProperties;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.oppo.acs.activity.AdWebActivity;
import com.oppo.acs.listener.IAdEntityFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class AdUtils {

    /**
     * Pixel width of the default display, cached by getScreenWidth. A value of 0 means not yet
     * measured, so the getters keep calling initScreenMetrics until a nonzero value is stored.
     */
    public static int screenWidth;

    public static int screenHeight;

    /**
     * Full physical display height from getRealMetrics. It stays 0 if the reflective call fails,
     * and then getRealScreenHeight measures again on every call and returns 0.
     */
    public static int realScreenHeight;

    private static final String TAG = AdUtils.class.getSimpleName();

    private static final String HASH_ALGORITHM_MD5 = "MD5";

    /**
     * Chunk size for every stream copy here: file hashing, stream reading and both gzip loops.
     */
    private static final int BUFFER_SIZE = 1024;

    private static final String ADS_TAG = "ADS";

    /**
     * Keeps the getLargeMemoryClass call in its own method so it runs only after getMemoryLimit
     * has checked that the SDK is HONEYCOMB or newer.
     */
    private static final class MemoryClassHelper {
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        private static int getLargeMemoryClass(final ActivityManager am) {
            return am.getLargeMemoryClass();
        }
    }

    /**
     * Divides by display density and adds 0.5 before the int cast to round to the nearest dp. At
     * density 3.0, 100px gives 33.33 + 0.5 = 33.83, which becomes 33.
     */
    private static int pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Multiplies by density and rounds half up by adding 0.5 before truncation. At density 2.75,
     * 10dp gives 27.5 + 0.5 = 28px.
     */
    public static int dpToPx(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Same rounding as pxToDp but uses scaledDensity, which includes the user's font scale, so
     * text sizes follow the system font-size setting.
     */
    private static int pxToSp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * Inverse of pxToSp, with the same scaledDensity factor and half-up rounding.
     */
    private static int spToPx(Context context, float spValue) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * scale + 0.5f);
    }

    /**
     * Returns the cached width and measures through initScreenMetrics on the first call. The
     * measuring method is synchronized on the class, so concurrent first calls measure one after
     * another.
     */
    public static int getScreenWidth(Context context) {
        if (0 != screenWidth) {
            return screenWidth;
        }

        initScreenMetrics(context);

        return screenWidth;
    }

    public static synchronized int getScreenHeight(Context context) {
        if (0 != screenHeight) {
            return screenHeight;
        }

        initScreenMetrics(context);

        return screenHeight;
    }

    /**
     * Reads the height filled by the reflective getRealMetrics call. If that call fails, this
     * returns 0 and retries on each later call.
     */
    public static int getRealScreenHeight(Context context) {
        if (0 != realScreenHeight) {
            return realScreenHeight;
        }

        initScreenMetrics(context);

        return realScreenHeight;
    }

    /**
     * Returns versionCode of the named installed package, or -1 when the context is null, the name
     * is blank or the package is not installed. isValidTargetUrl compares this value against a
     * range.
     */
    public static int getAppVersionCode(Context ctx, String pkgName) {
        int appVerCode = -1;
        PackageManager pm = getPackageManager(ctx);
        if (null != pm && !isEmpty(pkgName)) {
            try {
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                appVerCode = pi.versionCode;
                Logger.debug(TAG, "versionCode:" + appVerCode);
            } catch (NameNotFoundException e) {
                Logger.warn(TAG, "getAppVersionCode", e);
            }
        }
        return appVerCode;
    }

    /**
     * Same lookup for versionName, but the result is never null: a missing package or a null
     * versionName gives "".
     */
    private static String getAppVersionName(Context ctx, String pkgName) {
        String appVerName = null;
        PackageManager pm = getPackageManager(ctx);
        if (null != pm && !isEmpty(pkgName)) {
            try {
                PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                appVerName = pi.versionName;
                Logger.debug(TAG, "versionName:" + appVerName);
            } catch (NameNotFoundException e) {
                Logger.warn(TAG, "getAppVersionName:", e);
            }
        }
        return null == appVerName ? "" : appVerName;
    }

    /**
     * Build.VERSION.RELEASE in upper case, so any letters in a release name come out as capitals.
     * Returns "" if the value was null.
     */
    public static String getAndroidVersion() {
        String version = null;
        try {
            version = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
            Logger.warn(TAG, "getAndroidOSVersion:", e);
        }

        return null != version ? version.toUpperCase() : "";
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Builds yyyyMMdd in the default time zone. Calendar.MONTH is zero-based, so padMonth adds
     * one; for example, month index 2 becomes "03".
     */
    private static String getDateKey() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder().append(calendar.get(Calendar.YEAR));
        String month = padMonth(calendar.get(Calendar.MONTH));
        sb.append(month);
        String day_of_month = padDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
        sb.append(day_of_month);
        return sb.toString();
    }

    /**
     * Same digits as getDateKey, parsed to a long so that days compare numerically. Returns 0 if
     * parsing fails.
     */
    private static long getDateKeyAsLong() {
        long dateKey = 0;
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder().append(calendar.get(Calendar.YEAR));
        String month = padMonth(calendar.get(Calendar.MONTH));
        sb.append(month);
        String day_of_month = padDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
        sb.append(day_of_month);
        try {
            dateKey = Long.parseLong(sb.toString());
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }
        return dateKey;
    }


    /**
     * Each of these small getters reads one field of the current time from a fresh Calendar in the
     * default time zone.
     */
    private static int getHourOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    private static int getMinuteOfHour() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.MINUTE);
    }

    private static int getSecondOfMinute() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.SECOND);
    }

    private static int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Epoch millis for today at hour:minute:00 local time. Only seconds are reset, so the
     * millisecond field keeps its current value. Calendar is lenient by default, so hour 25 rolls
     * over to 01:00 the next day.
     */
    private static long getTimeOfDayMillis(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);

        return calendar.getTimeInMillis();
    }

    /**
     * Zero-pads 0 to 9 to two digits and returns 10 and above, and negatives, unchanged; 7 gives
     * "07" and 23 gives "23".
     */
    private static String padTwoDigits(int value) {
        String result = "";
        if (value >= 0 && value < 10) {
            result = "0" + value;
        } else {
            result = String.valueOf(value);
        }
        return result;
    }

    /**
     * Takes the zero-based Calendar.MONTH and returns the 1-based month as two digits: 0 gives
     * "01" and 11 gives "12".
     */
    private static String padMonth(int monthOffset) {
        String result = "";
        if ((monthOffset + 1) > 0 && (monthOffset + 1) < 10) {
            result = "0" + (monthOffset + 1);
        } else {
            result = "" + (monthOffset + 1);
        }

        return result;
    }

    /**
     * Zero-pads days 1 to 9; 0 and any other value are printed unpadded.
     */
    private static String padDayOfMonth(int day) {
        String result = "";
        if (day > 0 && day < 10) {
            result = "0" + day;
        } else {
            result = String.valueOf(day);
        }

        return result;
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss on a 24-hour clock in the default time zone;
     * hour 9 and minute 5 give "09:05".
     */
    public static String getCurrentDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        StringBuilder sb = new StringBuilder().append(calendar.get(Calendar.YEAR));
        String month = padMonth(calendar.get(Calendar.MONTH));
        sb.append("-").append(month);
        String day_of_month = padDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
        sb.append("-").append(day_of_month);
        String hour_of_day = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
        sb.append(" ").append(hour_of_day);
        String minute_of_hour = padTwoDigits(calendar.get(Calendar.MINUTE));
        sb.append(":").append(minute_of_hour);
        String second_of_min = padTwoDigits(calendar.get(Calendar.SECOND));
        sb.append(":").append(second_of_min);
        return sb.toString();
    }

    /**
     * Same layout as getCurrentDateTime, but for a given epoch-millis value instead of now.
     */
    public static String formatDateTime(long currentTimeMills) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTimeMills);
        StringBuilder sb = new StringBuilder().append(calendar.get(Calendar.YEAR));
        String month = padMonth(calendar.get(Calendar.MONTH));
        sb.append("-").append(month);
        String day_of_month = padDayOfMonth(calendar.get(Calendar.DAY_OF_MONTH));
        sb.append("-").append(day_of_month);
        String hour_of_day = padTwoDigits(calendar.get(Calendar.HOUR_OF_DAY));
        sb.append(" ").append(hour_of_day);
        String minute_of_hour = padTwoDigits(calendar.get(Calendar.MINUTE));
        sb.append(":").append(minute_of_hour);
        String second_of_min = padTwoDigits(calendar.get(Calendar.SECOND));
        sb.append(":").append(second_of_min);
        return sb.toString();
    }


    /**
     * These system-service accessors return null for a null context instead of throwing, and each
     * caller checks for that null.
     */
    private static PackageManager getPackageManager(Context ctx) {
        return null != ctx ? ctx.getPackageManager() : null;
    }

    private static ActivityManager getActivityManager(Context ctx) {
        return null != ctx ? (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE) : null;
    }

    private static WindowManager getWindowManager(Context ctx) {
        return null != ctx ? (WindowManager) ctx.getApplicationContext().getSystemService(Context.WINDOW_SERVICE) : null;
    }

    /**
     * Scans the running processes visible to this app in a line. Returns "" when none has the pid.
     */
    private static String getProcessName(Context ctx, int pid) {
        ActivityManager am = getActivityManager(ctx);
        if (null != am) {
            for (RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess.processName;
                }
            }
        }
        return "";
    }

    /**
     * Matches the name case-insensitively. Integer.MIN_VALUE means no match, since it cannot be a
     * real pid.
     */
    private static int getProcessId(Context ctx, String processName) {
        ActivityManager am = getActivityManager(ctx);
        if (null != am) {
            for (RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
                if (appProcess.processName.equalsIgnoreCase(processName)) {
                    return appProcess.pid;
                }
            }
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Always false below API 14. From API 14 on, true when the device reports no hardware menu
     * key.
     */
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static boolean hasNoPermanentMenuKey(Context ctx) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            result = !(ViewConfiguration.get(ctx).hasPermanentMenuKey());
        }
        return result;
    }

    /**
     * get upper-cased rom display id.
     *
     * @return the display id or an empty string
     */
    public static String getRomDisplayId() {
        String result = null;
        try {
            // SystemProperties is a hidden platform class. Any failure to reach it is caught and
            // logged, and the method falls back to "".
            result = SystemProperties.get("ro.build.display.id");
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
        return null != result ? result.toUpperCase() : "";
    }

    /**
     * Same pattern as getRomDisplayId, reading a different build property. Returns "" when the
     * property is missing or the call fails.
     */
    public static String getOppoRomVersion() {
        String result = null;
        try {
            result = SystemProperties.get("ro.build.version.opporom");
        } catch (Exception e) {
            Logger.debug(TAG, "", e);
        }
        return null != result ? result.toUpperCase() : "";
    }

    /**
     * split the source to substrings by the given set of delimiters.
     *
     * @param src  source string
     * @param sort split tag
     * @return list of the substrings or null
     */
    public static List splitString(String src, String sort) {
        // A blank source or delimiter set returns null, not an empty list, so callers must check
        // for null. A source made only of delimiters, such as ",,,", gives an empty list.
        if ((isEmpty(src)) || (isEmpty(sort))) {
            return null;
        }

        List list = new ArrayList();

        // Each character of sort is a separate delimiter, and runs of delimiters yield no empty
        // tokens: "a,,b;c" split by ",;" gives [a, b, c].
        StringTokenizer tokenizer = new StringTokenizer(src, sort);
        while (tokenizer.hasMoreTokens()) {
            list.add(tokenizer.nextToken());
        }
        return list;
    }

    /**
     * Parses a JSON object string into a flat map of strings. Blank input or malformed JSON
     * returns null.
     */
    private static Map parseJsonMap(String jsonConfig) {
        Map map = null;
        if (!isEmpty(jsonConfig)) {
            try {
                map = jsonToMap(new JSONObject(jsonConfig));
            } catch (JSONException e) {
                Logger.warn(TAG, "", e);
            }
        }

        return map;
    }


    private static Map jsonToMap(JSONObject object) {
        Iterator it = object.keys();
        Map map = null;
        if (it == null) {
            return map;
        }
        map = new HashMap();
        while (it.hasNext()) {
            String key = (String) it.next();
            // Keys whose value is JSON null are skipped. getString turns numbers, booleans and
            // nested values into text, so every map value is a String.
            if (object.has(key) && !object.isNull(key)) {
                try {
                    map.put(key, object.getString(key));
                } catch (JSONException e) {
                    Logger.warn(TAG, "", e);
                }
            }
        }

        return map;
    }


    /**
     * Open advertisement web activity.
     *
     * @param ctx         App context.
     * @param url         h5 url to be loaded.
     * @param transparent transparency flag.
     * @param eventMap    event map.
     */
    public static void openAdWebActivity(Context ctx, String url, String transparent, Map eventMap) {
        // Needs a context and a non-blank URL; otherwise nothing is started.
        if (null == ctx || isEmpty(url)) {
            return;
        }

        Intent intent = new Intent(ctx, AdWebActivity.class);

        // NEW_TASK lets a non-Activity context, such as the application, start the page.
        // EXCLUDE_FROM_RECENTS keeps it out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("H5_LOAD_URL", url);
        intent.putExtra("TRANSPARENT", transparent);

        // The map travels wrapped in AdWebActivity.EventMapHolder under the key EVENT_MAP.
        // Renaming H5_LOAD_URL, TRANSPARENT or EVENT_MAP changes what the receiving activity gets.
        AdWebActivity.EventMapHolder eventMapHolder = new AdWebActivity.EventMapHolder();
        eventMapHolder.eventMap = eventMap;
        intent.putExtra("EVENT_MAP", eventMapHolder);

        ctx.startActivity(intent);
    }

    /**
     * Opens the same activity with only the URL extra, so no transparency flag or event map is
     * passed.
     */
    public static void openWebPage(Context ctx, String url) {
        if (null == ctx || isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(ctx, AdWebActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("H5_LOAD_URL", url);
        ctx.startActivity(intent);
    }

    /**
     * Asks PackageManager whether the given package holds the permission. A null context or a
     * blank argument gives false.
     */
    private static boolean hasPermission(Context ctx, String permission, String pkgNm) {
        boolean valid = false;

        PackageManager pm = getPackageManager(ctx);
        if (null != pm && !isEmpty(permission) && !isEmpty(pkgNm)) {
            valid = PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, pkgNm);
        }

        return valid;
    }

    /**
     * Check whether the given component is available.
     *
     * @param ctx       App context.
     * @param component The package and class name of given component.
     * @return true is available or false else.
     */
    private static boolean isServiceAvailable(Context ctx, ComponentName component) {
        boolean valid = false;

        if (null != ctx) {
            PackageManager pm = getPackageManager(ctx);
            if (null != pm) {
                try {
                    // getServiceInfo throws NameNotFoundException when the component is not
                    // declared, and that maps to false.
                    ServiceInfo service = pm.getServiceInfo(component, PackageManager.GET_META_DATA);
                    if (null != service) {
                        valid = true;
                    }
                } catch (NameNotFoundException e) {
                    valid = false;
                }
            }
        }

        return valid;
    }

    /**
     * A package qualifies when it holds a permission named from its own package,
     * "<pkg>.permission.ACS_SERVICE", and also declares a service with the fixed class name below.
     * For example, "com.example.app" needs "com.example.app.permission.ACS_SERVICE". The service
     * lookup runs only after the permission check passes.
     */
    private static boolean checkAcsServicePermission(Context ctx, String pkg) {
        boolean valid = false;
        if (null != ctx && !isEmpty(pkg)) {

            StringBuilder sb = new StringBuilder();
            sb.append(pkg).append(".permission.ACS_SERVICE");
            boolean hasAcsPermission = hasPermission(ctx, sb.toString(), pkg);
            if (hasAcsPermission) {
                ComponentName cn = new ComponentName(pkg, "com.oppo.acs.service.AdService");
                if (isServiceAvailable(ctx, cn)) {
                    valid = true;
                }
            }
        }

        return valid;
    }

    /**
     * Runs every installed package through checkAcsServicePermission, at a cost of up to two
     * PackageManager queries per package. Returns null for a null context or an empty package
     * list; otherwise returns a list that may be empty.
     */
    public static List getInstalledAcsPackages(Context ctx) {
        if (null != ctx) {
            List pkgs = getInstalledPackageNames(ctx);
            if (null != pkgs && pkgs.size() > 0) {
                List acsPkgs = new ArrayList();
                Iterator iter = pkgs.iterator();
                while (iter.hasNext()) {
                    String pkgName = (String) iter.next();
                    boolean reach = checkAcsServicePermission(ctx, pkgName);
                    if (reach) {
                        Logger.debug(TAG, "reach conditions pkgName=" + pkgName);
                        acsPkgs.add(pkgName);
                    }
                }

                return acsPkgs;
            }
        }

        return null;
    }

    private static List getInstalledPackageNames(Context ctx) {
        List pkgs = null;
        PackageManager pm = getPackageManager(ctx);
        if (null != pm) {
            // GET_UNINSTALLED_PACKAGES also lists apps that were uninstalled but kept their data.
            // Null entries are skipped, and the method returns null when nothing is listed.
            List<ApplicationInfo> appInfos = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
            Logger.debug(TAG, "ApplicationInfo.size=" + appInfos.size());
            if (null != appInfos && appInfos.size() > 0) {
                pkgs = new ArrayList();
                Iterator iter = appInfos.iterator();
                while (iter.hasNext()) {
                    ApplicationInfo ai = (ApplicationInfo) iter.next();
                    if (null != ai) {
                        pkgs.add(ai.packageName);
                    }
                }
            }
        }

        return pkgs;
    }

    /**
     * check given table contains the feature.
     *
     * @param db         sqlite database.
     * @param table      table name.
     * @param expression expression content.
     * @return true if the table's create statement contains the expression.
     */
    public static boolean tableSqlContains(SQLiteDatabase db, String table, String expression) {
        boolean contain = false;

        if (null != db && !isEmpty(table) && !isEmpty(expression)) {
            // Looks up the CREATE statement that SQLite keeps in sqlite_master. The table name is
            // bound as a query argument.
            String findTable = "select sql from sqlite_master where type = 'table' and name = ?";

            String tableSql = null;
            Cursor cur = null;
            try {
                cur = db.rawQuery(findTable, new String[]{table});
                if (null != cur) {
                    if (cur.moveToFirst()) {
                        tableSql = cur.getString(cur.getColumnIndex("sql"));
                    }
                }
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            } finally {
                // Closing the cursor in finally releases it even when rawQuery or getString
                // throws.
                if (null != cur) {
                    cur.close();
                }
            }

            // A plain, case-sensitive substring test on the whole statement, so the expression
            // "ad_id" also matches a column named "ad_id_ext". A missing table gives false.
            if (null != tableSql && tableSql.contains(expression)) {
                contain = true;
            }
        }

        return contain;
    }

    /**
     * Byte budget equal to one fifth of the app's heap class. It uses the large class when the
     * manifest requests largeHeap on API 11 or newer, and the normal class otherwise. A 256 MB
     * class gives 256 × 1024 × 1024 / 5 = 53687091 bytes. A null context or manager gives 0.
     */
    private static int getMemoryLimit(final Context ctx) {
        int memoryLimit = 0;

        if (null != ctx) {
            ActivityManager am = getActivityManager(ctx);
            if (null != am) {
                boolean largeHeapEnabled = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
                // Heap size, in megabytes
                int memoryClass = am.getMemoryClass();
                if (largeHeapEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    memoryClass = MemoryClassHelper.getLargeMemoryClass(am);
                }
                memoryLimit = memoryClass * 1024 * 1024 / 5;
            }
        }

        return memoryLimit;
    }

    /**
     * True when the file's length does not exceed getMemoryLimit. File.length() is 0 for a missing
     * file, so a missing file passes the comparison.
     */
    private static boolean isFileWithinMemoryLimit(Context ctx, File file) {
        boolean valid = false;
        if (null != ctx && null != file) {
            int memoryLimit = getMemoryLimit(ctx);
            Logger.debug(TAG, "memorySize=" + memoryLimit);
            long fileSize = file.length();
            Logger.debug(TAG, "fileSize=" + fileSize);
            if (fileSize <= memoryLimit) {
                valid = true;
            }
        }
        return valid;
    }

    /**
     * Null and whitespace-only strings both count as empty. Almost every method here uses this as
     * its input guard.
     */
    public static boolean isEmpty(final String source) {
        return null == source ? true : "".equals(source.trim());
    }

    /**
     * Delegates to Crypto.encrypt with the key from getCryptoKey. Blank input or any exception
     * gives "" rather than null.
     */
    private static String desEncrypt(String src) {
        String result = "";
        if (!isEmpty(src)) {
            try {
                result = Crypto.encrypt(src, getCryptoKey());
            } catch (Exception e) {
                Logger.error(TAG, "desEncrypt", e);
            }
        }

        return result;
    }

    /**
     * Mirror of desEncrypt: a decryption failure also gives "", which callers cannot tell apart
     * from blank input.
     */
    private static String desDecrypt(String src) {
        String result = "";
        if (!isEmpty(src)) {
            try {
                result = Crypto.decrypt(src, getCryptoKey());
            } catch (Exception e) {
                Logger.error(TAG, "desDecrypt", e);
            }
        }

        return result;
    }

    /**
     * Converts the constant to UTF-8 bytes and swaps each neighbouring pair, leaving a final odd
     * byte in place; bytes [a, b, c, d, e] become [b, a, d, c, e]. The result is decoded back to a
     * String for desEncrypt and desDecrypt.
     */
    private static String getCryptoKey() {
        final String key = "CRYPTO_KEY_PLACEHOLDER";
        byte[] arr = stringToUtf8Bytes(key);

        int loop = arr.length % 2 == 0 ? arr.length : arr.length - 1;
        for (int i = 0; i < loop; i += 2) {
            byte tmp = arr[i];
            arr[i] = arr[i + 1];
            arr[i + 1] = tmp;
        }

        return null != arr ? new String(arr, Charset.forName("UTF-8")) : "";
    }

    // swaps each pair of neighbouring bytes in place
    private static byte[] swapBytePairs(byte[] arr) {
        int loop = arr.length % 2 == 0 ? arr.length : arr.length - 1;
        for (int i = 0; i < loop; i += 2) {
            byte tmp = arr[i];
            arr[i] = arr[i + 1];
            arr[i + 1] = tmp;
        }

        return arr;
    }

    private static byte[] stringToUtf8Bytes(String input) {
        byte[] result = null;
        try {
            result = input.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // ignore, should never happen
            try {
                // Fallback used only if UTF-8 were unsupported. writeUTF emits a 2-byte length
                // prefix and then modified UTF-8, so the copy drops the first two bytes. Input
                // longer than 65535 encoded bytes makes writeUTF throw, leaving an empty array.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeUTF(input);
                byte[] tmp = baos.toByteArray();
                result = new byte[tmp.length - 2];
                System.arraycopy(tmp, 2, result, 0, result.length);
                baos.close();
                dos.close();
            } catch (IOException ex) {
                result = new byte[0];
            }
        }

        return result;
    }

    /**
     * Alias for md5HexString, with the same 32-digit padded output.
     */
    private static String getMd5(final String loaded) {
        return md5HexString(loaded);
    }

    /**
     * BigInteger(1, digest) reads the digest as an unsigned number, and toString(16) drops leading
     * zeros, so the loop pads back to 32 hex digits. A digest starting with byte 0x0f would
     * otherwise lose its leading "0". A null input throws inside the try and gives "".
     */
    private static String md5HexString(String loaded) {
        String content = "";
        try {
            // 创建具有指定算法名称的信息摘要  
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // 使用指定的字节数组对摘要进行最后更新，然后完成摘要计算  
            byte[] results = md5.digest(loaded.getBytes("UTF-8"));
            // 将得到的字节数组变成字符串返回
            BigInteger bi = new BigInteger(1, results);
            content = bi.toString(16);
            while (content.length() < 32) {
                content = "0" + content;
            }
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }

        return content;
    }

    /**
     * MD5 of the string's bytes in the platform default charset, as 32 lowercase hex digits from
     * bytesToHexString. Blank input gives "". The ad path builders use this to name files.
     */
    private static String md5Hex(String src) {
        return !isEmpty(src) ? md5HexBytes(src.getBytes()) : "";
    }

    /**
     * Unlike bytesToHexString, each byte is printed without zero padding, so byte 0x0a contributes
     * "a" and the result can be shorter than 32 characters. Returns null for blank input or on an
     * exception, and "" only if the digest is null.
     */
    private static String md5HexSafe(String src) {
        String encryptString = null;
        if (!isEmpty(src)) {
            try {
                byte[] b = src.getBytes();
                byte[] rawBytes = md5Digest(b);
                if (null != rawBytes) {
                    StringBuffer md5StrBuff = new StringBuffer();
                    for (int i = 0; i < rawBytes.length; i++) {
                        md5StrBuff.append(Integer.toHexString(0xFF & rawBytes[i]));
                    }
                    encryptString = md5StrBuff.toString();
                } else {
                    encryptString = "";
                }
            } catch (NoSuchAlgorithmException e) {
                Logger.warn(TAG, "", e);
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        }

        return encryptString;
    }

    /**
     * Same unpadded byte-to-hex rendering as md5HexSafe. Null input gives "".
     */
    private static String bytesToHex(byte[] input) {
        String encryptString = "";
        if (null != input) {
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < input.length; i++) {
                md5StrBuff.append(Integer.toHexString(0xFF & input[i]));
            }
            encryptString = md5StrBuff.toString();
        }

        return encryptString;
    }

    /**
     * Returns null for null input and the 16-byte MD5 otherwise. NoSuchAlgorithmException
     * propagates to the caller.
     */
    private static byte[] md5Digest(byte[] input)
            throws NoSuchAlgorithmException {
        byte[] digest = null;
        if (null != input) {
            MessageDigest md = null;
            md = MessageDigest.getInstance(HASH_ALGORITHM_MD5);
            md.update(input);
            digest = md.digest();
        }

        return digest;
    }

    /**
     * Writes two lowercase hex digits per byte and prepends a 0 when toHexString gives only one
     * digit, so {0x0a, 0xff} becomes "0aff". Null or empty input gives null.
     */
    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        String hv = null;
        if (src != null && src.length > 0) {
            for (int i = 0; i < src.length; i++) {
                hv = Integer.toHexString(src[i] & 0xFF);
                if (hv.length() < 2) {
                    stringBuilder.append(0);
                }
                stringBuilder.append(hv);
            }
            return stringBuilder.toString();
        }
        return null;
    }

    /**
     * Used by md5Hex. Returns "" if MD5 is unavailable.
     */
    private static String md5HexBytes(byte[] bytes) {
        String hex = "";
        try {
            MessageDigest md = MessageDigest.getInstance(HASH_ALGORITHM_MD5);
            byte[] encBytes = md.digest(bytes);
            hex = bytesToHexString(encBytes);
        } catch (NoSuchAlgorithmException e) {
            Logger.warn(TAG, "", e);
        }

        return hex;
    }

    /**
     * Checks an existing file in two stages. A fileSize of -1 skips the length check; any other
     * value must equal file.length(). Then a blank expected md5 accepts the file; otherwise it
     * must equal getFileMd5's lowercase hex exactly, so case matters. A blank path or a missing
     * file gives false.
     */
    public static boolean isFileValid(final String filePath, final String md5, final long fileSize) {
        Logger.debug(TAG, "isFileValid filePath=" + (null != filePath ? filePath : "null") +
                ",fileMd5=" + (null != md5 ? md5 : "null") + ",length=" + fileSize);

        boolean valid = false;
        if (!isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                // The cheap length comparison runs first, so a 2047-byte file expected at 2048
                // returns false without being read.
                if (fileSize != -1 && fileSize != file.length()) {
                    Logger.debug(TAG, "isFileValid filePath=" + (null != filePath ? filePath : "null")
                            + ",length !=file.length,invalid file,length=" + fileSize + ",file.length=" + file.length());
                    return false;
                }
                Logger.debug(TAG, "isFileValid filePath=" + (null != filePath ? filePath : "null")
                        + ",length=file.length.");
                if (!isEmpty(md5)) {
                    String fileMd5 = getFileMd5(filePath);
                    if (md5.equals(fileMd5)) {
                        Logger.debug(TAG, "isFileValid filePath=" + (null == filePath ? "null" : filePath)
                                + ",md5=file.getMd5,valid file!!!");
                        valid = true;
                    } else {
                        Logger.debug(TAG, "isFileValid filePath=" + (null == filePath ? "null" : filePath)
                                + ",md5!=file.getMd5,invalid file!!!");
                    }
                } else {
                    Logger.debug(TAG, "isFileValid filePath=" + (null == filePath ? "null" : filePath)
                            + ",file md5 is null,valid file!!!");
                    valid = true;
                }
            }
        }

        return valid;
    }

    /**
     * Same as isFileValid without the length stage: an existing file passes if md5 is blank or
     * matches its digest.
     */
    public static boolean isFileValidWithMd5(final String filePath, final String md5) {
        Logger.debug(TAG, "isFileValid filePath=" + (null != filePath ? filePath : "null") +
                ",fileMd5=" + (null != md5 ? md5 : "null"));

        boolean valid = false;
        if (!isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                if (!isEmpty(md5)) {
                    String fileMd5 = getFileMd5(filePath);
                    if (md5.equals(fileMd5)) {
                        Logger.debug(TAG, "isFileValid filePath=" + (null == filePath ? "null" : filePath)
                                + ",md5=file.getMd5,valid file!!!");
                        valid = true;
                    } else {
                        Logger.debug(TAG, "isFileValid filePath=" + (null == filePath ? "null" : filePath)
                                + ",md5!=file.getMd5,invalid file!!!");
                    }
                } else {
                    Logger.debug(TAG, "isFileValid filePath=" + (null == filePath ? "null" : filePath)
                            + ",file md5 is null,valid file!!!");
                    valid = true;
                }
            }
        }

        return valid;
    }

    /**
     * Feeds the file through MD5 in BUFFER_SIZE chunks, so large files are never held whole in
     * memory. Returns null for a blank path, a missing file or a read error, and 32 lowercase hex
     * digits otherwise.
     */
    public static String getFileMd5(String filePath) {
        String fileMd5 = null;
        if (!isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                byte[] buffer = new byte[BUFFER_SIZE];
                MessageDigest digest = null;
                InputStream is = null;
                try {
                    digest = MessageDigest.getInstance(HASH_ALGORITHM_MD5);
                    is = new FileInputStream(file);
                    int read;
                    while (-1 != (read = is.read(buffer))) {
                        digest.update(buffer, 0, read);
                    }
                    byte[] md5Bytes = digest.digest();
                    fileMd5 = bytesToHexString(md5Bytes);
                } catch (Exception e) {
                    Logger.warn(TAG, "", e);
                } finally {
                    // Closing in finally releases the file handle even when reading throws.
                    if (null != is) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            Logger.warn(TAG, "", e);
                        }
                    }
                }

                Logger.debug(TAG, "file=" + file.getName() + ", md5=" + fileMd5);
            }
        }
        return fileMd5;
    }


    /**
     * Directory path made of DOWNLOAD_AD_FOLDER, a separator and the MD5 hex of the URL, so the
     * same URL always maps to the same place. A blank URL gives "".
     */
    public static String getAdDirPath(final String adUrl) {
        String filePath = "";
        if (!isEmpty(adUrl)) {
            StringBuilder sb = new StringBuilder();
            sb.append(CacheConfig.DOWNLOAD_AD_FOLDER).append(File.separator)
                    .append(md5Hex(adUrl));
            filePath = sb.toString();
        }

        return filePath;
    }

    /**
     * Same base name as getAdDirPath plus the URL's suffix; a URL ending in "banner.gif" gives
     * <folder>/<32 hex>.gif.
     */
    public static String getAdFilePath(final String adUrl) {
        String filePath = "";
        if (!isEmpty(adUrl)) {
            StringBuilder sb = new StringBuilder();
            sb.append(CacheConfig.DOWNLOAD_AD_FOLDER).append(File.separator)
                    .append(md5Hex(adUrl))
                    .append(getFileSuffix(adUrl));

            filePath = sb.toString();
        }

        return filePath;
    }

    /**
     * Cache copy under DOWNLOAD_CACHE_FOLDER with ".ad" appended after the suffix, giving names
     * like "<hash>.mp4.ad".
     */
    public static String getAdCachePath(final String adUrl) {
        String filePath = "";
        if (!isEmpty(adUrl)) {
            StringBuilder sb = new StringBuilder();
            sb.append(CacheConfig.DOWNLOAD_CACHE_FOLDER).append(File.separator)
                    .append(md5Hex(adUrl))
                    .append(getFileSuffix(adUrl))
                    .append(".ad");

            filePath = sb.toString();
        }

        return filePath;
    }

    /**
     * Delegates the existence check to FileUtils.fileExists. A blank URI gives false.
     */
    public static boolean isMatInfoExists(String storeUri) {
        boolean matExists = false;
        if (!isEmpty(storeUri)) {
            Logger.debug(TAG, "storeUri=" + storeUri);
            matExists = com.oppo.acs.util.FileUtils.fileExists(storeUri);
        }
        Logger.debug(TAG, "isMatInfoExists=" + matExists);
        return matExists;
    }

    public static boolean isValidTemplateFolder(String templatePath) {
        boolean valid = false;
        if (!isEmpty(templatePath)) {
            File file = new File(templatePath);
            try {
                // file.list() is non-null for a readable directory, even an empty one, so an empty
                // folder still counts as valid.
                if (file.exists() && file.isDirectory() && null != file.list()) {
                    valid = true;
                }
            } catch (Exception e) {
                Logger.debug(TAG, "", e);
            }
        }

        Logger.debug(TAG, "isValidTemplateFolder=" + valid);
        return valid;
    }

    /**
     * Compares the suffix case-insensitively, so ".GIF" also matches.
     */
    public static boolean isGifFile(final String adUrl) {
        boolean gifFile = false;
        if (!isEmpty(adUrl)) {
            String suffix = getFileSuffix(adUrl);
            gifFile = ".gif".equalsIgnoreCase(suffix);
        }

        return gifFile;
    }

    public static boolean isMp4File(final String adUrl) {
        boolean mp4File = false;
        if (!isEmpty(adUrl)) {
            String suffix = getFileSuffix(adUrl);
            mp4File = ".mp4".equalsIgnoreCase(suffix);
        }

        return mp4File;
    }

    /**
     * Returns everything from the last "." to the end, including the dot, so "x/y/clip.mp4" gives
     * ".mp4". With no dot, lastIndexOf gives -1, substring throws, and the catch leaves "".
     */
    private static String getFileSuffix(final String filePath) {
        String suffix = "";
        if (!isEmpty(filePath)) {
            try {
                suffix = filePath.substring(filePath.lastIndexOf("."));
                if (!isEmpty(suffix)) {
                    Logger.debug(TAG, "suffix=" + suffix);
                }
            } catch (Exception e) {
                Logger.warn(TAG, "", e);
            }
        }

        return suffix;
    }

    /**
     * Returns true (keep) when the content is blank or no filter is given. Otherwise returns the
     * filter's verdict on the parsed map, which is null if the JSON was malformed.
     */
    public static boolean filterAdEntity(final String adContent, IAdEntityFilter iAdEntityFilter) {
        boolean filterResult = true;
        if (!isEmpty(adContent)) {
            if (null != iAdEntityFilter) {
                Logger.debug(TAG, "iAdEntityFilter!=null.");
                Map map = parseJsonMap(adContent);
                if (iAdEntityFilter.filter(map)) {
                    Logger.debug(TAG, "iAdEntityFilter filter true.");
                } else {
                    Logger.debug(TAG, "iAdEntityFilter filter false.");
                    filterResult = false;
                }
            } else {
                Logger.debug(TAG, "iAdEntityFilter=null!!!");
            }
        }
        Logger.debug(TAG, "filterAdEntity=" + filterResult);

        return filterResult;
    }


    /**
     * Defaults to true, including for a null context or a blank type; only types "23" and "24" are
     * constrained. Type "24" checks this app's own package and "23" checks the pkgName argument.
     * The installed versionCode must lie in [minVer, maxVer] inclusive. A package that is not
     * installed has version -1, so it passes only if minVer is -1 or lower.
     */
    public static boolean isValidTargetUrl(Context ctx, final String targetUrlType, final String pkgName, final int minVer, final int maxVer) {
        boolean valid = true;

        if (null != ctx && !isEmpty(targetUrlType)) {
            if ("23".equals(targetUrlType) || "24".equals(targetUrlType)) {
                Logger.debug(TAG, "TYPE_CODE_JUMP_PAGE_BETWEEN_APP or TYPE_CODE_JUMP_PAGE_IN_SELF_APP");
                String targetPkgName = pkgName;
                if ("24".equals(targetUrlType)) {
                    targetPkgName = getPackageName(ctx);
                }
                Logger.debug(TAG, "target pkg name=" + (null != targetPkgName ? targetPkgName : "null"));
                if (!isEmpty(targetPkgName)) {
                    int appVer = getAppVersionCode(ctx, targetPkgName);
                    Logger.debug(TAG, "minAppVer=" + minVer + ",appVer=" + appVer + ",maxAppVer=" + maxVer);
                    if (minVer <= appVer && appVer <= maxVer) {
                        valid = true;
                    } else {
                        valid = false;
                    }
                } else {
                    valid = false;
                }
            } else {
                Logger.debug(TAG, "not TYPE_CODE_JUMP_PAGE_BETWEEN_APP or TYPE_CODE_JUMP_PAGE_IN_SELF_APP,valid target url.");
                valid = true;
            }
        }

        Logger.debug(TAG, "isValidTargetUrl=" + valid);
        return valid;
    }

    /**
     * Replaces each $key$ with the encoded value from getMonitorParamByKey; unknown keys and empty
     * values disappear. For example, "x?a=$os$&b=$w$" splits into the prefix "x?a=", key "os"
     * giving "android", the literal "&b=" and key "w" giving the width, so the result is
     * "x?a=android&b=1080". A "$" with no closing partner is copied unchanged along with the rest
     * of the text.
     */
    public static String replaceMonitorParams(Context ctx, String monitorUrl) {
        if (null != ctx && !isEmpty(monitorUrl) && monitorUrl.length() > 0) {

            int keyBegIdx = monitorUrl.indexOf("$");
            boolean hasParam = -1 != keyBegIdx;

            StringBuilder sb = new StringBuilder();
            if (hasParam) {
                // Text before the first "$" is copied verbatim.
                String keyContent = monitorUrl.substring(0, keyBegIdx);
                sb.append(keyContent);

                keyContent = monitorUrl.substring(keyBegIdx);
                // keyContent starts with the first '$'
                keyBegIdx = 0;
                do {
                    int keyEndIdx = keyContent.indexOf("$", keyBegIdx + 1);
                    boolean foundKeyEnd = -1 != keyEndIdx;
                    if (foundKeyEnd) {
                        String key = keyContent.substring(keyBegIdx + 1, keyEndIdx);
                        String value = getMonitorParamByKey(ctx, key);
                        if (!isEmpty(value)) {
                            sb.append(value);
                        }

                        // Finds the next opening "$" and copies the literal text between the
                        // closing "$" and it. When none is left, the tail is copied and the loop
                        // ends.
                        keyBegIdx = keyContent.indexOf("$", keyEndIdx + 1);
                        if (-1 != keyBegIdx && keyBegIdx >= keyEndIdx) {
                            sb.append(keyContent.substring(keyEndIdx + 1, keyBegIdx));
                        } else {
                            sb.append(keyContent.substring(keyEndIdx + 1));
                        }
                    } else {
                        // unmatched '$': keep the rest unchanged and stop
                        sb.append(keyContent.substring(keyBegIdx));
                        keyBegIdx = -1;
                    }
                    hasParam = -1 != keyBegIdx;
                } while (hasParam);

                monitorUrl = sb.toString();
            }
        }

        return monitorUrl;
    }

    /**
     * Maps each key to a device value, ignoring case. "ua", "rf" and unknown keys give "".
     * Non-empty values are URL-encoded as UTF-8, so a space in the model becomes "+".
     */
    private static String getMonitorParamByKey(Context ctx, String key) {
        String value = "";
        if (null != ctx && !isEmpty(key)) {
            if ("os".equalsIgnoreCase(key)) {
                value = "android";
            } else if ("ov".equalsIgnoreCase(key)) {
                value = getAndroidVersion();
            } else if ("m".equalsIgnoreCase(key)) {
                value = getDeviceModel();
            } else if ("lan".equalsIgnoreCase(key)) {
                value = getLanguage();
            } else if ("c".equalsIgnoreCase(key)) {
                value = getCountry();
            } else if ("w".equalsIgnoreCase(key)) {
                // Index 0 of the ScreenUtils result is taken as the width and index 1 as the
                // height.
                int[] sizes = ScreenUtils.getScreenSize(ctx);
                value = String.valueOf(sizes[0]);
            } else if ("h".equalsIgnoreCase(key)) {
                int[] sizes = ScreenUtils.getScreenSize(ctx);
                value = String.valueOf(sizes[1]);
            } else if ("pkg".equalsIgnoreCase(key)) {
                value = getPackageName(ctx);
            } else if ("av".equalsIgnoreCase(key)) {
                value = getAppVersionName(ctx, getPackageName(ctx));
            } else if ("nt".equalsIgnoreCase(key)) {
                value = getNetworkTypeLabel(ctx);
            } else if ("ca".equalsIgnoreCase(key)) {
                value = getOperatorCode(ctx);
            } else if ("ua".equalsIgnoreCase(key)) {
                value = "";
            } else if ("rf".equalsIgnoreCase(key)) {
                value = "";
            }

            // encode parameter value.
            if (!isEmpty(value)) {
                try {
                    Logger.debug(TAG, "getMonitorParamByKey before=" + value);
                    value = URLEncoder.encode(value, "UTF-8");
                    Logger.debug(TAG, "getMonitorParamByKey after=" + value);
                } catch (UnsupportedEncodingException e) {
                    Logger.debug(TAG, "", e);
                }
            }
        }

        return null != value ? value : "";
    }

    /**
     * Sorts the active network into "wifi", "2g", "3g", "4g" or "none"; HSPA gives "3g" and LTE
     * gives "4g".
     */
    private static String getNetworkTypeLabel(Context ctx) {
        String nt = "none";
        if (null != ctx) {
            int type = getNetworkSubtype(ctx);
            // The switch matches mobile subtypes, with -1 standing for wifi as set by
            // getNetworkSubtype; 0 or any unlisted subtype falls through to "none".
            switch (type) {
                case -1: // wifi
                    nt = "wifi";
                    break;
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    nt = "2g";
                    break;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    nt = "3g";
                    break;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    nt = "4g";
                    break;
                default:
                    break;
            }
        }

        return nt;
    }

    /**
     * Returns -1 for Wi-Fi, the TelephonyManager subtype for mobile, and 0 for no network or any
     * other type. Exceptions, such as a missing network-state permission, also fall back to 0.
     */
    private static int getNetworkSubtype(Context ctx) {
        int subtype = 0; // default is unknown
        try {
            if (null != ctx) {
                ConnectivityManager cm = getConnectivityManager(ctx);
                if (null != cm) {
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (null != ni) {
                        if (ConnectivityManager.TYPE_WIFI == ni.getType()) {
                            subtype = -1; // subtype is wifi
                        } else if (ConnectivityManager.TYPE_MOBILE == ni.getType()) {
                            subtype = ni.getSubtype(); // subtype is mobile
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }

        return subtype;
    }

    /**
     * Truncates Build.MODEL to 64 characters, then upper-cases it. A blank model skips the
     * truncation.
     */
    public static String getDeviceModel() {
        String model = Build.MODEL;
        if (!isEmpty(model) && model.length() > 64) {
            try {
                model = model.substring(0, 64);
            } catch (Exception e) {
                Logger.error(TAG, "getModel", e);
            }
        }

        return null != model ? model.toUpperCase() : "";
    }

    /**
     * Language code of the default locale, or "" if it is null.
     */
    private static String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        return null != language ? language : "";
    }

    private static String getCountry() {
        String country = Locale.getDefault().getCountry();
        return null != country ? country : "";
    }

    /**
     * This app's package name, or "" for a null context.
     */
    public static String getPackageName(Context ctx) {
        return null != ctx ? ctx.getPackageName() : "";
    }

    private static ConnectivityManager getConnectivityManager(Context ctx) {
        return null != ctx ? (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE) : null;
    }

    /**
     * True only when the active network's state is CONNECTED. A network that is still connecting,
     * or a thrown exception, gives false.
     */
    public static boolean isNetworkConnected(Context ctx) {
        boolean connected = false;
        try {
            ConnectivityManager cm = getConnectivityManager(ctx);
            if (null != ctx && null != cm) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (null != ni && NetworkInfo.State.CONNECTED == ni.getState()) {
                    connected = true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return connected;
    }

    /**
     * Checks only that the active network is of mobile type, not whether it is connected yet.
     */
    private static boolean isMobileNetwork(Context ctx) {
        boolean mobile = false;
        try {
            ConnectivityManager cm = getConnectivityManager(ctx);
            if (null != cm) {
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (null != ni && ConnectivityManager.TYPE_MOBILE == ni.getType()) {
                    mobile = true;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return mobile;
    }

    /**
     * Like isMobileNetwork but for Wi-Fi, and also returns false for a null context. As there, the
     * connection state is not checked.
     */
    public static boolean isWifiConnected(Context ctx) {
        boolean wifi = false;
        if (null != ctx) {
            try {
                ConnectivityManager cm = getConnectivityManager(ctx);
                if (null != cm) {
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (null != ni && ConnectivityManager.TYPE_WIFI == ni.getType()) {
                        wifi = true;
                    }
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return wifi;
    }

    /**
     * Name of the active network: the type name for wifi, else the subtype name.
     */
    public static String getNetworkTypeName(Context ctx) {
        String name = "";
        try {
            if (null != ctx) {
                ConnectivityManager cm = getConnectivityManager(ctx);
                if (null != cm) {
                    NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (null != ni) {
                        StringBuilder sb = new StringBuilder();
                        if (!isEmpty(ni.getTypeName())) {
                            // Wi-Fi returns its type name; other types return the subtype name,
                            // such as "LTE" or "HSPA". If the needed name is blank the result
                            // stays "".
                            if ("WIFI".equalsIgnoreCase(ni.getTypeName())) {
                                name = sb.append(ni.getTypeName()).toString();
                            } else if (!isEmpty(ni.getSubtypeName())) {
                                name = sb.append(ni.getSubtypeName()).toString();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // ignore
        }
        return name;
    }

    private static TelephonyManager getTelephonyManager(Context ctx) {
        return null != ctx ? (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE) : null;
    }

    /**
     * Classifies the subscriber ID by its five-digit prefix: two prefixes map to "1", one to "2",
     * one to "3", and all others to "0". A missing telephony manager or a null ID also gives "0".
     * getSubscriberId needs the phone-state permission.
     */
    private static String getOperatorCode(Context ctx) {
        String operatorCode = "0";
        if (null != ctx) {
            TelephonyManager tm = getTelephonyManager(ctx);
            if (null != tm) {
                String operator = tm.getSubscriberId();
                if (null != operator) {
                    if (operator.startsWith("46000") || operator.startsWith("46002")) {
                        operatorCode = "1";
                    } else if (operator.startsWith("46001")) {
                        operatorCode = "2";
                    } else if (operator.startsWith("46003")) {
                        operatorCode = "3";
                    } else {
                        operatorCode = "0";
                    }
                }
            }
        }

        return operatorCode;
    }

    /**
     * Reads the stream to its end into memory. A null stream or a read error gives null. The
     * stream is not closed, so the caller still owns it.
     */
    public static byte[] readStreamOrNull(final InputStream is) {
        if (null != is) {
            try {
                ByteArrayOutputStream cache = new ByteArrayOutputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                for (; ; ) {
                    int r;
                    if (-1 == (r = is.read(buffer))) {
                        break;
                    }
                    cache.write(buffer, 0, r);
                }

                return cache.toByteArray();
            } catch (Exception e) {
                Logger.warn(TAG, "", e);
            }
        }

        return null;
    }

    /**
     * Same copy loop as readStreamOrNull. A null stream throws inside the try and is caught, so
     * the result is null there too.
     */
    public static byte[] readAllBytes(final InputStream is) {
        byte[] data = null;
        try {
            ByteArrayOutputStream cache = new ByteArrayOutputStream();
            byte[] buffer = new byte[BUFFER_SIZE];
            for (; ; ) {
                int r;
                if (-1 == (r = is.read(buffer))) {
                    break;
                }
                cache.write(buffer, 0, r);
            }

            data = cache.toByteArray();
        } catch (Exception e) {
            Logger.warn(TAG, "", e);
        }

        return data;
    }

    public static byte[] gzipCompress(byte[] data) {
        byte[] buffer = null;

        // Null or empty input gives a zero-length array rather than a gzip stream.
        if (null == data || 0 == data.length) {
            buffer = "".getBytes();
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);

            GZIPOutputStream gos = null;
            try {
                gos = new GZIPOutputStream(baos);

                int read;
                byte[] tmp = new byte[BUFFER_SIZE];
                while ((read = bais.read(tmp)) > 0) {
                    gos.write(tmp, 0, read);
                    gos.flush();
                }
            } catch (IOException e) {
                Logger.debug(TAG, "", e);
            } finally {
                try {
                    bais.close();
                    if (null != gos) {
                        // Closing the gzip stream writes its trailer into baos, which is why
                        // toByteArray runs only after the finally block. ByteArrayOutputStream
                        // stays readable after close.
                        gos.close();
                    }
                    baos.close();
                } catch (IOException e) {
                    Logger.debug(TAG, "", e);
                }
            }

            buffer = baos.toByteArray();
        }

        return buffer;
    }

    /**
     * Returns null for null or empty input. On corrupt data, the IOException is logged and
     * whatever bytes were inflated before the failure are returned, possibly none.
     */
    public static byte[] gzipDecompress(byte[] data) {
        byte[] buffer = null;
        if (null != data && data.length > 0) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ByteArrayInputStream bais = new ByteArrayInputStream(data);

            GZIPInputStream gis = null;
            try {
                gis = new GZIPInputStream(bais);

                int read;
                byte[] tmp = new byte[BUFFER_SIZE];
                // read returns -1 at the end of the gzip data, which ends the loop.
                while ((read = gis.read(tmp)) > 0) {
                    baos.write(tmp, 0, read);
                    baos.flush();
                }
            } catch (IOException e) {
                Logger.debug(TAG, "", e);
            } finally {
                try {
                    bais.close();
                    if (null != gis) {
                        gis.close();
                    }
                    baos.close();
                } catch (IOException e) {
                    Logger.debug(TAG, "", e);
                }
            }

            buffer = baos.toByteArray();
        }

        return buffer;
    }

    /**
     * Reads an integer version through reflection on a vendor build class. Returns 0 when the
     * class or method is absent or returns a non-Integer.
     */
    private static int getColorOsVersion() {
        int currentVer = 0;
        try {
            Class cls = Class.forName("com.calvofen.os.ColorBuild");
            Method getColorOSVERSION = cls.getMethod("getColorOSVERSION");
            Object obj = getColorOSVERSION.invoke(null);
            if (obj instanceof Integer) {
                currentVer = (Integer) obj;
            }
        } catch (Exception e) {
            Log.w(TAG, "getColorOSVersion  e = " + e);
        }
        return currentVer;
    }

    /**
     * Requires both a reflected version of at least 6 and Android 5.0 (API 21) or newer. Where the
     * vendor class is absent the version is 0, so this returns false.
     */
    public static boolean isColorOs6OrAbove() {
        int currentVer = getColorOsVersion();
        if (currentVer >= 6 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        return false;
    }

    /**
     * Only below API 8, turns off HTTP keep-alive through the http.keepAlive system property,
     * which affects every HttpURLConnection in the process.
     */
    private static void disableKeepAliveOnOldOs() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            System.setProperty("http.keepAlive", "false");
        }
    }

    /**
     * Builds a new mutable map on each call, so callers can add headers without affecting one
     * another.
     */
    public static Map getDefaultHeaders() {
        Map header = new HashMap();
        header.put("Accept-Charset", "UTF-8");
        header.put("Connection", "Keep-Alive");

        return header;
    }

    /**
     * Fixed endpoint passed through toServerUrl, so the acs.server property can point it at
     * another server; the two methods below work the same way.
     */
    public static String getContractListUrl() {
        final String contractUrl = "https://api.ads.example/contract/contract-list?mn=listContract";

        return toServerUrl(contractUrl);
    }

    public static String getContractRtListUrl() {
        final String contractUrl = "https://api.ads.example/contract/contract-rt-list?mn=listContract";

        return toServerUrl(contractUrl);
    }

    public static String getExposeUploadUrl() {
        final String exposeUrl = "https://api.ads.example/contract/contract-expose?mn=uploadExposeData";

        return toServerUrl(exposeUrl);
    }

    /**
     * The ad servers' URLs, with scheme and host replaced by the system property "acs.server"
     * (for example "http://127.0.0.1:8090") when it is set.
     */
    public static String toServerUrl(String url) {
        String server = System.getProperty("acs.server");
        if (isEmpty(server)) {
            return url;
        }
        return server + url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }

    /**
     * Synchronized on the class together with getScreenHeight. getWidth and getHeight give the
     * display area available to apps, which can leave out system bars. getRealMetrics, reached by
     * reflection, gives the full height; if reflection fails, only realScreenHeight stays 0.
     */
    private static synchronized void initScreenMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();

        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        try {
            @SuppressWarnings("rawtypes")
            Class c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            realScreenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null gives "". Form encoding turns spaces into "+" and reserved characters into %XX, so "a
     * b&c" becomes "a+b%26c".
     */
    public static String urlEncode(String input) {
        String output = "";
        if (null != input) {
            try {
                output = URLEncoder.encode(input, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return output;
    }

    /**
     * Reverses urlEncode: "+" becomes a space and %XX becomes its character. Null gives "".
     * Malformed escapes raise IllegalArgumentException to the caller.
     */
    public static String urlDecode(String input) {
        String output = "";
        if (null != input) {
            try {
                output = URLDecoder.decode(input, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return output;
    }
}
