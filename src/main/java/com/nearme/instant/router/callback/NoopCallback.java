/*
 * Response callback that ignores every response, used when none was supplied.
 */
package com.nearme.instant.router.callback;

//用户未设置回调时的空Callback实现
public final class NoopCallback extends ResponseCallback {
    public NoopCallback() {
    }

    @Override
    public final void onResponse(Response response) {
    }
}
