/*
 * Reports the outcome of an operation that yields a value of type T. onSuccessHandler and
 * onErrorHandler may be called from any thread; they post to a main-looper Handler, which then
 * calls onSuccess with the value or onError with the code and text.
 */
package com.sytenix.timclientlib.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * Callback of an operation with a result. The *Handler methods post to the main thread.
 */
public abstract class TResultCallback<T> {

    /**
     * One main-looper Handler, shared by every instance, so posted results run in order on the UI
     * thread.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public abstract void onError(int errorCode, String errorDesc);

    public final void onErrorHandler(final int errorCode, final String errorDesc) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(errorCode, errorDesc);
            }
        });
    }

    public abstract void onSuccess(T t);

    public final void onSuccessHandler(final T t) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(t);
            }
        });
    }
}
