package com.calvofen.support.c.standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the device's update service, another program: it keeps the app versions published
 * to it (insert: package, versionCode, versionName, size, description, downloaded, force), answers
 * "check" for a package whose installed version is older, and takes "upgrade" requests, which it
 * records as the entry's state (query shows it). It downloads and installs nothing.
 */
public class UpdateServiceStandIn extends ContentProvider {
    private final Map<String, ContentValues> published = new HashMap<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put("state", "published");
        this.published.put(values.getAsString("package"), values);
        return Uri.withAppendedPath(uri, values.getAsString("package"));
    }

    @Override
    public Bundle call(String method, String packageName, Bundle extras) {
        ContentValues update = this.published.get(packageName);
        if (update == null || update.getAsLong("versionCode") <= installedVersion(packageName)) {
            return null;
        }
        if ("upgrade".equals(method)) {
            update.put("state", "upgrading");
            return null;
        }
        if (!"check".equals(method)) {
            return null;
        }
        Bundle answer = new Bundle();
        answer.putString("versionName", update.getAsString("versionName"));
        answer.putLong("size", update.getAsLong("size"));
        answer.putString("description", update.getAsString("description"));
        answer.putBoolean("downloaded", Boolean.TRUE.equals(update.getAsBoolean("downloaded")));
        answer.putBoolean("force", Boolean.TRUE.equals(update.getAsBoolean("force")));
        return answer;
    }

    private long installedVersion(String packageName) {
        try {
            return getContext().getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            return Long.MAX_VALUE;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"package", "versionName", "state"});
        for (ContentValues update : this.published.values()) {
            cursor.addRow(new Object[]{update.getAsString("package"), update.getAsString("versionName"), update.getAsString("state")});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
