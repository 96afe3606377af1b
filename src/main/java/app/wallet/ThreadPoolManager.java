/*
 * Lazily creates one shared instance through double-checked locking on LOCK, then hands submitted
 * tasks to a cached thread pool that reuses idle threads and starts new ones as needed.
 */
package app.wallet;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public final class ThreadPoolManager {
    public final ExecutorService executor;
    public static final byte[] LOCK = new byte[0];
    public static volatile ThreadPoolManager instance;

    /**
     * 构造方法
     */
    public ThreadPoolManager(){
        Log.i("ThreadPoolManager", "ThreadPool init!");
        executor = Executors.newCachedThreadPool();
    }

    /**
     * 获得线程池的实例
     */
    public static ThreadPoolManager getInstance(){
        // The volatile field lets this unlocked check see a fully built instance. The second check
        // inside the lock stops two racing callers from each creating a pool.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    /**
     * 执行任务
     * @param runnable 要执行的任务
     */
    public void execute(Runnable runnable){
        executor.execute(runnable);
    }
}
