package com.oppo.oaps.api.callback;

import android.database.Cursor;

import java.util.Map;

/**
 * <p>Callback to obtain results</p>
 */
public interface CursorCallback {
    /**
     * Called with the result cursor of a request.
     * @param paramsMap request params
     * @param cursor result content
     */
    void onCursor(Map<String, Object> paramsMap, Cursor cursor);
}
