package com.nearme.instant.router.exception;

public final class RouterException extends Exception {

    /**
     * 自定义错误码，区别异常场景
     * @param code 错误码
     * @param message 错误描述
     */
    public RouterException(int code, String message) {
        // Message takes the form "code#message", e.g. 2 and "x" give "2#x".
        super(code + "#" + message);
    }
}
