package com.coloros.flowmarket.web;

import org.json.JSONObject;

public interface JsBridge {
    void setContactListener(FilePickCallback listener);

    void setCheckListener(CheckCallback listener);

    void loadUrl(String url);

    void evaluateJs(String jsCallback, String json);

    void setProgressVisible(boolean visibility);

    boolean isActive();

    interface FilePickCallback {
        void onContactPicked(JSONObject jsonObject);
    }

    interface CheckCallback {
        void onCheckResult(boolean result);
    }
}
