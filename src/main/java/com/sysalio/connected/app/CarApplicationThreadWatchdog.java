/*
 * Detects a stalled car application thread. A daemon thread posts a check to the app's handler
 * that stamps mLastAnswer, sleeps ANR_TIMEOUT_MS and, if the stamp is still zero, tells the ANR
 * listeners through the notifier how many milliseconds passed. startWatchdog and stopWatchdog
 * toggle mRunning, which the watch loop polls between sleeps.
 */
package com.sysalio.connected.app;

import android.os.Handler;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.internal.util.ThreadPoolNotifier;

/**
 * Watches a car application's thread: posts a check to its handler every interval and, when the
 * check has not run within the timeout, tells the ANR listeners.
 */
public class CarApplicationThreadWatchdog {

    private static final Logger sLogger = Logger.getLogger("connected.library.appmanager");

    /** Interval between two checks. */
    static final long CHECK_INTERVAL_MS = 5000L;

    /** A check not run within this time counts as not responding. */
    static final long ANR_TIMEOUT_MS = 5000L;

    private final String mAppId;

    private final Handler mHandler;

    private final ThreadPoolNotifier<CarApplicationNotRespondingEventListener> mAnrNotifier;

    /**
     * Volatile because stopWatchdog writes it on another thread while the watch loop reads it.
     */
    private volatile boolean mRunning;

    /**
     * Zero means this round's check has not run yet; the handler's thread writes the time it ran.
     */
    private volatile long mLastAnswer;

    private Thread mThread;

    public CarApplicationThreadWatchdog(String appId, Handler handler,
            ThreadPoolNotifier<CarApplicationNotRespondingEventListener> anrNotifier) {
        mAppId = appId;
        mHandler = handler;
        mAnrNotifier = anrNotifier;
    }

    public synchronized void startWatchdog() {
        // A second start while running returns here, so each watchdog has at most one watch
        // thread.
        if (mRunning) {
            return;
        }
        mRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                watch();
            }
        }, "CarAppWatchdog-" + mAppId);
        mThread.setDaemon(true);
        mThread.start();
    }

    public synchronized void stopWatchdog() {
        mRunning = false;
        if (mThread != null) {
            // Interrupting wakes the watch thread from either sleep, so it returns without waiting
            // out the timeout.
            mThread.interrupt();
            mThread = null;
        }
    }

    public boolean isRunning() {
        return mRunning;
    }

    private void watch() {
        while (mRunning) {
            final long posted = System.currentTimeMillis();
            // Reset before each post so that only this round's check can mark the thread as
            // answering.
            mLastAnswer = 0L;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLastAnswer = System.currentTimeMillis();
                }
            });
            try {
                Thread.sleep(ANR_TIMEOUT_MS);
            } catch (InterruptedException e) {
                return;
            }
            // Stops a watchdog that was stopped during the sleep from reporting.
            if (!mRunning) {
                return;
            }
            if (mLastAnswer == 0L) {
                // For example, posting at 10000 and waking after the 5000 ms sleep at about 15000
                // gives a blocked time of about 5000.
                final long blocked = System.currentTimeMillis() - posted;
                sLogger.w("car application %s does not respond for %d ms", mAppId, blocked);
                mAnrNotifier.notifyListeners(
                        new ThreadPoolNotifier.ListenerAction<CarApplicationNotRespondingEventListener>() {
                            @Override
                            public void run(CarApplicationNotRespondingEventListener listener) {
                                listener.onApplicationNotResponding(mAppId, blocked);
                            }
                        });
            }
            try {
                // With both constants at 5000 this sleeps 0 ms, so the next check is posted at
                // once; max keeps the sleep from going negative.
                Thread.sleep(Math.max(0L, CHECK_INTERVAL_MS - ANR_TIMEOUT_MS));
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
