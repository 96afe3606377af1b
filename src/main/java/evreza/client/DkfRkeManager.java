/*
 * Session manager that subscribes an RkeEventListener to RKE updates for one key id. After
 * DkfSessionManager.invoke registers the connection under the session key, registerCallback gives
 * the service a new IDigitalKeyRkeCallback stub plus the base session callback. Every stub method
 * posts its arguments unchanged to the shared main-thread handler, so the listener runs on the
 * main looper in the order events were posted.
 */
package evreza.client;

import android.content.Context;
import android.os.RemoteException;

import com.miui.tsmclient.digitalkey.ccc.api.ITsmEvreZaFramework;
import com.miui.tsmclient.evreza.ccc.api.RkeEventListener;
import com.xiaomi.digitalkey.ccc.api.IDigitalKeyRkeCallback;

/**
 * 用于RKE回调结果使用的用户管理类
 */
public class DkfRkeManager extends DkfSessionManager {
    /**
     * Also forms the session key, so managers for the same key id share one session key.
     */
    public final String keyId;
    /**
     * Read when the posted runnable runs, so a replaced listener also receives events already
     * queued.
     */
    public RkeEventListener rkeCallback;

    public DkfRkeManager(Context context, String keyId, RkeEventListener callback) {
        super(context);
        this.keyId = keyId;
        this.rkeCallback = callback;
    }

    @Override
    public void registerCallback(ITsmEvreZaFramework evreZaService)
            throws RemoteException {
        // callback is the session callback, whose onError removes this manager's session key
        // rather than unbinding.
        evreZaService.registerRkeCallback(keyId, createRkeCallback(), callback);
    }

    @Override
    public String getSessionKey() {
        // For key id "7" this gives "key_rke_7".
        return String.format("key_rke_%s", keyId);
    }

    public final IDigitalKeyRkeCallback createRkeCallback() {
        return new IDigitalKeyRkeCallback.Stub() {
            @Override
            public void onSubscriptionStatus(String subscriptionId, int status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        rkeCallback.onSubscriptionStatus(subscriptionId, status);
                    }
                });
            }

            @Override
            public void onFunctionStatus(String subscriptionId, int function, int status,
                                         byte[] statusAdditionalInfo) {
                // statusAdditionalInfo is forwarded as the same array reference, without being
                // parsed.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        rkeCallback.onFunctionStatus(subscriptionId, function, status,
                                statusAdditionalInfo);
                    }
                });
            }

            @Override
            public void onExecutionStatus(String subscriptionId, int function, int status,
                                          int reasonCode) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        rkeCallback.onExecutionStatus(subscriptionId, function, status,
                                reasonCode);
                    }
                });
            }

            @Override
            public void onEnduringConfirmation(String subscriptionId, int function, int status,
                                               byte[] confirmation) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        rkeCallback.onEnduringConfirmation(subscriptionId, function, status,
                                confirmation);
                    }
                });
            }
        };
    }
}
