/*
 * Relays send outcomes to a subclass on the Android main thread: each final ...Handler method
 * posts a call to the matching abstract method through one Handler on the main looper. The error
 * path first marks the message as failed, both through RealmDBManager and on the object itself,
 * and only then posts. As a result, onError sees the failed status. Callers may invoke the
 * ...Handler methods from any thread, and subclasses implement onError, onSuccess and onProgress.
 */
package com.sytenix.timclientlib.callback;

import android.os.Handler;
import android.os.Looper;

import com.sytenix.timclientlib.common.constans.TMessageStatus;
import com.sytenix.timclientlib.db.RealmDBManager;
import com.sytenix.timclientlib.model.bean.TIMMessage;
import com.sytenix.timclientlib.utils.TStringUtils;

public abstract class TSendMessageCallback {

    /**
     * Static, so every instance shares one Handler bound to the main looper, created when the
     * class loads.
     */
    private static Handler mMainHandler = new Handler(Looper.getMainLooper());

    public abstract void onError(TIMMessage message, int code, String desc);

    /**
     * The status work runs on the caller's thread; only onError is deferred. A null message skips
     * the status work, but onError is still posted with null.
     */
    public final void onErrorHandler(final TIMMessage message, final int code, final String desc) {
        if (message != null) {
            if (TStringUtils.isEmpty(message.getMsgId())) {
                // A message without an id gets a time-based one, e.g. current millis 1234 gives
                // "1234-0", so the database update below has an id to pass alongside the UUID.
                message.setMsgId(System.currentTimeMillis() + "-0");
            }
            // The database write is skipped when the message is already marked failed; the
            // in-memory status below is set either way.
            if (message.getStatus() != TMessageStatus.MSG_STATUS_SEND_FAIL) {
                RealmDBManager.getInstance().updateMessageStatus(message.getMessageUUID(),
                        message.getMsgId(), TMessageStatus.MSG_STATUS_SEND_FAIL);
            }
            message.setStatus(TMessageStatus.MSG_STATUS_SEND_FAIL);
        }
        // onError runs later on the main thread, after this method has returned, which is why the
        // parameters are final for capture.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onError(message, code, desc);
            }
        });
    }

    public abstract void onSuccess(TIMMessage message);

    /**
     * Unlike the error path, no status or database change happens here; only the callback is
     * posted.
     */
    public final void onSuccessHandler(final TIMMessage message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onSuccess(message);
            }
        });
    }

    public abstract void onProgress(TIMMessage message, int progress);

    /**
     * Each progress value becomes its own Runnable, so main-thread calls arrive in posting order.
     */
    public final void onProgressHandler(final TIMMessage message, final int progress) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                onProgress(message, progress);
            }
        });
    }
}
