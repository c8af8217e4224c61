/*
 * Holds a time range as beginTime and endTime longs plus a timeSet string; nothing checks that the
 * start comes before the end.
 */
package com.oppo.acs.entity;

/**
 * 展示时间段实体
 */
public final class TimeSecEntity extends BaseEntity {

    private long beginTime;
    private long endTime;
    private String timeSet;

    public final long getBeginTime() {
        return beginTime;
    }

    public final void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public final void setTimeSet(String timeSet) {
        this.timeSet = timeSet;
    }

    public final long getEndTime() {
        return endTime;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final String getTimeSet() {
        return timeSet;
    }

    @Override
    public final String toString() {
        // timeSet is not quoted here, so a null value and the text "null" print alike.
        return "TimeSecEntity{beginTime=" + this.beginTime + ", endTime=" + this.endTime + ", timeSet=" + this.timeSet + '}';
    }
}
