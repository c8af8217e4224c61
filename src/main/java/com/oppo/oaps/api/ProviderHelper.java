/*
 * Talks to the remote content provider and turns its cursors into maps. Every request first passes
 * through withCommonParams, which copies the caller's map and adds the identity stored by init
 * plus a fixed version entry. An insert builds an encrypted URI, registers a ResultObserver on it
 * and then inserts, so the answer arrives asynchronously when the provider notifies that URI; a
 * query builds a plain URI and returns the cursor directly. Insert failures go to the same
 * callback as a one-row MatrixCursor holding an error code and message.
 */
package com.oppo.oaps.api;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import com.oppo.oaps.api.callback.CompatLaunchCallback;
import com.oppo.oaps.api.callback.CursorCallback;
import com.oppo.oaps.api.callback.EmptyCursorCallback;
import com.oppo.oaps.api.uri.UriBuilder;
import com.oppo.oaps.params.NavigationParams;
import com.oppo.oaps.params.ResultParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ProviderHelper {
    private static String appKey;
    private static String packageName;

    private static String debugFlag;

    public static void insertValues(final Context context, Map<String, Object> params, CursorCallback callback, ContentValues values) {
        if(callback == null) {
            callback = new EmptyCursorCallback();
        }
        // The wrapper is what both the observer and the error path call, so success and failure
        // reach the caller the same way.
        CursorCallback compatListener = new CompatLaunchCallback(context, callback);
        try {
            Map<String, Object> commonParams = withCommonParams(params);
            Uri uri = Uri.parse(UriBuilder.buildEncryptedUri(commonParams));
            ResultObserver resultObserver = new ResultObserver(context, commonParams, compatListener, uri);
            // Registering before the insert matters: a change notification sent while the provider
            // handles the insert could otherwise arrive before any observer exists, and the
            // callback would never run.
            context.getContentResolver().registerContentObserver(uri, false, resultObserver);
            context.getContentResolver().insert(uri, values);
        } catch (Throwable e) {
            e.printStackTrace();

            Map<String, Object> result = new HashMap<String, Object>();
            // Example: an IllegalArgumentException whose message contains "Unknown URL" in any
            // letter case yields code -9; every other throwable, including one from registering
            // the observer, yields -4.
            if(e instanceof IllegalArgumentException && e.getMessage().toLowerCase().contains("Unknown URL".toLowerCase())) {
                ResultParams.create(result).setCode(-9).setContent("error: unknown url");
            } else {
                ResultParams.create(result).setCode(-4).setContent("error: fail access provider");
            }

            // The error callback receives the caller's original params, not the copy carrying the
            // common entries.
            compatListener.onCursor(params, toMatrixCursor(result));
        }
    }

    public static void insert(Context context, Map<String, Object> params, CursorCallback callback) {
        insertValues(context, params, callback, new ContentValues());
    }

    public static Cursor query(Context context, Map<String, Object> params) {
        params = withCommonParams(params);
        // Queries use the plain URI builder, while insertValues encrypts its URI.
        Uri uri = Uri.parse(UriBuilder.buildUri(params));
        return queryUri(context, uri);
    }

    protected static Cursor queryWithUri(Context context, Map<String, Object> params, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Returns null when the provider is missing or throws; isSupported treats null as provider
     * unavailable and uses its fixed fallback.
     */
    protected static Cursor queryUri(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return cursor;
    }

    /**
     * Starts from code -8 "remote no support" so an empty or unreadable cursor still yields a
     * result; the first row's columns overwrite matching keys and later rows are ignored. Unlike
     * cursorToList, it closes the cursor itself.
     */
    public static Map<String, Object> cursorToMap(Cursor cursor) {
        Map<String, Object> result = new HashMap<String, Object>();
        ResultParams.create(result).setCode(-8).setContent("error: remote no support");
        try {
            List<Map<String, Object>> ret = cursorToList(cursor);
            if(ret != null && ret.size() > 0) {
                Map<String, Object> value = ret.get(0);
                if(value != null && !value.isEmpty()) {
                    result.putAll(value);
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if(cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns an empty list for a null or empty cursor and leaves the cursor open for the caller
     * to close; if reading fails part-way, the rows already read are kept.
     */
    public static List<Map<String, Object>> cursorToList(Cursor cursor) {
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        if(cursor != null) {
            try {
                if(cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        result.add(readRow(cursor));
                    } while(cursor.moveToNext());
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * NULL columns are left out of the map, so a null value and a missing column look the same;
     * integers come back as Long and floats as Double.
     */
    private static Map<String, Object> readRow(Cursor cursor) {
        Map<String, Object> result = new HashMap<String, Object>();
        for(String key : cursor.getColumnNames()) {
            int index = cursor.getColumnIndex(key);
            switch (cursor.getType(index)) {
                case Cursor.FIELD_TYPE_NULL: {
                    break;
                }
                case Cursor.FIELD_TYPE_INTEGER: {
                    result.put(key, cursor.getLong(index));
                    break;
                }
                case Cursor.FIELD_TYPE_FLOAT: {
                    result.put(key, cursor.getDouble(index));
                    break;
                }
                case Cursor.FIELD_TYPE_STRING: {
                    result.put(key, cursor.getString(index));
                    break;
                }
                case Cursor.FIELD_TYPE_BLOB: {
                    result.put(key, cursor.getBlob(index));
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Only non-null Integer, Float, String and Byte[] values become columns, in the map's
     * iteration order; the cursor always holds exactly one row, even with zero columns when the
     * map is empty.
     */
    public static MatrixCursor toMatrixCursor(Map<String, Object> result) {
        Iterator<Map.Entry<String, Object>> iterator = result.entrySet().iterator();
        MatrixCursor reps;
        List<String> columns = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        Map.Entry<String, Object> entry;
        Object value;
        while(iterator.hasNext()) {
            entry = iterator.next();
            value = entry.getValue();
            if(value != null) {
                if(value instanceof Integer
                        || value instanceof Float
                        || value instanceof String
                        || value instanceof Byte[]) {
                    columns.add(entry.getKey());
                    values.add(entry.getValue());
                }
            }
        }

        reps = new MatrixCursor(columns.toArray(new String[columns.size()]));
        reps.addRow(values.toArray(new Object[values.size()]));

        return reps;
    }

    /**
     * Same default and first-row overlay as cursorToMap, but for rows already read, so no cursor
     * is touched.
     */
    public static Map<String, Object> listToMap(List<Map<String, Object>> result) {
        Map<String, Object> ret = new HashMap<String, Object>();
        ResultParams.create(ret).setCode(-8).setContent("error: remote no support");
        if(result != null && result.size() > 0) {
            Map<String, Object> value = result.get(0);
            if(value != null && !value.isEmpty()) {
                ret.putAll(value);
            }
        }
        return ret;
    }

    public static void init(String appKey, String pkg, boolean debug) {
        ProviderHelper.appKey = appKey;
        ProviderHelper.packageName = pkg;
        // Stored as "1" or an empty string so withCommonParams can test it with TextUtils.isEmpty.
        ProviderHelper.debugFlag = (debug ? "1" : "");
    }

    /**
     * Never changes the caller's map; common entries go into a shallow copy, and a null map gives
     * a copy holding only the common entries.
     */
    public static Map<String, Object> withCommonParams(Map<String, Object> params) {
        Map<String, Object> ret = new HashMap<String, Object>();
        if(params != null) {
            ret.putAll(params);
        }

        // Secret and enterId are added only when both appKey and packageName are non-empty, and
        // sgtp only then and with debug on.
        if(!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(packageName)) {
            NavigationParams.create(ret).setSecret(appKey).setEnterId(packageName);
            if(!TextUtils.isEmpty(debugFlag)) {
                NavigationParams.create(ret).setSgtp("1");
            }
        }

        // Always overwrites any "version" entry the caller supplied.
        ret.put("version", "2.1.2");

        return ret;
    }
}
