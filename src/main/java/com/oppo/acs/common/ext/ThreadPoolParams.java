/*
 * An immutable record of the pool's core size, maximum size and keep-alive time, printed by
 * toString.
 */
package com.oppo.acs.common.ext;

/**
 * Sizes of the SDK's task pool, as reported by ACSManager.getThreadPoolParams.
 */
public final class ThreadPoolParams {
    public final int corePoolSize;
    public final int maxPoolSize;
    /**
     * Whole seconds, because TaskExecutor asks the pool for TimeUnit.SECONDS, which drops any
     * fraction.
     */
    public final long keepAliveSeconds;

    public ThreadPoolParams(int corePoolSize, int maxPoolSize, long keepAliveSeconds) {
        this.corePoolSize = corePoolSize;
        this.maxPoolSize = maxPoolSize;
        this.keepAliveSeconds = keepAliveSeconds;
    }

    @Override
    public String toString() {
        return "ThreadPoolParams{corePoolSize=" + corePoolSize + ", maxPoolSize=" + maxPoolSize
                + ", keepAliveSeconds=" + keepAliveSeconds + "}";
    }
}
