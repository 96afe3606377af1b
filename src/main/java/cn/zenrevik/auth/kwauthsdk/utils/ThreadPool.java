/*
 * Runs background work on one shared fixed-size pool, and posts work to the main thread through a
 * Handler on the main Looper that is created on first use.
 */
package cn.zenrevik.auth.kwauthsdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class ThreadPool {
    public final static int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 4 processors give 2 * 4 + 1 = 9 threads.
     */
    public final static int poolSize = cpuCount * 2 + 1;
    public final static ThreadFactory threadFactory = new ThreadFactory() {
        public final AtomicInteger threadCount = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            // Threads are numbered from 1, so the first is named KwAuthThread###1.
            return new Thread(r, "KwAuthThread###" + threadCount.addAndGet(1));
        }
    };

    /**
     * Fixed pool created when the class is initialized; tasks beyond the thread count wait in its
     * unbounded queue.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(poolSize, threadFactory);

    public static Handler mainHandler;

    public static Handler getMainHandler() {
        // Created on first use. Posted runnables run on the main thread in the order they were
        // posted.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());

        }
        return mainHandler;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        getMainHandler().post(runnable);
    }


}
