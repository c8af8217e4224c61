package com.oppo.acs.common.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Pool for the block threads of a split download. It is kept apart from TaskExecutor because the
 * download that starts the blocks waits for them on a TaskExecutor thread.
 */
public final class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    /**
     * A cached pool starts every block at once, so no block waits behind another. The waiting
     * download itself holds a TaskExecutor thread.
     */
    private final ExecutorService executorService = Executors.newCachedThreadPool();

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executorService.execute(task);
    }
}
