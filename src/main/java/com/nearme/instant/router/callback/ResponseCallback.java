/*
 * Base type for request callbacks: subclasses implement onResponse, and handleCursor turns a
 * result cursor into a Response with a code and message before calling onResponse.
 */
package com.nearme.instant.router.callback;

import android.database.Cursor;

import com.nearme.instant.router.util.CursorUtils;

import java.util.Map;

public abstract class ResponseCallback {

    public abstract void onResponse(final Response response);

    /**
     * 将cursor转成特定字段的结果并回调
     * @param params 原始的参数map
     * @param cursor 带code和msg的自定义cursor
     */
    public void handleCursor(Map params, Cursor cursor) {
        Map result = CursorUtils.cursorToMap(cursor);
        Response response = new Response();
        if (result != null) {
            // The code is cast through Long because CursorUtils stores integer columns as Long
            // values.
            response.code = ((Long) result.get("code")).intValue();
            response.msg = (String) result.get("msg");
        } else {
            // A null map, from a null or closed cursor or a read error, becomes failure code -1.
            response.code = -1;
            response.msg = "fail to get response";
        }

        this.onResponse(response);
    }

    /**
     * 返回的结果
     */
    public static class Response {
        /**
         * 错误码：1为成功
         */
        int code;
        /**
         * 错误详细
         */
        String msg;

        public int getCode() {
            return this.code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getMsg() {
            return this.msg;
        }

        @Override
        public String toString() {
            // Formats as code#message, e.g. "-1#fail to get response".
            return this.code + "#" + this.msg;
        }
    }
}
