package com.coloros.flowmarket.util;

import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import com.coloros.flowmarket.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The web page's files kept on the device (files/offline/host/path), served to the WebView in
 * place of the network.
 */
public class OfflineResourceManager {
    private static final OfflineResourceManager instance = new OfflineResourceManager();

    public static OfflineResourceManager getInstance() {
        return instance;
    }

    private File getFile(String url) {
        Uri uri = Uri.parse(url);
        // URLs without a host or path, such as data: or about:, have no kept file.
        if (uri.getHost() == null || uri.getPath() == null) {
            return null;
        }
        File file = new File(new File(App.getContext().getFilesDir(), "offline"),
                uri.getHost() + uri.getPath());
        // A directory or a missing path gives null.
        return file.isFile() ? file : null;
    }

    public boolean hasResource(String url) {
        return getFile(url) != null;
    }

    /**
     * The kept file for url's path; online only for a URL without a query (a query asks the
     * server for fresh data), offline whatever the query.
     */
    public WebResourceResponse loadResponse(String url, boolean isOffline) {
        Uri uri = Uri.parse(url);
        if (!isOffline && uri.getQuery() != null) {
            return null;
        }
        File file = getFile(url);
        if (file == null) {
            return null;
        }
        try {
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    MimeTypeMap.getFileExtensionFromUrl(url));
            // Unknown extensions are served as text/html, and every file is read as utf-8.
            return new WebResourceResponse(mime != null ? mime : "text/html", "utf-8",
                    new FileInputStream(file));
        } catch (IOException e) {
            LogUtil2.warn("OfflineResourceManager", "read " + file + ": " + e);
            return null;
        }
    }
}
