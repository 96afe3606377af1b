/*
 * Client-side facade for a remote service reached over binder. getInstance binds the service,
 * stores the proxy in the static remoteService and serviceConnected fields that all managers
 * share, and keeps one manager per application Context. Most operations check their callback,
 * report a missing service with 30020 and bad arguments with 30019 through callback.onErrorCode,
 * and then hand a lambda to invokeRemote, which calls a static forwarder. A RemoteException
 * triggers rebindService and becomes a FrameworkUnavailableException that the operation catches.
 * createEvreZa and showEvreZaInNativeApp start activities by Intent instead. Call getInstance
 * first, since remoteService stays null until the connection callback runs.
 */
package dalrivo;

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

public final class EvreZaManager2 {
    /**
     * Lets invokeRemote run any binder call that throws RemoteException and handle the failure in
     * one place.
     */
    public interface RemoteCall { void call() throws RemoteException; }

    /**
     * getInstance passes the application context here. createEvreZa uses it for the package
     * manager, and rebindService uses it to bind.
     */
    public Context context;
    public EvreZaManager2(Context context) { this.context = context; }

    /**
     * Shared by every manager instance and set only through setService from the connection
     * callbacks. It is null before the first connect, after a disconnect, and when no service
     * resolves, so operations check it before calling.
     */
    public static EvreZaFramework2 remoteService;
    /**
     * getInstance binds again whenever this is false. Only the connection callbacks set it.
     */
    public static boolean serviceConnected;
    /**
     * Gates the debug logs written on entry to each operation; most error logs are written
     * regardless.
     */
    public static boolean loggingEnabled = true;
    /**
     * Raw map from an application Context to its manager. getInstance fills it while holding the
     * class lock.
     */
    public static HashMap instancesByContext = new HashMap();

    /**
     * Each static forwarder reads remoteService at call time and passes its arguments on
     * unchanged. The instance methods null-check remoteService first and run the forwarders
     * through invokeRemote, so a RemoteException leads to a rebind.
     */
    public static void remoteChangeRkeStatusSubscription(String evreZaId, int[] subscribeData, int[] unsubscribeData, boolean status, EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.changeRkeStatusSubscription(evreZaId, subscribeData, unsubscribeData, status, callback);
    }

    public static void remoteContinueRkeAction(String evreZaId, int command, int value, byte[] data, EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.continueRkeAction(evreZaId, command, value, data, callback);
    }

    public static void remoteGetEvreZa(String evreZaId, EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.getEvreZa(evreZaId, callback);
    }

    public static void remoteGetVehicleConnectionStatus(String evreZaId, EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.getVehicleConnectionStatus(evreZaId, callback);
    }

    public static void remoteGetWirelessCapabilities(EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.getWirelessCapabilities(callback);
    }

    public static void remoteIsCreateEvreZaPossible(EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.isCreateEvreZaPossible(callback);
    }

    public static void remoteIsSupportedByDevice(EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.isSupportedByDevice(callback);
    }

    public static void remoteListEvreZaIds(EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.listEvreZaIds(callback);
    }

    public static void remoteRegisterEvreZaEventCallback(String evreZaId, EvreZaEventCallbackAdapter callback) throws RemoteException
    {
        remoteService.registerEvreZaEventCallback(evreZaId, callback);
    }

    public static void remoteRegisterRkeCallback(String evreZaId, RkeCallbackAdapter callback) throws RemoteException
    {
        remoteService.registerRkeCallback(evreZaId, callback);
    }

    public static void remoteRequestRkeAction(String evreZaId, int action, int data, EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.requestRkeAction(evreZaId, action, data, callback);
    }

    public static void remoteRequestRkeStatus(String evreZaId, int[] data, EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.requestRkeStatus(evreZaId, data, callback);
    }

    public static void remoteSendVehicleOemAppMessage(String evreZaId, byte[] data, EvreZaCallbackAdapter callback) throws RemoteException
    {
        // The service-side method for this forwarder is sendOemMessage.
        remoteService.sendOemMessage(evreZaId, data, callback);
    }

    public static void remoteStopRkeAction(String evreZaId, int action, int data, EvreZaCallbackAdapter callback) throws RemoteException
    {
        remoteService.stopRkeAction(evreZaId, action, data, callback);
    }

    public static void remoteUnregisterEvreZaEventCallback(String evreZaId) throws RemoteException
    {
        remoteService.unregisterEvreZaEventCallback(evreZaId);
    }

    public static void remoteUnregisterRkeCallback(String evreZaId) throws RemoteException
    {
        remoteService.unregisterRkeCallback(evreZaId);
    }
    /**
     * Both setters return their argument and are called from the ServiceConnection callbacks,
     * which Android delivers on the main thread.
     */
    public static EvreZaFramework2 setService(EvreZaFramework2 service) {
        remoteService = service;
        return service;
    }
    public static boolean setServiceConnected(boolean connected) {
        serviceConnected = connected;
        return connected;
    }

    /**
     * A null callback returns silently, since there is nowhere to report. The service check comes
     * before the argument check, so with no service an empty id reports 30020, not 30019. Both
     * arrays must be non-null but may be empty.
     */
    public void changeRkeStatusSubscription(String evreZaId, int[] subscribeData, int[] unsubscribeData, boolean status, EvreZaCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "changeRkeStatusSubscription");
        if (callback == null) {
            Log.e("EvreZaFramework", "changeRkeStatusSubscriptio callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "changeRkeStatusSubscription, sService is null");
            callback.onErrorCode(30020);
            return;
        }
        if (TextUtils.isEmpty(evreZaId) ||subscribeData == null || unsubscribeData == null) {
            callback.onErrorCode(30019);
            return;
        }
        try {
            invokeRemote(() -> EvreZaManager2.remoteChangeRkeStatusSubscription(evreZaId, subscribeData, unsubscribeData, status, callback));
            return;
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            Log.e("EvreZaFramework", "changeRkeStatusSubscription", frameworkUnavailableException);
            return;
        }
    }

    public void continueRkeAction(String evreZaId,  int command, int value, byte[] dataBytes, EvreZaCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "continueRkeAction");
        if (callback == null) {
            Log.e("EvreZaFramework", "continueRkeAction callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "continueRkeAction, sService is null");
            callback.onErrorCode(30020);
            return;
        }
        // A null byte array is rejected with 30019, while an empty one is passed on.
        if (TextUtils.isEmpty(evreZaId) || dataBytes == null) {
            callback.onErrorCode(30019);
            return;
        }
        try {
            invokeRemote(() -> EvreZaManager2.remoteContinueRkeAction(evreZaId, command, value, dataBytes, callback));
            return;
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            Log.e("EvreZaFramework", "continueRkeAction", frameworkUnavailableException);
            return;
        }
    }

    /**
     * Does not use the bound service. It opens the guide activity with startActivityForResult, and
     * the outcome returns to the activity's onActivityResult under requestCode.
     */
    public void createEvreZa(String password, String friendlyName, String brandId, Set wireless_cap, String nfc_graphics_id, Activity activity, int requestCode) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "createEvreZa by app");
        // Outside an incoming binder call, getCallingUid returns this process's own uid, so this
        // yields this app's name as the package manager reports it.
        String appName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid()).toString();
       int[] capabilities = null;
        // A null or empty set leaves capabilities null, so the extra is null. A set {2, 5} becomes
        // an int[2] in the set's iteration order. Every element must be an Integer, or the cast
        // throws ClassCastException.
        if (wireless_cap != null && wireless_cap.size() > 0) {
            capabilities = new int[wireless_cap.size()];
            int i = 0;
            Iterator iterator = wireless_cap.iterator();
            while (iterator.hasNext()) {
                capabilities[i] = ((Integer)iterator.next()).intValue();
                i++;
            }
        }
        Intent intent = new Intent("com.finshell.wallet.action.evreza_guide");
        // Targets the first package when it is installed and the second one otherwise. setPackage
        // limits resolution of the action to that single package.
        if (isPackageInstalled(this.context, "com.finshell.wallet")) {
            intent.setPackage("com.finshell.wallet");
        } else {
            intent.setPackage("com.heytap.tas");
        }
        intent.putExtra("org.solrafen.android.evreza.extra.PASSWORD", password);
        intent.putExtra("org.solrafen.android.evreza.extra.FRIENDLY_NAME", friendlyName);
        intent.putExtra("org.solrafen.android.evreza.extra.BRAND_ID", brandId);
        intent.putExtra("org.solrafen.android.extra.NFC_GREAPHICS_ID", nfc_graphics_id);
        intent.putExtra("org.solrafen.android.extra.WIRELESS_CAP", capabilities);
        intent.putExtra("org.solrafen.android.extra.APP_NAME", appName);
        try {
            activity.startActivityForResult(intent, requestCode);
            return;
        } catch (AndroidRuntimeException androidRuntimeException) {
            Log.e("EvreZaFramework", "createEvreZa" + androidRuntimeException);
            return;
        }
    }

    /**
     * The id is checked before the service here, so an empty id gives 30019 even when no service
     * is bound.
     */
    public void getEvreZa(String evreZaId, EvreZaCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "getEvreZa");
        if (callback == null) {
            Log.e("EvreZaFramework", "getEvreZa callback is null");
            return;
        }
        if (TextUtils.isEmpty(evreZaId)) {
            callback.onErrorCode(30019);
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "getEvreZa, sService is null");
            callback.onErrorCode(30020);
            return;
        }
        try {
            invokeRemote(() -> EvreZaManager2.remoteGetEvreZa(evreZaId, callback));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            // the failure is not reported
        }
    }

    /**
     * There is no logging and no callback null check. The callback must not be null, because both
     * error paths call it. The service is checked before the id.
     */
    public void getVehicleConnectionStatus(String evreZaId, EvreZaCallbackAdapter callback) {
        try {
            if (remoteService == null) {
                callback.onErrorCode(30020);
                return;
            }
            if (TextUtils.isEmpty(evreZaId)) {
                callback.onErrorCode(30019);
                return;
            }
            invokeRemote(() -> EvreZaManager2.remoteGetVehicleConnectionStatus(evreZaId, callback));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            Log.e("EvreZaFramework", "getVehicleConnectionStatus", frameworkUnavailableException);
        }
    }

    /**
     * The callback is the only argument, so only the callback and service checks apply.
     */
    public void getWirelessCapabilities(EvreZaCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "getWirelessCapabilities");
        if (callback == null) {
            Log.e("EvreZaFramework", "getWirelessCapabilities callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "getWirelessCapabilities, sService is null");
            callback.onErrorCode(30020);
            return;
        }
        try {
            invokeRemote(() -> EvreZaManager2.remoteGetWirelessCapabilities(callback));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            // the failure is not reported
        }
    }

    /**
     * Binds the shared service on first use, or after a disconnect, and off the main thread blocks
     * the caller for up to 5 seconds while it waits. ServiceConnection callbacks are delivered on
     * the main thread, so on that thread it does not wait and returns with remoteService still
     * unset.
     */
    public static synchronized EvreZaManager2 getInstance(Context context) {
        // A null context returns null without binding.
        if (context == null)
            return null;
        // Skipped once a connection callback has set serviceConnected, so later calls reuse the
        // shared proxy.
        if (!serviceConnected) {
            Log.d("EvreZaFrameworkccc", "sService = null");
            Intent serviceIntent = new Intent("com.oplus.cardigitalkey.action.BIND_CCC_SERVICE");
            // ServiceResolver looks for a component that handles the bind action. When none is
            // found, the service is cleared and a manager is still returned, so its operations
            // report 30020.
            if (new ServiceResolver(context).findServiceComponent(serviceIntent) == null) {
                Log.d("EvreZaFrameworkccc", "sService is null, the device not support dkf");
                remoteService = null;
            } else {
                final CountDownLatch latch = new CountDownLatch(1);
                // After resolution succeeds, the intent is made explicit with a fixed component.
                serviceIntent.setComponent(new ComponentName("com.oplus.cardigitalkey", "com.oplus.cardigitalkey.CarEvreZaService"));
                // The flag value 1 is Context.BIND_AUTO_CREATE, which creates the service if
                // needed and keeps it running while bound.
                context.bindService(serviceIntent, new ServiceConnection()
                {
                    @Override
                    public void onServiceConnected(ComponentName name, IBinder binder) {
                        Log.d("EvreZaFramework", "CCC Service onServiceConnected");
                        EvreZaManager2.setService(EvreZaFramework2.Stub.asInterface(binder));
                        EvreZaManager2.setServiceConnected(true);
                        latch.countDown();
                    }

                    @Override
                    public void onServiceDisconnected(ComponentName name) {
                        EvreZaManager2.setServiceConnected(false);
                        EvreZaManager2.setService(null);
                        // Counting down on disconnect as well means a waiting caller wakes and
                        // sees a null service instead of waiting out the timeout.
                        latch.countDown();
                    }
                },1);
                try {
                    if (Looper.myLooper() != Looper.getMainLooper())
                        latch.await(5000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException interruptedException) {
                    interruptedException.printStackTrace();
                }
            }
        }
        // There is one manager per application Context key, but all of them share the static service.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Any Context of the same application maps to the same key, so repeated calls return the
        // same manager.
        EvreZaManager2 instance = (EvreZaManager2)instancesByContext.get(appContext);
        if (instance == null) {
            instance = new EvreZaManager2(appContext);
            instancesByContext.put(appContext, instance);
        }
        Log.d("EvreZaFramework", "getInstance over");
        return instance;
    }

    /**
     * getPackageInfo throws NameNotFoundException for a package it cannot find, which maps to
     * false. An empty name returns false without a lookup.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName))
            return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException nameNotFoundException) {
            return false;
        }
    }

    /**
     * Only the callback and service are checked, since there are no other arguments.
     */
    public void isCreateEvreZaPossible(EvreZaCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "isCreateEvreZaPossible");
        if (callback == null) {
            Log.e("EvreZaFramework", "isCreateEvreZaPossible callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "isCreateEvreZaPossible, sService is null");
            callback.onErrorCode(30020);
            return;
        }
        try {
            invokeRemote(() -> remoteIsCreateEvreZaPossible(callback));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            // the failure is not reported
        }
    }

    public void isSupportedByDevice(EvreZaCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "isSupportedByDevice");
        if (callback == null) {
            Log.e("EvreZaFramework", "isSupportedByDevice callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "isSupportedByDevice, sService is null");
            callback.onErrorCode(30020);
            return;
        }
        try {
            invokeRemote(() -> remoteIsSupportedByDevice(callback));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            // the failure is not reported
        }
    }

    public void listEvreZaIds(EvreZaCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "listEvreZaIds");
        if (callback == null) {
            Log.e("EvreZaFramework", "listEvreZaIds callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "listEvreZaIds, sService is null");
            callback.onErrorCode(30020);
            return;
        }
        try {
            invokeRemote(() -> EvreZaManager2.remoteListEvreZaIds(callback));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            // the failure is not reported
        }
    }

    // Runs the remote call; on a binder failure the service is bound again and the framework is reported unavailable.
    public final void invokeRemote(RemoteCall remoteCall) throws FrameworkUnavailableException {
        try {
            remoteCall.call();
        } catch (RemoteException remoteException) {
            // rebindService returns at once while remoteService is still set, so a new bind
            // happens only after onServiceDisconnected has cleared the proxy.
            rebindService();
            // The RemoteException's message becomes the message of the
            // FrameworkUnavailableException, which the calling operation catches.
            throw new FrameworkUnavailableException(remoteException.getMessage());
        }
    }

    /**
     * A null id or callback and a missing service are only logged, and no callback is invoked. An
     * empty id is passed on to the service.
     */
    public void registerEvreZaEventCallback(String evreZaId, EvreZaEventCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "registerEvreZaEventCallback");
        if (callback == null || evreZaId == null) {
            Log.e("EvreZaFramework", "registerEvreZaEventCallback callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "registerEvreZaEventCallback, sService is null");
            return;
        }
        try {
            invokeRemote(() -> remoteRegisterEvreZaEventCallback(evreZaId, callback));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            // the failure is not reported
        }
    }

    /**
     * Same checks as registerEvreZaEventCallback, but a remote failure is logged.
     */
    public void registerRkeCallback(String evreZaId, RkeCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "registerRkeCallback");
        if (callback == null || evreZaId == null) {
            Log.e("EvreZaFramework", "registerRkeCallback callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "registerRkeCallback, sService is null");
            return;
        }
        try {
            invokeRemote(() -> remoteRegisterRkeCallback(evreZaId, callback));
            return;
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            Log.e("EvreZaFramework", "registerRkeCallback", frameworkUnavailableException);
            return;
        }
    }

    /**
     * Checks the callback first, then the service (30020), then a null or empty id (30019).
     */
    public void requestRkeAction(String evreZaId, int action, int data, EvreZaCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "requestRkeAction");
        if (callback == null) {
            Log.e("EvreZaFramework", "requestRkeAction callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "requestRkeAction, sService is null");
            callback.onErrorCode(30020);
            return;
        }
        if (TextUtils.isEmpty(evreZaId)) {
            callback.onErrorCode(30019);
            return;
        }
        try {
            invokeRemote(() -> EvreZaManager2.remoteRequestRkeAction(evreZaId, action, data, callback));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            // the failure is not reported
        }
    }

    /**
     * The int[] is passed on without a null check; only the id is validated. A remote failure is
     * logged.
     */
    public void requestRkeStatus(String evreZaId, int[] data, EvreZaCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "requestRkeStatus");
        if (callback == null) {
            Log.e("EvreZaFramework", "requestRkeStatus callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "requestRkeStatus, sService is null");
            callback.onErrorCode(30020);
            return;
        }
        if (TextUtils.isEmpty(evreZaId)) {
            callback.onErrorCode(30019);
            return;
        }
        try {
            invokeRemote(() -> EvreZaManager2.remoteRequestRkeStatus(evreZaId, data, callback));
            return;
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            Log.e("EvreZaFramework", "requestRkeStatus", frameworkUnavailableException);
            return;
        }
    }

    /**
     * Synchronized on this manager, so two rebinds through the same instance do not overlap.
     */
    public final synchronized void rebindService() {
        if (remoteService != null) {
            Log.e("EvreZaFrameworkccc", "sService != null");
            return;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        Log.d("EvreZaFrameworkccc", "sService = null");
        Intent intent = new Intent("com.oplus.cardigitalkey.action.BIND_CCC_SERVICE");
        intent.setComponent(new ComponentName("com.oplus.cardigitalkey", "com.oplus.cardigitalkey.CarEvreZaService"));
        // Binds with this manager's context, which is the application context that getInstance
        // stored.
        this.context.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                Log.d("EvreZaFramework", "CCC Service onServiceConnected");
                EvreZaManager2.setService(EvreZaFramework2.Stub.asInterface(binder));
                EvreZaManager2.setServiceConnected(true);
                latch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                EvreZaManager2.setService(null);
                EvreZaManager2.setServiceConnected(false);
                latch.countDown();
            }
        }, 1);
        // Waits up to 5000 ms on the calling thread for either connection callback to count down.
        // On timeout it returns with remoteService possibly still null.
        try {
            latch.await(5000L, TimeUnit.MILLISECONDS);
        } catch (InterruptedException interruptedException) {
            interruptedException.printStackTrace();
        }
    }

    /**
     * The callback and data must not be null, because both are used without a check. An empty
     * array is rejected, so new byte[0] reports 30019 while a one-byte array is sent.
     */
    public void sendVehicleOemAppMessage(String evreZaId, byte[] data, EvreZaCallbackAdapter callback) {
        try {
            if (remoteService == null) {
                callback.onErrorCode(30020);
                return;
            }
            if (TextUtils.isEmpty(evreZaId) || data.length == 0) {
                callback.onErrorCode(30019);
                return;
            }
            invokeRemote(() -> EvreZaManager2.remoteSendVehicleOemAppMessage(evreZaId, data, callback));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            Log.e("EvreZaFramework", "sendVehicleOemAppMessage", frameworkUnavailableException);
        }
    }

    /**
     * Opens a detail screen through an implicit VIEW intent and does not use the service. A null
     * id is logged and ignored.
     */
    public void showEvreZaInNativeApp(String evreZaId, Activity activity, int requestCode) {
        if (evreZaId == null) {
            Log.e("EvreZaFramework", "showEvreZaInNativeApp key id is null");
            return;
        }
        if (loggingEnabled)
            Log.d("EvreZaFramework", "showEvreZaInNativeApp" + evreZaId);
        // The id is appended to the query string as-is, without encoding.
        String url = "wallet://fintech/evreza/detail?evreZaId=" + evreZaId;
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        try {
            activity.startActivityForResult(intent, requestCode);
            return;
        } catch (AndroidRuntimeException androidRuntimeException) {
            if (loggingEnabled)
                Log.e("EvreZaFramework", "showEvreZaInNativeApp is " + androidRuntimeException);
            return;
        }
    }

    /**
     * Same checks in the same order as requestRkeAction, but here a remote failure is logged.
     */
    public void stopRkeAction(String evreZaId, int action, int data, EvreZaCallbackAdapter callback) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "stopRkeAction");
        if (callback == null) {
            Log.e("EvreZaFramework", "stopRkeAction callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "stopRkeAction, sService is null");
            callback.onErrorCode(30020);
            return;
        }
        if (TextUtils.isEmpty(evreZaId)) {
            callback.onErrorCode(30019);
            return;
        }
        try {
            invokeRemote(() -> EvreZaManager2.remoteStopRkeAction(evreZaId, action, data, callback));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            Log.e("EvreZaFramework", "stopRkeAction", frameworkUnavailableException);
        }
    }

    /**
     * Rejects only a null id, so an empty id is passed on. Failures reach the log only, since
     * there is no callback.
     */
    public void unregisterEvreZaEventCallback(String evreZaId) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "unregisterEvreZaEventCallback");
        if (evreZaId == null) {
            Log.e("EvreZaFramework", "registerEvreZaEventCallback callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "unregisterEvreZaEventCallback, sService is null");
            return;
        }
        try {
            invokeRemote(() -> remoteUnregisterEvreZaEventCallback(evreZaId));
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            // the failure is not reported
        }
    }

    /**
     * Unlike unregisterEvreZaEventCallback, an empty id is also rejected here.
     */
    public void unregisterRkeCallback(String evreZaId) {
        if (loggingEnabled)
            Log.d("EvreZaFramework", "unregisterRkeCallback");
        if (TextUtils.isEmpty(evreZaId)) {
            Log.e("EvreZaFramework", "unregisterRkeCallback callback is null");
            return;
        }
        if (remoteService == null) {
            Log.e("EvreZaFramework", "unregisterRkeCallback, sService is null");
            return;
        }
        try {
            invokeRemote(() -> EvreZaManager2.remoteUnregisterRkeCallback(evreZaId));
            return;
        } catch (FrameworkUnavailableException frameworkUnavailableException) {
            Log.e("EvreZaFramework", "unregisterRkeCallback", frameworkUnavailableException);
            return;
        }
    }
}
