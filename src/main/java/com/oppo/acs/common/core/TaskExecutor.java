package com.oppo.acs.common.core;

import com.oppo.acs.common.ext.ThreadPoolParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Pool for the SDK's background tasks; the host may replace it. Some tasks wait for others queued
 * here, so the default pool starts a thread for every task that finds none idle.
 */
public final class TaskExecutor {
    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * An unbounded cached pool: idle threads end after 60 seconds.
     */
    private volatile ExecutorService executorService = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executorService.execute(task);
    }

    public void setExecutorService(ExecutorService executorService) {
        // Only tasks sent after the swap use the new pool. The old pool is not shut down here. A
        // bounded replacement can stall tasks that wait on others queued in the same pool.
        this.executorService = executorService;
    }

    /**
     * Null when the host's pool is not a ThreadPoolExecutor.
     */
    public ThreadPoolParams getThreadPoolParams() {
        if (!(executorService instanceof ThreadPoolExecutor)) {
            return null;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executorService;
        // Keep-alive is truncated to whole seconds. The default pool reports core 0, max
        // Integer.MAX_VALUE and 60.
        return new ThreadPoolParams(pool.getCorePoolSize(), pool.getMaximumPoolSize(),
                pool.getKeepAliveTime(TimeUnit.SECONDS));
    }
}
