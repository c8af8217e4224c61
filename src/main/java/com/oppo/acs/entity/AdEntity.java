/*
 * Holds one advertisement as public final fields that are filled once, from a Builder, and never
 * reassigned. Callers create a Builder, call any of its chained setters, then call build(), which
 * passes the builder to the constructor so each value is copied across. Fields that are never set
 * keep the builder's defaults: posId "-1", isAd true, and zero, false or null for the rest. Lists,
 * the Bitmap and the extra object are stored by reference, so changes made to them after build()
 * show through the entity. toString prints every field.
 */
package com.oppo.acs.entity;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 广告实体类
 */
public final class AdEntity {

    /**
     * 展示广告位logo
     */
    public static final int TYPE_SHOW_LOGO = 0;
    /**
     * 不展示广告位logo
     */
    public static final int TYPE_NOT_SHOW_LOGO = 1;

    /**
     * 正式订单
     */
    public static final int ORDER_TYPE_SALES_ORDER = 1;
    /**
     * 补单订单
     */
    public static final int ORDER_TYPE_SUPPLEMENT_ORDER = 2;
    /**
     * 测试订单
     */
    public static final int ORDER_TYPE_TEST_ORDER = 3;
    /**
     * 运营订单
     */
    public static final int ORDER_TYPE_OPERATION_ORDER = 4;

    /**
     * 图片、文字白色
     */
    public static final int COLOR_TYPE_WHITE_COLOR = 1;
    /**
     * 图片、文字黑色
     */
    public static final int COLOR_TYPE_BLACK_COLOR = 2;
    /**
     * 跳转网页类型广告
     */
    public static final String TYPE_CODE_WEB = "21";
    /**
     * 安卓包类型广告，也就是下载安卓包
     */
    public static final String TYPE_CODE_DOWNLOAD_APP = "22";
    /**
     * 跳转其它app类型广告
     */
    public static final String TYPE_CODE_JUMP_PAGE_BETWEEN_APP = "23";
    /**
     * 在本应用内跳转页面类型广告
     */
    public static final String TYPE_CODE_JUMP_PAGE_IN_SELF_APP = "24";
    /**
     * An entity built without setPosId carries "-1" here, not null, because that is the builder's
     * starting value.
     */
    public final String posId;
    public final long adId;
    public final long planId;
    /**
     * typeCode is a String, like the TYPE_CODE_* constants above, so comparing it with them needs
     * equals(); == would test identity, not content.
     */
    public final String typeCode;
    public final String creativeCode;
    public final String title;
    public final String desc;
    public final String targetUrl;
    public final String picUrl;
    public final String storeUri;
    /**
     * The three URL lists are raw List references shared with whatever was passed to the builder;
     * element types are not checked, and each is null if its setter was never called.
     */
    public final List exposeBeginUrls;
    public final List exposeEndUrls;
    public final List clickUrls;
    public final String transparent;
    public final int showTime;
    public final long adExpirationTime;
    public final long planExpirationTime;
    /**
     * showLogo defaults to 0, which equals TYPE_SHOW_LOGO, so an entity built without setShowLogo
     * carries the show-logo value.
     */
    public final int showLogo;
    public final String templateUrl;
    public final String templateStoreUri;
    public final String templateMd5;
    public final String templateData;
    /**
     * orderType and colorType default to 0, a value that no ORDER_TYPE_* or COLOR_TYPE_* constant
     * uses, so an unset value matches none of them.
     */
    public final int orderType;
    public final int colorType;
    public final String ext;
    public final String targetPkgName;
    /**
     * Nothing ties targetMinAppVer to targetMaxAppVer; the builder accepts a minimum above the
     * maximum exactly as given.
     */
    public final int targetMinAppVer;
    public final int targetMaxAppVer;
    public final String picMd5;
    /**
     * extra is an untyped Object. Reading it back needs a cast to the type given to setExtra, and
     * a wrong cast fails with ClassCastException at that point.
     */
    public final Object extra;
    /**
     * isAd starts true in the builder, so only an explicit setIsAd(false) yields false.
     */
    public final boolean isAd;
    /**
     * picBitmap is held by reference; toString prints the Bitmap's own toString, not its pixels.
     */
    public final Bitmap picBitmap;

    /**
     * Copies each builder field into the matching final field; a null builder throws
     * NullPointerException on the first read. The builder is not kept, so later setter calls on it
     * do not change this entity, except through the shared list, Bitmap and extra objects.
     */
    public AdEntity(Builder builder) {
        this.posId = builder.posId;
        this.adId = builder.adId;
        this.planId = builder.planId;
        this.typeCode = builder.typeCode;
        this.creativeCode = builder.creativeCode;
        this.title = builder.title;
        this.desc = builder.desc;
        this.targetUrl = builder.targetUrl;
        this.picUrl = builder.picUrl;
        this.storeUri = builder.storeUri;
        this.exposeBeginUrls = builder.exposeBeginUrls;
        this.exposeEndUrls = builder.exposeEndUrls;
        this.clickUrls = builder.clickUrls;
        this.transparent = builder.transparent;
        this.showTime = builder.showTime;
        this.adExpirationTime = builder.adExpirationTime;
        this.planExpirationTime = builder.planExpirationTime;
        this.showLogo = builder.showLogo;
        this.templateUrl = builder.templateUrl;
        this.templateStoreUri = builder.templateStoreUri;
        this.templateMd5 = builder.templateMd5;
        this.templateData = builder.templateData;
        this.orderType = builder.orderType;
        this.colorType = builder.colorType;
        this.ext = builder.ext;
        this.targetPkgName = builder.targetPkgName;
        this.targetMinAppVer = builder.targetMinAppVer;
        this.targetMaxAppVer = builder.targetMaxAppVer;
        this.picMd5 = builder.picMd5;
        this.extra = builder.extra;
        this.isAd = builder.isAd;
        this.picBitmap = builder.picBitmap;
    }

    @Override
    public final String toString() {
        // String fields are wrapped in single quotes, while numbers, lists, the Bitmap and extra
        // print bare. So a null String shows as 'null' and a null list as null; for example, the
        // default posId prints as posId='-1'.
        return "AdEntity{" +
            "posId='" + posId + '\'' +
            ", adId=" + adId +
            ", planId=" + planId +
            ", typeCode='" + typeCode + '\'' +
            ", creativeCode='" + creativeCode + '\'' +
            ", title='" + title + '\'' +
            ", desc='" + desc + '\'' +
            ", targetUrl='" + targetUrl + '\'' +
            ", picUrl='" + picUrl + '\'' +
            ", storeUri='" + storeUri + '\'' +
            ", exposeBeginUrls=" + exposeBeginUrls +
            ", exposeEndUrls=" + exposeEndUrls +
            ", clickUrls=" + clickUrls +
            ", transparent='" + transparent + '\'' +
            ", showTime=" + showTime +
            ", adExpirationTime=" + adExpirationTime +
            ", planExpirationTime=" + planExpirationTime +
            ", showLogo=" + showLogo +
            ", templateUrl='" + templateUrl + '\'' +
            ", templateStoreUri='" + templateStoreUri + '\'' +
            ", templateMd5='" + templateMd5 + '\'' +
            ", templateData='" + templateData + '\'' +
            ", orderType=" + orderType +
            ", colorType=" + colorType +
            ", ext='" + ext + '\'' +
            ", targetPkgName='" + targetPkgName + '\'' +
            ", targetMinAppVer=" + targetMinAppVer +
            ", targetMaxAppVer=" + targetMaxAppVer +
            ", picMd5='" + picMd5 + '\'' +
            ", isAd=" + isAd +
            ", picBitmap=" + picBitmap +
            ", extra=" + extra +
            '}';
    }

    /**
     * Collects values through chained setters, each of which stores its argument without
     * validation and returns this. A builder can be reused: each build() makes a new AdEntity from
     * the current values, and entities built from one builder share its list, Bitmap and extra
     * references.
     */
    public static class Builder {

        private String posId = "-1";
        private long adId;
        private long planId;
        private String typeCode;
        private String creativeCode;
        private String title;
        private String desc;
        private String targetUrl;
        private String picUrl;
        /**
         * storeUri and colorType are public, unlike the other builder fields, so they can also be
         * assigned directly without their setters.
         */
        public String storeUri;
        private List exposeBeginUrls;
        private List exposeEndUrls;
        private List clickUrls;
        private String transparent;
        public int colorType;
        private int showTime;
        private long adExpirationTime;
        private long planExpirationTime;
        private int showLogo;
        private String templateUrl;
        private String templateStoreUri;
        private String templateMd5;
        private String templateData;
        private int orderType;
        private String ext;
        private String targetPkgName;
        private int targetMinAppVer;
        private int targetMaxAppVer;
        private String picMd5;
        private boolean isAd = true;
        private Bitmap picBitmap;
        private Object extra;

        public Builder() {
        }


        public Builder setAdExpirationTime(long adExpirationTime) {
            this.adExpirationTime = adExpirationTime;
            return this;
        }

        public Builder setAdId(long adId) {
            this.adId = adId;
            return this;
        }


        public Builder setClickUrls(List clickUrls) {
            this.clickUrls = clickUrls;
            return this;
        }

        public Builder setColorType(int colorType) {
            this.colorType = colorType;
            return this;
        }

        public Builder setCreativeCode(String creativeCode) {
            this.creativeCode = creativeCode;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setExposeBeginUrls(List exposeBeginUrls) {
            this.exposeBeginUrls = exposeBeginUrls;
            return this;
        }

        public Builder setExposeEndUrls(List exposeEndUrls) {
            this.exposeEndUrls = exposeEndUrls;
            return this;
        }

        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder setExtra(Object extra) {
            this.extra = extra;
            return this;
        }

        public Builder setIsAd(boolean isAd) {
            this.isAd = isAd;
            return this;
        }

        public Builder setOrderType(int orderType) {
            this.orderType = orderType;
            return this;
        }

        public Builder setPicBitmap(Bitmap picBitmap) {
            this.picBitmap = picBitmap;
            return this;
        }

        public Builder setPicMd5(String picMd5) {
            this.picMd5 = picMd5;
            return this;
        }

        public Builder setPicUrl(String picUrl) {
            this.picUrl = picUrl;
            return this;
        }

        public Builder setPlanExpirationTime(long planExpirationTime) {
            this.planExpirationTime = planExpirationTime;
            return this;
        }

        public Builder setPlanId(long planId) {
            this.planId = planId;
            return this;
        }

        public Builder setPosId(String posId) {
            this.posId = posId;
            return this;
        }

        public Builder setShowLogo(int showLogo) {
            this.showLogo = showLogo;
            return this;
        }

        public Builder setShowTime(int showTime) {
            this.showTime = showTime;
            return this;
        }

        public Builder setStoreUri(String storeUri) {
            this.storeUri = storeUri;
            return this;
        }

        public Builder setTargetMaxAppVer(int targetMaxAppVer) {
            this.targetMaxAppVer = targetMaxAppVer;
            return this;
        }

        public Builder setTargetMinAppVer(int targetMinAppVer) {
            this.targetMinAppVer = targetMinAppVer;
            return this;
        }

        public Builder setTargetPkgName(String targetPkgName) {
            this.targetPkgName = targetPkgName;
            return this;
        }

        public Builder setTargetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }

        public Builder setTemplateData(String templateData) {
            this.templateData = templateData;
            return this;
        }

        public Builder setTemplateMd5(String templateMd5) {
            this.templateMd5 = templateMd5;
            return this;
        }

        public Builder setTemplateStoreUri(String templateStoreUri) {
            this.templateStoreUri = templateStoreUri;
            return this;
        }

        public Builder setTemplateUrl(String templateUrl) {
            this.templateUrl = templateUrl;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTransparent(String transparent) {
            this.transparent = transparent;
            return this;
        }

        public Builder setTypeCode(String typeCode) {
            this.typeCode = typeCode;
            return this;
        }


        /**
         * Creates a new AdEntity from the builder's current values on every call and leaves the
         * builder unchanged, so it can be modified and built again.
         */
        public AdEntity build() {
            return new AdEntity(this);
        }
    }

}
