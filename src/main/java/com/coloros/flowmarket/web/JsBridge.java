/*
 * Contract between the web page host and the native handlers: it exposes the page title, the
 * progress indicator, page navigation and network state, and takes listeners for contact picking
 * and network checks.
 */
package com.coloros.flowmarket.web;

import org.json.JSONObject;

public interface JsBridge {
    /**
     * The listener receives the picked contact later. pickContact uses this to answer its script
     * call asynchronously.
     */
    void setContactListener(FilePickCallback listener);

    void checkNoNetwork(CheckCallback listener);

    void setTitle(String title);

    void returnToSpecificPage(String keyWord, String url);

    void setProgressVisible(boolean visibility);

    boolean isNetworkOk();

    interface FilePickCallback {
        void onContactPicked(JSONObject jsonObject);
    }

    interface CheckCallback {
        void onCheckResult(boolean result);
    }
}
