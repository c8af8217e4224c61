package com.nearme.instant.router.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.nearme.instant.router.callback.DelegatingCallback;
import com.nearme.instant.router.callback.ResponseCallback;
import com.nearme.instant.router.crypto.AesUtils;
import com.nearme.instant.router.exception.RouterException;
import com.nearme.instant.router.observer.CallbackObserver;
import com.nearme.instant.router.uri.UriUtils;

import java.util.Map;

/**
 * Hands a route to the instant platform: the route url, AES-encrypted with the caller's secret,
 * is inserted at content://com.nearme.instant.provider/HEX?origin=ORIGIN. The platform answers
 * with a change on that uri and a row of code (1 = success) and msg.
 */
public final class RouteHandler {
    public static final String AUTHORITY = "com.nearme.instant.provider";

    /**
     * Valid when the uri has a scheme, a host and a path.
     */
    public static boolean isValidRoute(String uri) {
        return !UriUtils.parseUri(uri).isEmpty();
    }

    public static void route(Context context, Map params, Map authParams, ResponseCallback callback) {
        // Every outcome, success or error, reaches the caller through this delegate.
        ResponseCallback delegate = new DelegatingCallback(callback);
        try {
            String url = UriUtils.buildUri(params);
            if (TextUtils.isEmpty(url)) {
                // The checks run in this order, so an empty route reports -2 even when the
                // platform is missing.
                throw new RouterException(-2, "invalid route");
            }
            if (!PlatformUtils.isPlatformInstalled(context)) {
                throw new RouterException(-3, "platform not installed");
            }
            if (!PlatformUtils.canHandleRoute(context, url)) {
                throw new RouterException(-4, "platform version too low");
            }
            // The encrypted url is the only path segment, and origin travels as a query parameter.
            Uri uri = Uri.parse("content://" + AUTHORITY + "/"
                    + AesUtils.encryptAes((String) authParams.get("secret"), url)).buildUpon()
                    .appendQueryParameter("origin", (String) authParams.get("origin")).build();
            // Registered before the insert so the platform's answer is not missed.
            context.getContentResolver().registerContentObserver(uri, false,
                    new CallbackObserver(context, params, delegate, uri));
            // The values are empty: the route travels in the uri alone.
            context.getContentResolver().insert(uri, new ContentValues());
        } catch (Throwable e) {
            // RouterException messages read "code#msg"; anything else is code -1.
            String msg = String.valueOf(e.getMessage());
            ResponseCallback.Response response = new ResponseCallback.Response();
            response.setCode(-1);
            response.setMsg(msg);
            if (e instanceof RouterException && msg.contains("#")) {
                // For example, the message "-3#platform not installed" gives code -3 and msg
                // "platform not installed".
                response.setCode(Integer.parseInt(msg.substring(0, msg.indexOf('#'))));
                response.setMsg(msg.substring(msg.indexOf('#') + 1));
            }
            delegate.onResponse(response);
        }
    }

    /**
     * Null when the platform cannot be queried.
     */
    public static Cursor query(Context context, Uri uri) {
        try {
            // The caller closes the cursor. A null from the resolver is passed on, and any
            // Throwable also gives null.
            return context.getContentResolver().query(uri, null, null, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
