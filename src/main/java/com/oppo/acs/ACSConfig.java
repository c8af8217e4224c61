/*
 * Holds the immutable settings that callers pass to the ad engine. Instances are created only
 * through Builder.build, which rejects a config missing any of five required strings and replaces
 * null optional values with empty strings or a default listener. The object can be written to an
 * Android Parcel, and ACSConfigCreator reads it back through the same Builder, so the write order
 * here and the read order there must stay identical. Only the eight strings and two booleans
 * travel through the parcel, so splashLogo, carouselAdSize and the listener come back with builder
 * defaults.
 */
package com.oppo.acs;

import android.os.Parcel;
import android.os.Parcelable;

import com.oppo.acs.listener.IAdActionListener;
import com.oppo.acs.util.AdUtils;

public final class ACSConfig implements Parcelable {
    /**
     * Allowed values for carouselAdSize. The Builder defaults to CAROUSEL_AD_NORMAL_SIZE (0), and
     * setCarouselAdSize does not check that its argument is one of these two.
     */
    public static final int CAROUSEL_AD_BIG_SIZE = 1;
    public static final int CAROUSEL_AD_NORMAL_SIZE = 0;
    /**
     * Android finds the creator of a Parcelable through this public static field named CREATOR.
     * ACSConfigCreator must read fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator CREATOR = new ACSConfigCreator();
    /*载入等待时的页面*/
    /*广告行为监听器*/
    /*滚动广告容器尺寸类型*/
    /*账号标识*/
    /*渠道号*/
    /*系统版本号*/
    /*接入场景号*/
    /*调用入口id*/
    /*曝光埋点类型ID*/
    /*点击埋点类型ID*/
    /*曝光结束埋点类型*/
    /*是否在网页内部跳转*/
    public final IAdActionListener iAdActionListener;
    /**
     * Not written to a Parcel, so a config rebuilt by ACSConfigCreator has 0 here.
     */
    public final int splashLogo;
    /**
     * Defaults to 0 (CAROUSEL_AD_NORMAL_SIZE) in the Builder. It is not written to a Parcel
     * either, so a config read back from one always has 0 here.
     */
    public final int carouselAdSize;
    /**
     * ssoId, category and enterId are optional: build turns null into an empty string, so after
     * construction these three are never null.
     */
    public final String ssoId;
    /**
     * channel, systemId and the three data-type strings below are required; build throws before
     * construction if AdUtils.isEmpty reports any of them.
     */
    public final String channel;
    public final String systemId;
    public final String category;
    public final String enterId;
    public final String exposeDataType;
    public final String clickDataType;
    public final String exposeEndDataType;
    public final boolean showWebSelf;
    public final boolean showAnimation;

    /**
     * Copies every Builder field one to one. By the time this runs, build has already validated
     * and defaulted them, so no checks are repeated here.
     */
    private ACSConfig(Builder builder) {
        iAdActionListener = builder.adActionListener;
        splashLogo = builder.splashLogo;
        carouselAdSize = builder.carouselAdSize;
        ssoId = builder.ssoId;
        channel = builder.channel;
        systemId = builder.systemId;
        category = builder.category;
        enterId = builder.enterId;
        exposeDataType = builder.exposeDataType;
        clickDataType = builder.clickDataType;
        exposeEndDataType = builder.exposeEndDataType;
        showWebSelf = builder.showWebSelf;
        showAnimation = builder.showAnimation;
    }

    /**
     * Entry point used by Builder.build. The byte argument is ignored and only distinguishes this
     * signature from the private one.
     */
    ACSConfig(Builder builder, byte marker) {
        this(builder);
    }

    /**
     * Returns 0 because the parcel carries only strings and ints, with no file descriptors.
     */
    public final int describeContents() {
        return 0;
    }

    /**
     * String fields are wrapped in single quotes, so an empty optional field prints as '' while
     * the listener prints through its own toString.
     */
    public final String toString() {
        return "ACSConfig{iAdActionListener=" + iAdActionListener + ", splashLogo=" + splashLogo + ", carouselAdSize=" + carouselAdSize + ", ssoId='" + ssoId + '\'' + ", channel='" + channel + '\'' + ", systemId='" + systemId + '\'' + ", category='" + category + '\'' + ", enterId='" + enterId + '\'' + ", exposeDataType='" + exposeDataType + '\'' + ", clickDataType='" + clickDataType + '\'' + ", exposeEndDataType='" + exposeEndDataType + '\'' + ", showWebSelf=" + showWebSelf + ", showAnimation=" + showAnimation + '}';
    }

    /**
     * A null parcel is silently skipped. Strings go first in a fixed order, with exposeEndDataType
     * before clickDataType, then the two booleans as ints 1 or 0. ACSConfigCreator reads in
     * exactly this sequence, so adding or reordering a field here needs the same change there.
     */
    public final void writeToParcel(Parcel parcel, int flags) {
        // Starts as 1 and drops to 0 when showAnimation is false, giving the same 1/0 encoding as
        // showWebSelf above.
        int i = 1;
        if (parcel != null) {
            parcel.writeString(ssoId);
            parcel.writeString(channel);
            parcel.writeString(systemId);
            parcel.writeString(category);
            parcel.writeString(enterId);
            parcel.writeString(exposeDataType);
            parcel.writeString(exposeEndDataType);
            parcel.writeString(clickDataType);
            parcel.writeInt(showWebSelf ? 1 : 0);
            if (!showAnimation) {
                i = 0;
            }
            parcel.writeInt(i);
        }
    }

    /**
     * Collects settings through chained setters that each return this; nothing is checked until
     * build.
     */
    public static final class Builder {
        private IAdActionListener adActionListener;
        private int splashLogo;
        private String ssoId;
        private String channel;
        private String systemId;
        private String category;
        private String enterId;
        private String exposeDataType;
        private String clickDataType;
        private String exposeEndDataType;
        private int carouselAdSize = 0;
        private boolean showWebSelf = false;
        private boolean showAnimation = false;

        /**
         * Rejects the config when AdUtils.isEmpty reports any of channel, systemId,
         * exposeDataType, clickDataType or exposeEndDataType. One NullPointerException message
         * names all five, so it does not say which one failed.
         */
        private void validateRequiredFields() {
            if (AdUtils.isEmpty(channel) || AdUtils.isEmpty(systemId) || AdUtils.isEmpty(exposeDataType) || AdUtils.isEmpty(clickDataType) || AdUtils.isEmpty(exposeEndDataType)) {
                throw new NullPointerException("channel or systemId or exposeDataType or clickDataType or exposeEndDataType is null.");
            }
        }

        /**
         * Gives the three optional strings an empty value and the listener
         * IAdActionListener.DEFAULT_LISTENER, so code reading an ACSConfig need not null-check
         * them. It writes into the builder itself, so a later build on the same builder sees the
         * filled values.
         */
        private void fillDefaults() {
            if (ssoId == null) {
                ssoId = "";
            }
            if (category == null) {
                category = "";
            }
            if (enterId == null) {
                enterId = "";
            }
            if (adActionListener == null) {
                adActionListener = IAdActionListener.DEFAULT_LISTENER;
            }
        }

        /**
         * Validation runs before defaults, so a failing build throws without touching the builder.
         * Each call returns a new ACSConfig holding the builder's current values, so one builder
         * can produce several configs.
         */
        public final ACSConfig build() {
            validateRequiredFields();
            fillDefaults();
            return new ACSConfig(this, (byte) 0);
        }

        public final Builder setAdActionListener(IAdActionListener iAdActionListener) {
            adActionListener = iAdActionListener;
            return this;
        }

        /**
         * Any int is accepted; the CAROUSEL_AD_* constants are the two values defined on
         * ACSConfig.
         */
        public final Builder setCarouselAdSize(int carouselAdSize) {
            this.carouselAdSize = carouselAdSize;
            return this;
        }

        public final Builder setCategory(String category) {
            this.category = category;
            return this;
        }

        public final Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * Stores into clickDataType, which build requires to be non-empty.
         */
        public final Builder setClickDataType(String clickAdType) {
            this.clickDataType = clickAdType;
            return this;
        }


        public final Builder setEnterId(String enterId) {
            this.enterId = enterId;
            return this;
        }

        /**
         * Stores into exposeDataType, which build requires to be non-empty.
         */
        public final Builder setExposeAdType(String exposeAdType) {
            this.exposeDataType = exposeAdType;
            return this;
        }

        /**
         * Stores into exposeEndDataType, which build requires to be non-empty.
         */
        public final Builder setExposeEndAdType(String exposeEndAdType) {
            this.exposeEndDataType = exposeEndAdType;
            return this;
        }

        public final Builder setShowAnimation(boolean animation) {
            this.showAnimation = animation;
            return this;
        }

        public final Builder setShowWebSelf(boolean showWebSelf) {
            this.showWebSelf = showWebSelf;
            return this;
        }

        public final Builder setSplashLogo(int splashLogo) {
            this.splashLogo = splashLogo;
            return this;
        }

        /**
         * Null is allowed here; build replaces it with an empty string.
         */
        public final Builder setSsoId(String ssoId) {
            this.ssoId = ssoId;
            return this;
        }

        public final Builder setSystemId(String systemId) {
            this.systemId = systemId;
            return this;
        }
    }
}
