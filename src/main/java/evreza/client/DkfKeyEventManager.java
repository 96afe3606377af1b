/*
 * Session manager that subscribes a VehicleEventListener to vehicle events for one key id. After
 * DkfSessionManager.invoke registers the connection under the session key, registerCallback gives
 * the service a new event stub together with the base session callback. Each stub method captures
 * its arguments and posts a runnable to the shared main-thread handler, which forwards them
 * unchanged to the listener.
 */
package evreza.client;

import android.content.Context;
import android.os.RemoteException;

import com.miui.tsmclient.digitalkey.ccc.api.ITsmEvreZaFramework;
import com.miui.tsmclient.evreza.ccc.api.VehicleEventListener;
import com.xiaomi.digitalkey.ccc.api.IDigitalKeyEventCallback;

/**
 * 注册车辆事件回调的管理类，事件在主线程转给监听者
 */
public class DkfKeyEventManager extends DkfSessionManager {
    /**
     * Sent to the service and embedded in the session key, so two managers for the same key id
     * produce the same session key.
     */
    public final String keyId;
    /**
     * Read when each posted runnable runs, not when the event arrives, so replacing it also
     * redirects events still queued on the handler.
     */
    public VehicleEventListener eventCallback;

    public DkfKeyEventManager(Context context, String keyId, VehicleEventListener callback) {
        super(context);
        this.keyId = keyId;
        this.eventCallback = callback;
    }

    @Override
    public void registerCallback(ITsmEvreZaFramework evreZaService)
            throws RemoteException {
        // A new stub is built on each registration; callback is the session callback whose onError
        // removes this session key.
        evreZaService.registerEventCallback(keyId, createEventCallback(), callback);
    }

    @Override
    public String getSessionKey() {
        // For key id "A1" this gives "key_event_A1", distinct from the "key_rke_A1" that
        // DkfRkeManager uses for the same key.
        return String.format("key_event_%s", keyId);
    }

    public final IDigitalKeyEventCallback createEventCallback() {
        return new IDigitalKeyEventCallback.Stub() {
            @Override
            public void onPropriteryDataChanged() {
                // Posting moves the listener call off the binder thread onto the main looper,
                // where events run in the order they were posted.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventCallback.onProprietaryDataChanged();
                    }
                });
            }

            @Override
            public void onStatusChanged(String status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventCallback.onStatusChanged(status);
                    }
                });
            }

            @Override
            public void onWccChanged(String wcc) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventCallback.onWccChanged(wcc);
                    }
                });
            }

            @Override
            public void onVehicleConnectionStatusUpdated(boolean isConnected) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventCallback.onVehicleConnectionStatusUpdated(isConnected);
                    }
                });
            }

            @Override
            public void onVehicleOemAppMessageReceived(byte[] data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventCallback.onVehicleOemAppMessageReceived(data);
                    }
                });
            }

            @Override
            public void onVehicleNotificationReceieved(byte[] data) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventCallback.onVehicleNotificationReceived(data);
                    }
                });
            }

            @Override
            public void onUserAuthenticationPolicyChanged(String currentPolicy) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        eventCallback.onUserAuthenticationPolicyChanged(currentPolicy);
                    }
                });
            }
        };
    }
}
