package com.android.launcher3.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One worker thread, so provider writes run in the order they were queued.
 */
public class ThreadpoolManager {
    private static final ThreadpoolManager sInstance = new ThreadpoolManager();
    /**
     * One thread runs tasks one at a time in the order they were queued, so a task that blocks
     * delays every later one.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public static ThreadpoolManager getInstance() {
        return sInstance;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
