/*
 * A process-wide fixed thread pool with one shared instance. Its threads are never shut down here.
 */
package info.jalnoria.aries.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 全局线程池
 */
public class ThreadPoolManager {

    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    /**
     * One thread per CPU core, but never fewer than 2. Example: 8 cores give 8 threads and 1 core
     * gives 2.
     */
    private final ExecutorService pool = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public Future<?> submit(Runnable task) {
        // Exceptions thrown by the task are kept in the returned Future and never reach the
        // caller, unless the caller calls get().
        return pool.submit(task);
    }
}
