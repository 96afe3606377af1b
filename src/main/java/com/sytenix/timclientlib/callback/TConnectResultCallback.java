/*
 * Delivers a connect result on the main thread. Code on any thread calls onSuccessHandler or
 * onErrorHandler, which post a Runnable to a main-looper Handler; that Runnable then calls the
 * subclass's onSuccess or onError.
 */
package com.sytenix.timclientlib.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Connect callback: onSuccess gets the connected userId. The *Handler methods post to the main
 * thread.
 */
public abstract class TConnectResultCallback {

    /**
     * One Handler bound to the main looper is shared by every instance, so posted results run in
     * posting order on the UI thread.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public abstract void onError(int errorCode, String errorDesc);

    /**
     * Being final, the posting wrapper cannot be overridden, so onError only ever runs via the
     * main-thread hop.
     */
    public final void onErrorHandler(final int errorCode, final String errorDesc) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(errorCode, errorDesc);
            }
        });
    }

    public abstract void onSuccess(String userId);

    public final void onSuccessHandler(final String userId) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(userId);
            }
        });
    }
}
