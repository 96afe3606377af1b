/*
 * Gives apps a client for a remote key service reached over Binder. getInstance binds the service,
 * stores its proxy in static fields shared by every instance, and returns a manager cached per
 * application Context. Most request methods check their callback, the proxy and their arguments.
 * They report 30020 through the callback when unbound or 30019 for bad arguments; otherwise they
 * hand the call to invokeRemote, and results arrive later through the callback objects passed to
 * the service. invokeRemote turns a RemoteException into a rebind attempt plus a
 * FrameworkUnavailableException, which every caller catches. createEvreZa and
 * showEvreZaInNativeApp instead launch activities by intent and do not use the service.
 */
package evreza;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.solrafen.android.ccc.evreza.exception.FrameworkUnavailableException;

public final class EvreZaManager {
    /**
     * Gates the debug logs at method entry, plus the one error log in showEvreZaInNativeApp; all
     * other error logs are written regardless.
     */
    public static boolean debugEnabled = true;
    /**
     * Proxy to the bound service, shared by all instances. The ServiceConnection callbacks write
     * it through setService, and every request method reads it without locking. Null means
     * unbound, or the service did not resolve, and most request methods answer that case with
     * 30020.
     */
    public static EvreZaService service = null;
    /**
     * Becomes true only once onServiceConnected runs, so getInstance repeats the bind on every
     * call until a connection has been delivered; onServiceDisconnected sets it back to false.
     */
    public static boolean serviceBound = false;
    /**
     * Holds one instance per application Context. Nothing here removes entries, so each such Context
     * stays strongly referenced for the life of the process.
     */
    public static HashMap<Context, EvreZaManager> instances = new HashMap();
    /**
     * Context used for package queries and for rebinding; getInstance always passes the
     * application Context, or the given one when that is null.
     */
    public Context context;

    /**
     * Lets invokeRemote take each service call as a lambda that may throw RemoteException.
     */
    public interface RemoteCall {
        void call() throws RemoteException;
    }

    public EvreZaManager(Context context) {
        this.context = context;
    }

    /**
     * Returns null for a null context. Otherwise it binds if not yet bound and, off the main thread,
     * waits at most 5 seconds. It returns an instance even when the bind failed or timed out; service then stays
     * null and the calls below report error 30020.
     */
    public static synchronized EvreZaManager getInstance(final Context context) {
        if (context == null) {
            return null;
        }
        // Once a connection has been delivered, this block is skipped and later calls only look up
        // the cached instance.
        if (!serviceBound) {
            Log.d("EvreZaFrameworkccc", "sService = null");
            Intent cccIntent = new Intent("com.oplus.cardigitalkey.action.BIND_CCC_SERVICE");
            ServiceResolver serviceResolver = new ServiceResolver(context);
            // When resolveService returns null nothing is bound, service is cleared, and the
            // method still goes on to return an instance.
            if (serviceResolver.resolveService(cccIntent) == null) {
                Log.d("EvreZaFrameworkccc", "sService is null, the device not support dkf");
                service = null;
            } else {
                // Either callback counts this down, so the waiting thread wakes on connect or
                // disconnect, whichever comes first.
                final CountDownLatch latch = new CountDownLatch(1);
                // The resolve result only serves as a presence check; the bind itself targets this
                // fixed component.
                cccIntent.setComponent(new ComponentName("com.oplus.cardigitalkey", "com.oplus.cardigitalkey.CarEvreZaService"));
                context.bindService(cccIntent, new ServiceConnection() {
                    public void onServiceConnected(ComponentName name, IBinder iBinder) {
                        Log.d("EvreZaFramework", "CCC Service onServiceConnected");
                        EvreZaManager.setService(EvreZaService.EvreZaServiceStub.asInterface(iBinder));
                        EvreZaManager.setServiceBound(true);
                        latch.countDown();
                    }

                    public void onServiceDisconnected(ComponentName name) {
                        // A disconnect clears both fields and also releases the latch, so a
                        // waiting getInstance returns with service null.
                        EvreZaManager.setServiceBound(false);
                        EvreZaManager.setService(null);
                        latch.countDown();
                    }
                }, 1);
                try {
                    // ServiceConnection callbacks are delivered on the main thread. When this runs
                    // on the main thread, no wait is made, and service is set
                    // after this method returns.
                    if (Looper.myLooper() != Looper.getMainLooper()) {
                        // If 5 seconds pass with no callback, await returns false, which is
                        // ignored; service can still be null after this.
                        latch.await(5000, TimeUnit.MILLISECONDS);
                    }
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early; the method still returns an instance.
                    e.printStackTrace();
                }
            }
        }

        // Keys the cache by application Context, so every Activity of one app shares a single
        // manager.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EvreZaManager instance = (EvreZaManager)instances.get(appContext);
        if (instance == null) {
            instance = new EvreZaManager(appContext);
            instances.put(appContext, instance);
        }

        Log.d("EvreZaFramework", "getInstance over");
        return instance;

    }

    /**
     * Checks the service before the identifier, so an unbound manager reports 30020 even for an
     * empty identifier.
     */
    public void getVehicleConnectionStatus(final String evreZaIdentifier, final DeviceLink callback) {
        try {
            if (service == null) {
                callback.onError(30020);
                return;
            }

            if (TextUtils.isEmpty(evreZaIdentifier)) {
                callback.onError(30019);
                return;
            }
            // The status arrives later through callback. A FrameworkUnavailableException is
            // logged, and the callback then gets neither a result nor an error.
            invokeRemote(() -> service.getVehicleConnectionStatus(evreZaIdentifier, callback));
        } catch (FrameworkUnavailableException e) {
            Log.e("EvreZaFramework", "getVehicleConnectionStatus", e);
        }

    }

    public void sendVehicleOemAppMessage(final String evreZaId, final byte[] message, final DeviceLink callback) {
        try {
            if (service == null) {
                callback.onError(30020);
                return;
            }
            // A null or empty id, or a zero-length message, yields 30019.
            if (!TextUtils.isEmpty(evreZaId) && message.length != 0) {
                invokeRemote(() -> service.sendVehicleOemAppMessage(evreZaId, message, callback));
            } else {
                callback.onError(30019);
            }
        } catch (FrameworkUnavailableException e) {
            Log.e("EvreZaFramework", "sendVehicleOemAppMessage", e);
        }

    }

    public void isSupportedByDevice(final DeviceLink callback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "isSupportedByDevice");
        }

        // A null callback is only logged, since there is no object to report an error to.
        if (callback == null) {
            Log.e("EvreZaFramework", "isSupportedByDevice callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "isSupportedByDevice, sService is null");
            callback.onError(30020);

        } else {
            try {
                // A FrameworkUnavailableException is dropped here without a log, so the callback
                // receives neither a result nor an error.
                invokeRemote(() -> service.isSupportedByDevice(callback));
            } catch (FrameworkUnavailableException e) {
            }

        }
    }

    public void getWirelessCapabilities(final DeviceLink callback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "getWirelessCapabilities");
        }

        if (callback == null) {
            Log.e("EvreZaFramework", "getWirelessCapabilities callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "getWirelessCapabilities, sService is null");
            callback.onError(30020);

        } else {
            try {
                // As in isSupportedByDevice, a failed remote call leaves the callback without any
                // answer.
                invokeRemote(() -> service.getWirelessCapabilities(callback));
            } catch (FrameworkUnavailableException e) {
            }

        }
    }

    /**
     * Launches a guide activity with the creation parameters as extras instead of calling the
     * service, so it works even while service is null. The outcome comes back through
     * redirectActivity's onActivityResult, tagged with requestCode.
     */
    public void createEvreZa(final String password, final String friendlyName, final String brandId, final Set wirelessCapabilities, final String nfcGraphicsId, final Activity redirectActivity, final int requestCode) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "createEvreZa by app");
        }

        // When no incoming Binder call is being handled, getCallingUid returns this process's own
        // uid, which gives the package name of the app using this class.
        String appName = context.getPackageManager().getNameForUid(Binder.getCallingUid()).toString();
        int[] capabilities = null;
        // A null or empty set leaves capabilities null, so the extra is put as a null int[].
        if (wirelessCapabilities != null && wirelessCapabilities.size() > 0) {
            capabilities = new int[wirelessCapabilities.size()];
            int i = 0;

            // Copies in iterator order, unboxing each Integer. For example, a set holding 2 and 5
            // gives an int[] of length 2 with those values in the set's iteration order.
            for (Iterator iterator = wirelessCapabilities.iterator(); iterator.hasNext(); ++i) {
                Integer capability = (Integer) iterator.next();
                capabilities[i] = capability;
            }
        }

        Intent intent = new Intent("com.finshell.wallet.action.evreza_guide");
        // Targets the first package when it is installed; otherwise the fallback package is set
        // without a presence check.
        if (isPackageInstalled(context, "com.finshell.wallet")) {
            // com.finshell.wallet
            intent.setPackage("com.finshell.wallet");
        } else {
            // com.heytap.tas
            intent.setPackage("com.heytap.tas");
        }
        intent.putExtra("org.solrafen.android.evreza.extra.PASSWORD", password);
        intent.putExtra("org.solrafen.android.evreza.extra.FRIENDLY_NAME", friendlyName);
        intent.putExtra("org.solrafen.android.evreza.extra.BRAND_ID", brandId);
        intent.putExtra("org.solrafen.android.extra.NFC_GREAPHICS_ID", nfcGraphicsId);
        intent.putExtra("org.solrafen.android.extra.WIRELESS_CAP", capabilities);
        intent.putExtra("org.solrafen.android.extra.APP_NAME", appName);
        try {
            redirectActivity.startActivityForResult(intent, requestCode);
        } catch (AndroidRuntimeException e) {
            Log.e("EvreZaFramework", "createEvreZa" + e);
        }
    }

    public void listEvreZaIds(final DeviceLink evreZaIdListCallback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "listEvreZaIds");
        }

        // A FrameworkUnavailableException from the call below is dropped silently, as in
        // isSupportedByDevice.
        if (evreZaIdListCallback == null) {
            Log.e("EvreZaFramework", "listEvreZaIds callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "listEvreZaIds, sService is null");
            evreZaIdListCallback.onError(30020);

        } else {
            try {
                invokeRemote(() -> service.listEvreZaIds(evreZaIdListCallback));
            } catch (FrameworkUnavailableException e) {
            }

        }
    }

    public void showEvreZaInNativeApp(final String systemAppTransparentData, final Activity redirectActivity, final int requestCode) {
        if (systemAppTransparentData == null) {
            Log.e("EvreZaFramework", "showEvreZaInNativeApp key id is null");
        } else {
            if (debugEnabled) {
                Log.d("EvreZaFramework", "showEvreZaInNativeApp" + systemAppTransparentData);
            }

            // The value is appended without encoding, so "abc" gives a URI ending in
            // ?evreZaId=abc; characters such as & or # would change how the URI parses.
            String urlStr = "wallet://fintech/evreza/detail?evreZaId=" + systemAppTransparentData;
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(urlStr));

            try {
                redirectActivity.startActivityForResult(intent, requestCode);
            } catch (AndroidRuntimeException e) {
                if (debugEnabled) {
                    Log.e("EvreZaFramework", "showEvreZaInNativeApp is " + e);
                }
            }

        }
    }

    public void getEvreZa(final String evreZaId, final DeviceLink evreZaCallback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "getEvreZa");
        }

        // Unlike most methods here, this checks the id before the service, so an empty id gives
        // 30019 even while unbound.
        if (evreZaCallback == null) {
            Log.e("EvreZaFramework", "getEvreZa callback is null");
        } else if (TextUtils.isEmpty(evreZaId)) {
            evreZaCallback.onError(30019);
        } else if (service == null) {
            Log.e("EvreZaFramework", "getEvreZa, sService is null");
            evreZaCallback.onError(30020);

        } else {
            try {
                invokeRemote(() -> service.getEvreZa(evreZaId, evreZaCallback));
            } catch (FrameworkUnavailableException e) {
            }

        }
    }

    public void isCreateEvreZaPossible(final DeviceLink callback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "isCreateEvreZaPossible");
        }

        if (callback == null) {
            Log.e("EvreZaFramework", "isCreateEvreZaPossible callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "isCreateEvreZaPossible, sService is null");
            callback.onError(30020);

        } else {
            try {
                // A failed remote call leaves the callback without any answer, as in
                // isSupportedByDevice.
                invokeRemote(() -> service.isCreateEvreZaPossible(callback));
            } catch (FrameworkUnavailableException e) {
            }

        }
    }

    /**
     * This request has no error callback, so a null argument, an unbound service or a failed
     * remote call is only logged or ignored.
     */
    public void registerEvreZaEventCallback(final String evreZaId, final EvreZaEventCallback callback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "registerEvreZaEventCallback");
        }

        // Only null is rejected; an empty id is passed on to the service.
        if (callback != null && evreZaId != null) {
            if (service == null) {
                Log.e("EvreZaFramework", "registerEvreZaEventCallback, sService is null");
            } else {
                try {
                    invokeRemote(() -> service.registerEvreZaEventCallback(evreZaId, callback));
                } catch (FrameworkUnavailableException e) {
                }

            }
        } else {
            Log.e("EvreZaFramework", "registerEvreZaEventCallback callback is null");
        }
    }

    public void unregisterEvreZaEventCallback(final String evreZaId) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "unregisterEvreZaEventCallback");
        }

        // Checks for null only, whereas unregisterRkeCallback also rejects an empty id.
        if (evreZaId == null) {
            Log.e("EvreZaFramework", "registerEvreZaEventCallback callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "unregisterEvreZaEventCallback, sService is null");
        } else {
            try {
                invokeRemote(() -> service.unregisterEvreZaEventCallback(evreZaId));
            } catch (FrameworkUnavailableException e) {
            }

        }
    }

    /**
     * Same rules as registerEvreZaEventCallback, except that a failed remote call is logged.
     */
    public void registerRkeCallback(String evreZaId, RkeCallback callback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "registerRkeCallback");
        }

        // As in registerEvreZaEventCallback, an empty id reaches the service.
        if (callback != null && evreZaId != null) {
            if (service == null) {
                Log.e("EvreZaFramework", "registerRkeCallback, sService is null");
            } else {
                try {
                    invokeRemote(() -> service.registerRkeCallback(evreZaId, callback));
                } catch (FrameworkUnavailableException e) {
                    Log.e("EvreZaFramework", "registerRkeCallback", e);
                }

            }
        } else {
            Log.e("EvreZaFramework", "registerRkeCallback callback is null");
        }
    }

    public void unregisterRkeCallback(final String evreZaId) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "unregisterRkeCallback");
        }

        // Rejects both null and empty ids.
        if (TextUtils.isEmpty(evreZaId)) {
            Log.e("EvreZaFramework", "unregisterRkeCallback callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "unregisterRkeCallback, sService is null");
        } else {
            try {
                invokeRemote(() -> service.unregisterRkeCallback(evreZaId));
            } catch (FrameworkUnavailableException e) {
                Log.e("EvreZaFramework", "unregisterRkeCallback", e);
            }

        }
    }

    /**
     * Checks the callback, then the service, then the id, so an unbound manager reports 30020
     * before the id is examined. carId and action are passed on without checks.
     */
    public void requestRkeAction(final String evreZaId, final int carId, final int action, final DeviceLink callback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "requestRkeAction");
        }

        if (callback == null) {
            Log.e("EvreZaFramework", "requestRkeAction callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "requestRkeAction, sService is null");
            callback.onError(30020);

        } else {
            if (TextUtils.isEmpty(evreZaId)) {
                callback.onError(30019);
                return;
            }

            try {
                invokeRemote(() -> service.requestRkeAction(evreZaId, carId, action, callback));
            } catch (FrameworkUnavailableException e) {
            }

        }
    }

    /**
     * Same checks and order as requestRkeAction, but a failed remote call is logged.
     */
    public void stopRkeAction(final String evreZaId, final int carId, final int action, final DeviceLink callback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "stopRkeAction");
        }

        if (callback == null) {
            Log.e("EvreZaFramework", "stopRkeAction callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "stopRkeAction, sService is null");
            callback.onError(30020);

        } else {
            if (TextUtils.isEmpty(evreZaId)) {
                callback.onError(30019);
                return;
            }

            try {
                invokeRemote(() -> service.stopRkeAction(evreZaId, carId, action, callback));
            } catch (FrameworkUnavailableException e) {
                Log.e("EvreZaFramework", "stopRkeAction", e);
            }

        }
    }

    public void changeRkeStatusSubscription(final String evreZaId, final int[] region, final int[] regionDetail, final boolean enableStatus, final DeviceLink callback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "changeRkeStatusSubscription");
        }

        if (callback == null) {
            Log.e("EvreZaFramework", "changeRkeStatusSubscriptio callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "changeRkeStatusSubscription, sService is null");
            callback.onError(30020);

        } else if (!TextUtils.isEmpty(evreZaId) && region != null && regionDetail != null) {
            try {
                invokeRemote(() -> service.changeRkeStatusSubscription(evreZaId, region, regionDetail, enableStatus, callback));
            } catch (FrameworkUnavailableException e) {
                Log.e("EvreZaFramework", "changeRkeStatusSubscription", e);
            }

        } else {
            callback.onError(30019);
        }
    }

    /**
     * Unlike changeRkeStatusSubscription, region may be null and is passed to the service as
     * given.
     */
    public void requestRkeStatus(String evreZaId, int[] region, DeviceLink callback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "requestRkeStatus");
        }

        if (callback == null) {
            Log.e("EvreZaFramework", "requestRkeStatus callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "requestRkeStatus, sService is null");
            callback.onError(30020);

        } else if (TextUtils.isEmpty(evreZaId)) {
            callback.onError(30019);
        } else {
            try {
                invokeRemote(() -> service.requestRkeStatus(evreZaId, region, callback));
            } catch (FrameworkUnavailableException e) {
                Log.e("EvreZaFramework", "requestRkeStatus", e);
            }

        }
    }

    // Runs a remote call; on RemoteException tries to rebind the service and reports it as unavailable.
    public final void invokeRemote(RemoteCall call) {
        try {
            call.call();
        } catch (RemoteException e) {
            // rebindService returns at once while service is still set, so a rebind only happens
            // after onServiceDisconnected has cleared the field.
            rebindService();
            // FrameworkUnavailableException must be unchecked, since this method declares no
            // throws; every caller in this class catches it.
            throw new FrameworkUnavailableException(e.getMessage());
        }
    }


    /**
     * Binds with the stored context. Unlike getInstance, it waits up to 5 seconds on whatever
     * thread calls it, including the main thread.
     */
    public final synchronized void rebindService() {
        EvreZaService sService = service;
        // Only rebinds when service is null; a proxy that is still set makes this return without
        // any bind.
        if (sService != null) {
            Log.e("EvreZaFrameworkccc","sService != null");
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        Log.d("EvreZaFrameworkccc", "sService = null");
        Intent cccIntent = new Intent("com.oplus.cardigitalkey.action.BIND_CCC_SERVICE");
        cccIntent.setComponent(new ComponentName("com.oplus.cardigitalkey", "com.oplus.cardigitalkey.CarEvreZaService"));
        context.bindService(cccIntent, new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder iBinder) {
                Log.d("EvreZaFramework", "CCC Service onServiceConnected");
                setService(EvreZaService.EvreZaServiceStub.asInterface(iBinder));
                setServiceBound(true);
                latch.countDown();
            }

            public void onServiceDisconnected(ComponentName name) {
                setService(null);
                setServiceBound(false);
                latch.countDown();
            }
        }, 1);
        try {
            // The timeout result is ignored, so service may still be null when this returns.
            latch.await(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static setter called from both ServiceConnection callbacks; it returns the value it stored,
     * as does setService.
     */
    public static boolean setServiceBound(boolean bound) {
        EvreZaManager.serviceBound = bound;
        return bound;
    }

    public static EvreZaService setService(EvreZaService service) {
        EvreZaManager.service = service;
        return service;
    }

    public boolean isPackageInstalled(Context context, String packageName) {
        // Returns false for a null or empty name without querying; otherwise the result is true
        // only if the package manager returns info for the package.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void continueRkeAction(String evreZaId, int carId, int commandId, byte[] command, DeviceLink callback) {
        if (debugEnabled) {
            Log.d("EvreZaFramework", "continueRkeAction");
        }
        // A null callback is only logged, since there is no object to report an error to.
        if (callback == null) {
            Log.e("EvreZaFramework", "continueRkeAction callback is null");
        } else if (service == null) {
            Log.e("EvreZaFramework", "continueRkeAction, sService is null");
            callback.onError(30020);
        } else if (TextUtils.isEmpty(evreZaId) || command == null) {
            callback.onError(30019);
        } else {
            try {
                invokeRemote(() -> service.continueRkeAction(evreZaId, carId, commandId, command, callback));
            } catch (FrameworkUnavailableException e) {
                Log.e("EvreZaFramework", "continueRkeAction", e);
            }
        }
    }
}
