package com.sysalio.connected.sdk.util;

import android.os.Handler;
import android.os.Looper;

import logging.Logger;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Singleton class providing a common background Handler.
 */
public final class BackgroundHandler {

	private Handler mHandler;
	private static BackgroundHandler sInstance;

	private BackgroundHandler() {}

	/**
	 * Created lazily on the first call.
	 */
	public static BackgroundHandler getInstance() {

		if(sInstance == null) {
			sInstance = new BackgroundHandler();
		}
		return sInstance;

	}

    /**
     * Create a background handler to be used by any class for scheduling background Thread
     * operations.
     *
     * @return - handler
     */
    public synchronized Handler getBackgroundHandler() {
        // The first call starts a thread with its own Looper; later calls return the same Handler.
        if (mHandler != null) {
            return mHandler;
        }
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        new Thread() {

            @Override
            public void run() {
                // prepare must come first, because new Handler() binds to the current thread's
                // Looper.
                Looper.prepare();
                mHandler = new Handler();
                countDownLatch.countDown();
                Looper.loop();
            }

        }.start();

        try {
            // Waits at most 5000 ms. After a timeout or interrupt, the method returns whatever
            // mHandler holds, which is null on the first call.
            countDownLatch.await(5000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            Logger.exception(e, "Exception in getting background Handler at ScanningHandler");
        }

        return mHandler;
    }
}
