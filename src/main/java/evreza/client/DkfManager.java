/*
 * Base for client calls to the digital-key service, run as a Runnable. run binds on the calling
 * thread and waits until the connection is up or lost, then passes the binder through runAction to
 * the subclass's invoke. The callback created in the constructor unbinds when the service answers,
 * and subclasses replace it through createCallback. Setup failures go to onErrorCode: -1 without a
 * Context, the bind error code, or 4 after a RemoteException.
 */
package evreza.client;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.miui.tsmclient.digitalkey.ccc.api.ITsmEvreZaFramework;
import com.xiaomi.digitalkey.ccc.api.IDigitalKeyCallback;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 绑定数字钥匙服务并执行远程调用的基类，回调通过主线程Handler分发
 */
public abstract class DkfManager implements Runnable {
    /**
     * Created lazily, once, under the class lock, so every manager posts to the same main-looper
     * handler.
     */
    public static Handler mainHandler = null;

    public static Handler obtainMainHandler() {
        synchronized (DkfManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    public final Context context;
    public final Handler handler;
    public DkfServiceConnection connection;
    public IDigitalKeyCallback callback;

    public DkfManager(Context context) {
        this.context = context;
        this.handler = obtainMainHandler();
        // createCallback is overridable and runs inside this constructor, before subclass fields
        // are assigned; overrides read those fields only later, inside callbacks.
        this.callback = createCallback();
    }

    public abstract void invoke(ITsmEvreZaFramework evreZaService) throws RemoteException;

    /**
     * Turns any exception from invoke, checked or runtime, into a RemoteException whose message is
     * the stack trace, so the single catch in run covers it.
     */
    public final void runAction(ITsmEvreZaFramework evreZaService) throws RemoteException {
        try {
            invoke(evreZaService);
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            try (PrintWriter pw = new PrintWriter(sw)) {
                e.printStackTrace(pw);
            }
            // 需要处理的异常错误，追加堆栈信息传回
            throw new RemoteException(sw.toString());
        }
    }

    public IDigitalKeyCallback createCallback() {
        return new IDigitalKeyCallback.Stub() {
            @Override
            public void onResult(Bundle result) {
                release();
            }

            @Override
            public void onError(int errorCode) {
                release();
            }
        };
    }

    public void onErrorCode(int errorCode) {
        // 提供给子类实现
    }

    /**
     * A second call does nothing, because connection is cleared after unbinding.
     */
    public void release() {
        if (connection != null) {
            connection.unbind();
            connection = null;
        }
    }

    @Override
    public void run() {
        try {
            if (context == null) {
                DkfLog.debug("DKFManager", "not attached to a context");
                onErrorCode(-1);
                return;
            }

            connection = new DkfServiceConnection(context, callback);
            int err = connection.bind();
            if (err != 0) {
                DkfLog.debug("DKFManager", "service not bonded, return");
                onErrorCode(err);
                return;
            }

            runAction(connection.getService());
        } catch (RemoteException e) {
            DkfLog.error("DKFManager", "SDK Call DKF method prepare RemoteException: " + e.getMessage());
            onErrorCode(4);
            // Release is posted to the main thread, where the result callbacks also release,
            // instead of unbinding on the calling thread.
            handler.post(this::release);
        }
    }
}
