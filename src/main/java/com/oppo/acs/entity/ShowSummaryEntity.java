/*
 * Counts displays under a markId, together with a creation time, an expiration time and a type.
 * Plain setters and getters store the values with no checks and no defaults beyond zero.
 */
package com.oppo.acs.entity;

/**
 * 记录广告展示的数据实体
 */
public final class ShowSummaryEntity extends BaseEntity {

    /**
     * type starts at 0, which equals TYPE_NORMAL, so an entity counts as normal until
     * setType(TYPE_SPECIAL) is called; setType also accepts any other int.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SPECIAL = 1;
    private long markId;
    private long count;
    private long createTime;
    private long expirationTime;
    private int type;

    public final long getMarkId() {
        return markId;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setMarkId(long markId) {
        this.markId = markId;
    }

    public final long getCount() {
        return count;
    }

    public final void setCount(long count) {
        this.count = count;
    }

    public final long getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final long getExpirationTime() {
        return expirationTime;
    }

    public final void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public final int getType() {
        return type;
    }

    @Override
    public final String toString() {
        return "ShowSummaryEntity{markId=" + this.markId + ", count=" + this.count + ", createTime=" + this.createTime + ", expirationTime=" + this.expirationTime + ", type=" + this.type + '}';
    }
}
