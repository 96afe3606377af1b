/*
 * Base for calls that return a value. Its callback hops to the main thread and turns the outcome
 * into a client value: a result Bundle goes through the subclass's parseResult, and an error code
 * goes through DkfErrors. It then hands that value to ResultCallback and releases. release also
 * clears resultCallback, so after the first outcome any later one is dropped.
 */
package evreza.client;

import android.content.Context;
import android.os.Bundle;

import com.miui.tsmclient.evreza.ccc.api.ResultCallback;
import com.xiaomi.digitalkey.ccc.api.IDigitalKeyCallback;

/**
 * 用于需要接收结果的客户端管理类，结果和错误在主线程回调给客户端
 */
public abstract class DkfResultManager extends DkfContextManager {
    public ResultCallback resultCallback;

    public DkfResultManager(Context context, ResultCallback callback) {
        super(context);
        resultCallback = callback;
    }

    @Override
    public IDigitalKeyCallback createCallback() {
        return new IDigitalKeyCallback.Stub() {
            @Override
            public void onResult(Bundle bundle) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Set before parseResult reads the bundle, so Parcelable values of
                            // this SDK's classes unmarshal with the right class loader.
                            bundle.setClassLoader(getClass().getClassLoader());
                            if (resultCallback != null) {
                                resultCallback.onResult(parseResult(bundle));
                            }
                        } finally {
                            // Placed in finally, so the connection is released even if parseResult
                            // or the client callback throws.
                            release();
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (resultCallback != null) {
                                resultCallback.onError(DkfErrors.fromErrorCode(errorCode));
                            }
                        } finally {
                            release();
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onErrorCode(int errorCode) {
        // Setup errors reach the same client callback on the main thread, but this method does not
        // release by itself.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (resultCallback != null) {
                    resultCallback.onError(DkfErrors.fromErrorCode(errorCode));
                }
            }
        });
    }

    @Override
    public void release() {
        super.release();
        resultCallback = null;
    }

    public abstract Object parseResult(Bundle result);
}
