/*
 * Holds one binding to the remote digital-key service. bind starts an explicit bindService and
 * blocks the calling thread on a one-shot latch until onServiceConnected stores the binder or
 * onServiceDisconnected reports the loss. unbind notifies the service, unbinds, and drops the
 * binder and callback. The Context is held weakly, so once it is collected bind returns -1 and
 * unbind does nothing.
 */
package evreza.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.miui.tsmclient.digitalkey.ccc.api.ITsmEvreZaFramework;
import com.xiaomi.digitalkey.ccc.api.IDigitalKeyCallback;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * 服务链接层，处理当前上下文与数字钥匙服务的连接：绑定、解绑服务并提供Binder接口
 */
public class DkfServiceConnection implements ServiceConnection {
    public final String tag = "DKFServiceConnection";
    /**
     * Count of one, counted down by both connect and disconnect; once it reaches zero, a later
     * await returns at once.
     */
    public final CountDownLatch latch;
    public final WeakReference<Context> contextRef;
    public ITsmEvreZaFramework evreZaService;
    /**
     * Set true only in onServiceConnected and cleared on disconnect or unbind; while it is true,
     * bind skips bindService and returns 0.
     */
    public boolean isServiceBonded;
    public IDigitalKeyCallback callback;

    public DkfServiceConnection(Context context, IDigitalKeyCallback callback) {
        latch = new CountDownLatch(1);
        contextRef = new WeakReference<>(context);
        this.callback = callback;
    }

    public int bind() {
        Context context = contextRef.get();
        if (context == null) {
            return -1;
        }

        if (!isServiceBonded) {
            int ret = 0;
            // Action plus package makes the intent explicit, as bindService requires.
            Intent intent = new Intent("com.miui.tsmclient.digitalkey.ccc.api.action.DKF_SERVICE");
            intent.setPackage("com.miui.tsmclient");
            boolean isBind = context.bindService(intent, DkfServiceConnection.this, Context.BIND_AUTO_CREATE);
            if (isBind) {
                try {
                    // ServiceConnection callbacks arrive on the main thread, so bind has to run
                    // off the main thread or this wait cannot end.
                    latch.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and returns 11, which DkfErrors maps to
                    // InterruptedException.
                    Thread.currentThread().interrupt();
                    ret = 11;
                    DkfLog.warn(tag, "guardBind interruptedException");
                }
            } else {
                ret = 9001;
            }
            DkfLog.debug(tag, "bindService isBind = " + isBind);
            return ret;
        } else {
            DkfLog.debug(tag, "service is already bound");
            return 0;
        }
    }

    public ITsmEvreZaFramework getService() {
        return evreZaService;
    }

    public void unbind() {
        DkfLog.verbose(tag, "unbind connection, connect status: " + isServiceBonded);
        Context context = contextRef.get();
        if (context == null) {
            DkfLog.debug(tag, "not attached to a context");
            return;
        }

        if (isServiceBonded) {
            DkfLog.debug(tag, "tsm dkf unbindService");
            try {
                // Version 1220 or higher gets queryConnectionState with the callback, and older
                // versions get reset; an unreadable version counts as 0 and takes the reset path.
                // Failures are only logged, so unbinding still follows.
                if (DkfUtils.isVersionAtLeast(context, "com.miui.tsmclient", 1220)) {
                    evreZaService.queryConnectionState(callback);
                } else {
                    evreZaService.reset();
                }
            } catch (Exception e) {
                DkfLog.error(tag, "tsm dkf invoke remote unbind method occur exception" + e);
            }
            try {
                context.unbindService(DkfServiceConnection.this);
            } catch (Exception e) {
                DkfLog.error(tag, "tsm dkf unbind occur exception" + e);
            }
            isServiceBonded = false;
        }

        // Cleared even when not bound, so a later disconnect has no callback to report to.
        callback = null;
        evreZaService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        DkfLog.verbose(tag, "tsm dkf onServiceConnected");
        evreZaService = ITsmEvreZaFramework.Stub.asInterface(service);
        isServiceBonded = true;
        // countDown comes after the binder is stored, and a latch release happens-before await
        // returns, so the caller of bind sees evreZaService through getService.
        latch.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        DkfLog.verbose(tag, "tsm dkf onServiceDisconnected");
        isServiceBonded = false;
        try {
            if (callback != null) {
                // Reports 4 once, then clears callback so a repeated disconnect stays silent; the
                // countdown below releases a pending bind.
                callback.onError(4);
                callback = null;
            }
        } catch (RemoteException e) {
            // 忽略回调异常
        }
        latch.countDown();
    }
}
