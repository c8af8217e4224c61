/*
 * Records display statistics for one ad and plan: the ids, when exposure began, how long it
 * lasted, and the ad and plan expiration times. Values go into a Builder through chained setters,
 * and build() copies them into public final fields; any value not set stays 0.
 */
package com.oppo.acs.entity;

/**
 * 广告展示统计实体
 */
public final class AdStatEntity {

    public final long adId;
    public final long planId;
    public final long exposeBeginTime;
    /**
     * exposeDuration is an int while the other time values are longs, so a duration above
     * Integer.MAX_VALUE cannot be stored.
     */
    public final int exposeDuration;
    public final long adExpirationTime;
    public final long planExpirationTime;

    public AdStatEntity(Builder builder) {
        this.adId = builder.adId;
        this.planId = builder.planId;
        this.exposeBeginTime = builder.exposeBeginTime;
        this.exposeDuration = builder.exposeDuration;
        this.adExpirationTime = builder.adExpirationTime;
        this.planExpirationTime = builder.planExpirationTime;
    }

    public static class Builder {

        private long adId;
        private long planId;
        private long exposeBeginTime;
        private int exposeDuration;
        private long adExpirationTime;
        private long planExpirationTime;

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


        public Builder setExposeBeginTime(long exposeBeginTime) {
            this.exposeBeginTime = exposeBeginTime;
            return this;
        }

        public Builder setExposeDuration(int exposeDuration) {
            this.exposeDuration = exposeDuration;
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


        /**
         * Each call makes a new entity from the builder's current values, so one builder can be
         * adjusted and built again.
         */
        public AdStatEntity build() {
            return new AdStatEntity(this);
        }
    }

}
