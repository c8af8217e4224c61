/*
 * Holds one advertisement as a mutable bean: each private field has a plain setter and getter,
 * with no validation and no defaults beyond Java's zero, false and null. Compared with AdEntity,
 * it keeps a list of picture URLs instead of a single one. It adds an ad type, a timeSecEntities
 * list, a package name and a String minSdkVer, and lacks the store URIs, picture MD5, extra
 * object, isAd flag and bitmap. Getters return the stored references, so a list taken from a
 * getter and then modified changes this entity.
 */
package com.oppo.acs.entity;

import java.util.List;

/**
 * 广告信息实体
 */
public final class AdInfoEntity extends BaseEntity {

    /**
     * AD_TYPE_* run from 1 to 4, while adType starts at 0, which matches none of them until
     * setAdType is called. The logo, order, type-code and color constants below repeat AdEntity's
     * with the same values, so a value copied between the two entities keeps its meaning.
     */
    public static final int AD_TYPE_FIRST = 1;
    public static final int AD_TYPE_SECOND = 2;
    public static final int AD_TYPE_THIRD = 3;
    public static final int AD_TYPE_FOURTH = 4;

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
     * 图片、文字白色
     */
    public static final int COLOR_TYPE_WHITE_COLOR = 1;
    /**
     * 图片、文字黑色
     */
    public static final int COLOR_TYPE_BLACK_COLOR = 2;

    /**
     * TYPE_FIRST and TYPE_SECOND reuse the numbers 1 and 2 that AD_TYPE_FIRST and AD_TYPE_SECOND
     * also hold, so an int of 1 or 2 does not by itself show which set it belongs to.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    /**
     * posId has no default here, unlike AdEntity.Builder's "-1", so it is null until setPosId is
     * called.
     */
    private String posId;
    private long adId;
    private long planId;
    private int adType;
    private String typeCode;
    private String creativeCode;
    private String title;
    private String desc;
    private String targetUrl;
    /**
     * picUrls, the three URL lists and timeSecEntities are raw Lists; nothing checks what elements
     * they hold.
     */
    private List picUrls;
    private List exposeBeginUrls;
    private List exposeEndUrls;
    private List clickUrls;
    private String transparent;
    private int showTime;
    private List timeSecEntities;
    private long adExpirationTime;
    private long planExpirationTime;
    private int showLogo;
    private String pkgName;
    private String ext;
    /**
     * minSdkVer is a String while targetMinAppVer and targetMaxAppVer are ints, so a numeric
     * comparison with minSdkVer needs parsing first, with a null or non-numeric value handled.
     */
    private String minSdkVer;
    private String templateUrl;
    private String templateMd5;
    private String templateData;
    /**
     * orderType and colorType start at 0, which no ORDER_TYPE_* or COLOR_TYPE_* constant uses;
     * showLogo starts at 0, which equals TYPE_SHOW_LOGO.
     */
    private int orderType;
    private int colorType;
    private String targetPkgName;
    private int targetMinAppVer;
    private int targetMaxAppVer;

    public final int getColorType() {
        return colorType;
    }

    public final String getTargetPkgName() {
        return targetPkgName;
    }

    public final int getTargetMinAppVer() {
        return targetMinAppVer;
    }

    public final int getTargetMaxAppVer() {
        return targetMaxAppVer;
    }

    public final String getPosId() {
        return posId;
    }

    /**
     * Stores the given reference without copying, so the caller and this entity share one list.
     */
    public final void setTimeSecEntities(List timeSecEntities) {
        this.timeSecEntities = timeSecEntities;
    }

    public final void setPosId(String posId) {
        this.posId = posId;
    }

    public final void setShowTime(int showTime) {
        this.showTime = showTime;
    }

    public final void setAdId(long adId) {
        this.adId = adId;
    }

    public final long getAdId() {
        return adId;
    }

    public final void setExposeBeginUrls(List exposeBeginUrls) {
        this.exposeBeginUrls = exposeBeginUrls;
    }

    public final void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public final void setAdType(int adType) {
        this.adType = adType;
    }

    public final void setPlanId(long planId) {
        this.planId = planId;
    }

    public final void setExposeEndUrls(List exposeEndUrls) {
        this.exposeEndUrls = exposeEndUrls;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final void setShowLogo(int showLogo) {
        this.showLogo = showLogo;
    }

    public final void setAdExpirationTime(long adExpirationTime) {
        this.adExpirationTime = adExpirationTime;
    }

    public final void setClickUrls(List clickUrls) {
        this.clickUrls = clickUrls;
    }

    public final void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public final void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public final void setPlanExpirationTime(long planExpirationTime) {
        this.planExpirationTime = planExpirationTime;
    }

    public final void setPicUrls(List picUrls) {
        this.picUrls = picUrls;
    }

    public final void setTransparent(String transparent) {
        this.transparent = transparent;
    }

    public final void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setTargetMinAppVer(int targetMinAppVer) {
        this.targetMinAppVer = targetMinAppVer;
    }

    public final void setCreativeCode(String creativeCode) {
        this.creativeCode = creativeCode;
    }

    public final void setTargetMaxAppVer(int targetMaxAppVer) {
        this.targetMaxAppVer = targetMaxAppVer;
    }

    public final void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public final void setExt(String ext) {
        this.ext = ext;
    }

    public final void setMinSdkVer(String minSdkVer) {
        this.minSdkVer = minSdkVer;
    }

    public final void setTemplateUrl(String templateUrl) {
        this.templateUrl = templateUrl;
    }

    public final void setTemplateData(String templateData) {
        this.templateData = templateData;
    }

    public final void setTemplateMd5(String templateMd5) {
        this.templateMd5 = templateMd5;
    }

    public final void setTargetPkgName(String targetPkgName) {
        this.targetPkgName = targetPkgName;
    }

    /**
     * Returns the stored list itself, not a copy; the same holds for every List getter in this
     * class.
     */
    public final List getPicUrls() {
        return picUrls;
    }

    public final String getTitle() {
        return title;
    }

    public final String getCreativeCode() {
        return creativeCode;
    }

    public final List getTimeSecEntities() {
        return timeSecEntities;
    }

    public final List getExposeBeginUrls() {
        return exposeBeginUrls;
    }

    public final List getExposeEndUrls() {
        return exposeEndUrls;
    }

    public final List getClickUrls() {
        return clickUrls;
    }

    public final long getPlanId() {
        return planId;
    }

    public final String getPkgName() {
        return pkgName;
    }

    public final int getAdType() {
        return adType;
    }

    public final long getAdExpirationTime() {
        return adExpirationTime;
    }

    public final long getPlanExpirationTime() {
        return planExpirationTime;
    }

    public final int getShowLogo() {
        return showLogo;
    }

    public final String getExt() {
        return ext;
    }

    public final String getMinSdkVer() {
        return minSdkVer;
    }

    public final String getTemplateUrl() {
        return templateUrl;
    }

    public final String getTemplateData() {
        return templateData;
    }

    public final String getTemplateMd5() {
        return templateMd5;
    }

    public final int getOrderType() {
        return orderType;
    }

    @Override
    public final String toString() {
        // Lists every field in an order of its own, with pkgName and adType right after adId;
        // String fields are quoted, while numbers and lists are not, so a null list prints as
        // null.
        return "AdInfoEntity{posId=\'" + this.posId + '\'' + ", adId=" + this.adId + ", pkgName=\'" + this.pkgName + '\'' + ", adType=" + this.adType + ", planId=" + this.planId + ", typeCode=\'" + this.typeCode + '\'' + ", creativeCode=\'" + this.creativeCode + '\'' + ", title=\'" + this.title + '\'' + ", desc=\'" + this.desc + '\'' + ", targetUrl=\'" + this.targetUrl + '\'' + ", picUrls=" + this.picUrls + ", exposeBeginUrls=" + this.exposeBeginUrls + ", exposeEndUrls=" + this.exposeEndUrls + ", clickUrls=" + this.clickUrls + ", transparent=\'" + this.transparent + '\'' + ", showTime=" + this.showTime + ", timeSecEntities=" + this.timeSecEntities + ", adExpirationTime=" + this.adExpirationTime + ", planExpirationTime=" + this.planExpirationTime + ", showLogo=" + this.showLogo + ", ext=\'" + this.ext + '\'' + ", minSdkVer=\'" + this.minSdkVer + '\'' + ", templateUrl=\'" + this.templateUrl + '\'' + ", templateMd5=\'" + this.templateMd5 + '\'' + ", templateData=\'" + this.templateData + '\'' + ", orderType=" + this.orderType + ", colorType=" + this.colorType + ", targetPkgName=\'" + this.targetPkgName + '\'' + ", targetMinAppVer=" + this.targetMinAppVer + ", targetMaxAppVer=" + this.targetMaxAppVer + '}';
    }

    public final String getTargetUrl() {
        return targetUrl;
    }

    public final String getTransparent() {
        return transparent;
    }

    public final int getShowTime() {
        return showTime;
    }

    public final String getDesc() {
        return desc;
    }

    /**
     * Returns the raw String code; compare it with the TYPE_CODE_* constants using equals().
     */
    public final String getTypeCode() {
        return typeCode;
    }
}
