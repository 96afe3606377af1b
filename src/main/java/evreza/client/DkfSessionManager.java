/*
 * Base for long-lived subscriptions: invoke registers this manager's connection with
 * DkfConnectionManager under getSessionKey, then registerCallback subscribes on the service. Its
 * callback leaves the connection bound on a result and, on an error, only asks
 * DkfConnectionManager to remove the session key.
 */
package evreza.client;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import com.miui.tsmclient.evreza.ccc.api.DkfConnectionManager;
import com.miui.tsmclient.digitalkey.ccc.api.ITsmEvreZaFramework;
import com.xiaomi.digitalkey.ccc.api.IDigitalKeyCallback;

/**
 * 带Session Key的管理类，连接按key登记，出错时按key移除
 */
public abstract class DkfSessionManager extends DkfManager {

    public DkfSessionManager(Context context) {
        super(context);
    }

    @Override
    public void invoke(ITsmEvreZaFramework evreZaService)
            throws RemoteException {
        // Registered first, so the key is already present if an error arrives while
        // registerCallback runs.
        DkfConnectionManager.getInstance()
                .addServiceConnection(getSessionKey(), connection);
        registerCallback(evreZaService);
    }

    @Override
    public IDigitalKeyCallback createCallback() {
        return new IDigitalKeyCallback.Stub() {
            @Override
            public void onResult(Bundle bundle) {
                // 结果回调后不关闭连接
            }

            @Override
            public void onError(int errorCode) {
                DkfConnectionManager.getInstance()
                        .removeServiceConnection(getSessionKey());
            }
        };
    }

    public abstract void registerCallback(ITsmEvreZaFramework evreZaService)
            throws RemoteException;

    public abstract String getSessionKey();
}
