package com.nearme.router;

import android.content.Context;

import com.nearme.instant.router.callback.ResponseCallback;
import com.nearme.instant.router.request.JsonBuilderImpl;
import com.nearme.instant.router.request.RequestBuilderImpl;
import com.nearme.instant.router.stat.StatRegistry;
import com.nearme.instant.router.util.PlatformUtils;
import com.nearme.instant.router.util.RouteHandler;

import java.util.Map;

/**
 * SDK接口类
 */
public class Router {

    /**
     * Builds the JSON string of a method and type pair; each setter overwrites its earlier value.
     */
    public abstract static class JsonBuilder {
        /**
         * 设置执行方法名称
         * @param method 方法名称
         * @return JsonBuilder
         */
        public abstract JsonBuilder setMethod(String method);

        /**
         * 设置执行类型
         * @param type 执行类型
         * @return JsonBuilder
         */
        public abstract JsonBuilder setType(String type);

        /**
         * 将已设置的参数转为json字符串
         * @return json字符串
         */
        public abstract String toJsonString();
    }

    /**
     * Collects url, callback and filter for one request; build() fixes them into a RouteAction.
     */
    public abstract static class RequestBuilder {
        /**
         * 设置请求的URL
         * @param url 请求的url
         * @return RequestBuilder
         */
        public abstract RequestBuilder setUrl(final String url);

        /**
         * 设置回调
         * @param callback 回调
         * @return RequestBuilder
         */
        public abstract RequestBuilder setCallback(final ResponseCallback callback);

        /**
         * 构建请求执行体
         * @return 请求执行体
         */
        public abstract RouteAction build();

        /**
         * 设置过滤器
         * @param filterName 过滤器名称
         * @return RequestBuilder
         */
        public abstract RequestBuilder setFilter(final String filterName);

    }

    /**
     * One prepared request; execute() merges the url and extras and hands them to routing.
     */
    public abstract static class RouteAction {
        public abstract void execute(Context context);
    }

    /**
     * 创建请求构造体
     * @param origin 指定origin
     * @param secret 指定secret
     * @return RequestBuilder
     */
    public static RequestBuilder createRequest(final String origin, final String secret) {
        // origin and secret are stored as auth parameters and passed with every route of this
        // builder.
        return new RequestBuilderImpl(origin, secret);
    }

    /**
     * 创建json参数构造体
     * @return JsonBuilder
     */
    public static JsonBuilder createJsonBuilder() {
        return new JsonBuilderImpl();
    }

    /**
     * 注册统计监听器
     * @param listener 统计监听器
     */
    public static void registerStatListener(StatListener listener) {
        // Passing null makes the registry fall back to its default listener, which logs failures.
        StatRegistry.getInstance().setListener(listener);
    }

    /**
     * 判断及时平台是否安装
     * @param context Context
     * @return true安装 false未安装
     */
    public static boolean isPlatformInstalled(final Context context) {
        // Reports true only when the platform package can be looked up by the package manager.
        return PlatformUtils.isPlatformInstalled(context);
    }

    /**
     * 判断及时平台是否低于指定uri的最低版本，uri未指定最低版本时视为未低于
     * @param context Context
     * @param uri 路由uri
     * @return true未低于 false低于
     */
    public static boolean isPlatformVersionSatisfied(final Context context, final String uri) {
        // Returns true when the uri has no "min" query value; otherwise the installed platform
        // version must reach it.
        return PlatformUtils.canHandleRoute(context, uri);
    }

    /**
     * 判断路由uri是否有效
     * @param uri 路由uri
     * @return true有效 false无效
     */
    public static boolean isValidRoute(final String uri) {
        return RouteHandler.isValidRoute(uri);
    }

    /**
     * 判断及时平台版本是否满足路由uri中指定的最低版本
     * @param context Context
     * @param uri 路由uri
     * @return true满足 false不满足
     */
    public static boolean canHandleRoute(final Context context, final String uri) {
        // Returns false when "min" is absent, not a number or below 100; true only when the
        // platform version is at least "min".
        return PlatformUtils.isVersionSatisfied(context, uri);
    }

    /**
     * Called for every response whose code is not 1.
     */
    public interface StatListener {
        /**
         * 异常统计回调，请求失败时进行回调
         * @param params 失败场景参数包含：
         *               failMsg：失败的原因
         */
        void onStat(final Map params);
    }

}
