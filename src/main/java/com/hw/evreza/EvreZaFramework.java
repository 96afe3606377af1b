/*
 * Client-side bridge that lets an app reach a digital key service hosted in the wallet app over
 * AIDL. Each request method moves its work to a shared thread pool and checks the wallet status
 * there. A status other than "0" is reported through the caller's callback. Otherwise the method
 * calls ensureBound and forwards the request with callerPackage. The binder proxy in service and
 * the bound flag are shared state guarded by the static LOCK. The connection and death callbacks
 * set or clear them and wake any thread waiting in ensureBound.
 */
package com.hw.evreza;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.annotation.Keep;

import app.wallet.ThreadPoolManager;
import app.wallet.WalletChecker;

import com.huawei.wallet.hmspass.service.evreza.EvreZaFrameworkException;

import aidl.DigitalKeyCallback;
import aidl.DigitalKeyService;

public class EvreZaFramework {
    public static final String LOG_TAG = "com.hw.evreza.EvreZaFramework";

    /**
     * Static, so every instance shares one monitor; a waiter woken by another instance's notifyAll
     * just rechecks its own service field and waits again.
     */
    public static final Object LOCK = new Object();

    public Context context;
    /**
     * Binder proxy to the remote service, read and written under LOCK; null until
     * onServiceConnected runs and again after a disconnect or binder death.
     */
    public DigitalKeyService service;
    public String callerPackage;

    /**
     * Set under LOCK together with service when the connection is made or dropped.
     */
    public boolean bound = false;

    @Keep
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(LOG_TAG, "onServiceConnected");
            synchronized (LOCK) {
                // The proxy is assigned before notifyAll so that woken waiters in ensureBound find
                // it non-null and leave their loop.
                EvreZaFramework.this.service = DigitalKeyService.Stub.asInterface(service);
                bound = true;
                LOCK.notifyAll();
                try {
                    // Here service is the raw IBinder parameter, not the field; registering
                    // deathRecipient lets binderDied clear the field if the remote process dies,
                    // and a failure to register is only logged.
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "linkToDeath get RemoteException");
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(LOG_TAG, "onServiceDisconnected");
            synchronized (LOCK) {
                // This service is the field; the null check avoids dereferencing null when a
                // disconnect arrives after binderDied has already cleared it.
                if (service != null) {
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                    EvreZaFramework.this.service = null;
                    bound = false;
                }
                // Notifies even when nothing was cleared, so that every waiter rechecks its
                // condition.
                LOCK.notifyAll();
            }
        }
    };

    /**
     * Registered in onServiceConnected; on death it drops the proxy, so the next ensureBound finds
     * service null and binds again.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            Log.i(LOG_TAG, "binderDied");
            synchronized (LOCK) {
                if (service != null) {
                    service.asBinder().unlinkToDeath(this, 0);
                    EvreZaFramework.this.service = null;
                }
                LOCK.notifyAll();
            }
        }
    };

    @Keep
    public EvreZaFramework(Context context, String callerPackage) {
        // Keeps the application context rather than the one passed in, so the binding is tied to
        // the app's lifetime rather than a single component.
        this.context = context.getApplicationContext();
        this.callerPackage = callerPackage;
    }

    // Binds to the wallet's digital key service and blocks until it is connected.
    public final void ensureBound() {
        // Holds LOCK across the check and the bind; LOCK.wait releases it while blocked, which
        // lets onServiceConnected take the lock and set service.
        Log.i(LOG_TAG, "bindEvreZaFrameworkService enter");
        synchronized (LOCK) {
            if (service == null) {
                Log.i(LOG_TAG, "begin to bind EvreZaFramework service");
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("com.huawei.wallet.evreza.action.CALL_AIDL_SERVICE");
                serviceIntent.setPackage("com.huawei.wallet");
                try {
                    PackageManager pm = context.getPackageManager();
                    // Reads the host app's own versionCode, because context belongs to this app
                    // and not the wallet, and sends it as the version extra; if the lookup fails
                    // the extra is left out and binding still goes ahead.
                    PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                    int version = packageInfo.versionCode;
                    Log.d(LOG_TAG, "bindHmsPassService versionCode: " + version);
                    serviceIntent.putExtra("version", version);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(LOG_TAG, "bindHmsPassService get versionCode meet some exception");
                }
                // BIND_AUTO_CREATE starts the wallet's service if it is not already running; the
                // proxy arrives later through onServiceConnected.
                context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
            // A loop rather than a single wait, because notifyAll also fires on disconnect, on
            // death and from other instances; an interrupt is logged and the wait resumes.
            while (service == null) {
                try {
                    Log.i(LOG_TAG, "IHwWalletEvreZaAidlInterface is null, lock.wait()");
                    LOCK.wait();
                } catch (InterruptedException e) {
                    Log.e(LOG_TAG, "bindEvreZaFrameworkService InterruptedException");
                }
            }
        }
    }

    /**
     * Builds a FrameworkUnavailableException carrying the status code from WalletChecker and
     * delivers it through the caller's callback; a RemoteException from the callback is only
     * logged.
     */
    public final void sendError(DigitalKeyCallback callback, String returnCode) {
        try {
            EvreZaFrameworkException evreZaFrameworkException = new EvreZaFrameworkException();
            evreZaFrameworkException.setExceptionType("FrameworkUnavailableException");
            evreZaFrameworkException.setErrorDescription("WALLET NOT INSTALLED OR LOW VERSION");
            evreZaFrameworkException.setErrorCode(returnCode);
            callback.onError(evreZaFrameworkException);
        } catch (RemoteException e) {
            Log.e(LOG_TAG, "callBackError RemoteException");
        }
    }

    public void createEvreZa(final String params, final String keyType, final DigitalKeyCallback callback) {
        Log.i(LOG_TAG, "createEvreZa enter");
        // A null callback ends the request at once, since there would be nowhere to report either
        // the result or an error.
        if(callback == null){
            Log.e(LOG_TAG, "createEvreZa callback is null");
            return;
        }
        // ServiceConnection callbacks are delivered on the main thread, so the potentially
        // blocking ensureBound runs on the pool instead of the caller's thread.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String checkReturnCode = WalletChecker.checkWalletStatus(context);
                    // Only "0" lets the request go on; any other code is passed unchanged to
                    // sendError as the error code, and no binding is attempted.
                    if (!"0".equals(checkReturnCode)) {
                        Log.i(LOG_TAG, "createEvreZa checkResponse.getReturnCode: " + checkReturnCode);
                        sendError(callback, checkReturnCode);
                        return;
                    }
                    ensureBound();
                    // callerPackage from the constructor is sent with every request; the result
                    // comes back later through callback, not as a return value.
                    service.createEvreZa(callerPackage, params, keyType, callback);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "createEvreZa RemoteException");
                }
            }
        });
    }

    /**
     * Follows the same sequence as createEvreZa: null check, pooled status check, bind, forward;
     * only the remote method and its arguments differ.
     */
    public void checkEvreZaSupport(final DigitalKeyCallback callback) {
        Log.i(LOG_TAG, "evreZaSupport enter");
        if(callback == null){
            Log.e(LOG_TAG, "evreZaSupport callback is null");
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String checkReturnCode = WalletChecker.checkWalletStatus(context);
                    if (!"0".equals(checkReturnCode)) {
                        Log.i(LOG_TAG, "evreZaSupport checkResponse.getReturnCode: " + checkReturnCode);
                        sendError(callback, checkReturnCode);
                        return;
                    }
                    ensureBound();
                    service.checkEvreZaSupport(callerPackage, callback);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "evreZaSupport RemoteException");
                }
            }
        });
    }

    /**
     * evreZaId is passed through unchecked; any validation is left to the remote service.
     */
    public void getEvreZa(final String evreZaId, final DigitalKeyCallback callback) {
        Log.i(LOG_TAG, "getEvreZa enter");
        if(callback == null){
            Log.e(LOG_TAG, "getEvreZa callback is null");
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String checkReturnCode = WalletChecker.checkWalletStatus(context);
                    if (!"0".equals(checkReturnCode)) {
                        Log.i(LOG_TAG, "getEvreZa checkResponse.getReturnCode: " + checkReturnCode);
                        sendError(callback, checkReturnCode);
                        return;
                    }
                    ensureBound();
                    service.getEvreZa(callerPackage, evreZaId, callback);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "getEvreZa RemoteException");
                }
            }
        });
    }

    /**
     * Same sequence as the other callback-based requests, with no argument beyond the callback.
     */
    public void listEvreZaIds(final DigitalKeyCallback callback) {
        Log.i(LOG_TAG, "listEvreZaIds enter");
        if(callback == null){
            Log.e(LOG_TAG, "listEvreZaIds callback is null");
            return;
        }
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String checkReturnCode = WalletChecker.checkWalletStatus(context);
                    if (!"0".equals(checkReturnCode)) {
                        Log.i(LOG_TAG, "listEvreZaIds checkResponse.getReturnCode: " + checkReturnCode);
                        sendError(callback, checkReturnCode);
                        return;
                    }
                    ensureBound();
                    service.listEvreZaIds(callerPackage, callback);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "listEvreZaIds RemoteException");
                }
            }
        });
    }

    /**
     * With no callback, a failed status check or a RemoteException is only logged and the caller
     * gets no signal.
     */
    public void openInWallet(final String text) {
        Log.i(LOG_TAG, "openInWallet enter");
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String checkReturnCode = WalletChecker.checkWalletStatus(context);
                if (!"0".equals(checkReturnCode)) {
                    Log.i(LOG_TAG, "openInWallet checkResponse.getReturnCode: " + checkReturnCode);
                    return;
                }
                // ensureBound sits outside the try because only the remote call below can throw
                // RemoteException here.
                ensureBound();
                try {
                    service.openInWallet(callerPackage, text);
                } catch (RemoteException e) {
                    Log.e(LOG_TAG, "openInWallet RemoteException");
                }
            }
        });
    }
}
