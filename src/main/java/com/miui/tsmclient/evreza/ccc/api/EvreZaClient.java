/*
 * Turns each service request into a job on a cached thread pool: an anonymous DkfResultManager
 * names the remote method in invoke, reads the reply Bundle in parseResult and is built with the
 * caller's ResultCallback. Quick checks run first on the caller's thread and answer through the
 * callback with nothing queued: an empty keyId, a cleared context, or package versions below the
 * minimum for a level number. Listener registration and unsubscription queue DkfKeyEventManager,
 * DkfRkeManager or DkfCommandManager jobs instead. Key creation and key display only start
 * activities by intent.
 */
package com.miui.tsmclient.evreza.ccc.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.miui.tsmclient.digitalkey.ccc.api.ITsmEvreZaFramework;

import evreza.client.DkfCommandManager;
import evreza.client.DkfErrors;
import evreza.client.DkfKeyEventManager;
import evreza.client.DkfLog;
import evreza.client.DkfRkeManager;
import evreza.client.DkfResultManager;
import evreza.client.DkfUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EvreZaClient {
    /**
     * Minimum versions of the package checked second in isRequiredAppsInstalled, keyed by level
     * number; filled once in the static block and only read in this class afterwards.
     */
    public static final Map dkfVersions;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully
     * constructed client.
     */
    public static volatile EvreZaClient INSTANCE;
    public static String LOG_TAG = "EvreZa-Framework";
    /**
     * Same role for the package checked first; only levels 42 and 43 are present.
     */
    public static final Map tsmClientVersions;
    /**
     * Weak, so the client does not keep the context alive; get() can return null, which some
     * methods check and report as error code -1.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Queued jobs run on pool threads, reused when idle and created when none is free, so the
     * caller's thread does not wait for a remote call.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Worked example: level 42 needs com.miui.tsmclient at 1425 or above and com.xiaomi.evreza
     * at 216 or above. For levels missing from a map the defaults apply: 1087 and 0.
     */
    public final boolean isRequiredAppsInstalled(Context context, int minSdkVersion) {
        // Both checks must pass, and && skips the second when the first fails. Level 43 asks for
        // Integer.MAX_VALUE of the first package and 216 of the second; level 44 falls back to
        // 1087 for the first and asks 221 of the second.
        return DkfUtils.isVersionAtLeast(context, "com.miui.tsmclient", (Integer) tsmClientVersions.getOrDefault(Integer.valueOf(minSdkVersion), 1087)) && DkfUtils.isVersionAtLeast(context, "com.xiaomi.evreza", (Integer) dkfVersions.getOrDefault(Integer.valueOf(minSdkVersion), 0));
    }

    static {
        tsmClientVersions = new HashMap();
        dkfVersions = new HashMap();
        tsmClientVersions.put(42, 1425);
        tsmClientVersions.put(43, Integer.MAX_VALUE);
        dkfVersions.put(42, 216);
        dkfVersions.put(43, 216);
        dkfVersions.put(44, 221);
        dkfVersions.put(45, 221);
    }

    public EvreZaClient(Context context) {
        contextRef = new WeakReference(context);
    }

    /**
     * Only the first call's context counts, and its application context is what gets stored; later
     * calls return the existing client whatever they pass.
     */
    public static EvreZaClient getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (EvreZaClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new EvreZaClient(context.getApplicationContext());
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Runs on the caller's thread and only launches an activity, so the outcome reaches activity
     * as an activity result with reqCode, not through a callback.
     */
    public void createEvreZa(String password, String alias, String brandId, String modelId, Set wireless, Activity activity, int reqCode) {
        DkfLog.debug(LOG_TAG, "createEvreZa with activity and vehicleWirelessCapabilities");
        // contains(1) tests for the boxed Integer 1, so a set of Long values does not match.
        // Example: {1, 2} gives "NFC,BLE"; {2} or an empty set gives "NFC".
        String technology = wireless.contains(1) ? "NFC,BLE" : "NFC";
        if (alias == null) {
            alias = "";
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // Only alias and password go through Uri.encode; brandId, technology and graphics are
        // inserted as given. Example: brandId "B1", modelId "M2", alias "My car" gives
        // friendlyName=My%20car and graphics=B1M2. fromWallet is always false, and the password
        // sits in the fragment after #.
        intent.setData(Uri.parse(String.format("https://digitalkeypairing.org/v1/%s?friendlyName=%s&technology=%s&graphics=%s&fromWallet=%s#pwd=%s", brandId, Uri.encode(alias), technology, brandId + modelId, Boolean.FALSE, Uri.encode(password))));
        // setPackage limits resolution to one package, so only its components can receive the
        // intent that carries the password.
        intent.setPackage("com.miui.tsmclient");
        activity.startActivityForResult(intent, reqCode);
    }

    public void getEvreZa(final String keyId, ResultCallback callback) {
        // TextUtils.isEmpty catches null and "" alike; either fails at once on the caller's thread
        // with error code 21128 and queues nothing. setRkeStatusSubscription, continueRkeAction,
        // requestRkeAction, requestRkeStatus and stopRkeAction use the same guard.
        if (TextUtils.isEmpty(keyId)) {
            callback.onError(DkfErrors.fromErrorCode(21128));
        } else {
            this.executor.execute(new DkfResultManager(this.contextRef.get(), callback) {
                @Override // evreza.client.DkfResultManager
                public EvreZaData parseResult(Bundle resultData) {
                    return (EvreZaData) DkfUtils.copyParcelable(resultData.getParcelable("extra_dkdata"), EvreZaData.CREATOR);
                }

                @Override // evreza.client.DkfResultManager
                public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                    service.getEvreZa(keyId, getCallback());
                }
            });
        }
    }

    /**
     * No keyId check here, unlike getEvreZa.
     */
    public void getSignature(final String keyId, final byte[] challenge, ResultCallback callback) {
        // keyId and the challenge array are captured by reference and read only when the job runs,
        // so edits to challenge made after this call but before invoke are what gets sent.
        this.executor.execute(new DkfResultManager(this.contextRef.get(), callback) {
            @Override // evreza.client.DkfResultManager
            public EvreZaSignatureResult parseResult(Bundle resultData) {
                return (EvreZaSignatureResult) DkfUtils.copyParcelable(resultData.getParcelable("extra_dkdata"), EvreZaSignatureResult.CREATOR);
            }

            @Override // evreza.client.DkfResultManager
            public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                service.getSignature(keyId, challenge, getCallback());
            }
        });
    }

    public void getVehicleConnectionStatus(final String keyId, ResultCallback callback) {
        DkfLog.debug(LOG_TAG, "getVehicleConnectionStatus");
        Context ctx = this.contextRef.get();
        if (ctx == null) {
            callback.onError(DkfErrors.fromErrorCode(-1));
        } else if (!isRequiredAppsInstalled(ctx, 42)) {
            callback.onError(DkfErrors.fromErrorCode(20004));
        } else {
            this.executor.execute(new DkfResultManager(ctx, callback) {
                @Override // evreza.client.DkfResultManager
                public Boolean parseResult(Bundle resultData) {
                    // Bundle.getBoolean returns false when extra_boolean is absent, so a missing
                    // value arrives as false.
                    return Boolean.valueOf(resultData.getBoolean("extra_boolean"));
                }

                @Override // evreza.client.DkfResultManager
                public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                    service.getVehicleConnectionStatus(keyId, getCallback());
                }
            });
        }
    }

    /**
     * Everything here runs on the caller's thread with no remote call; the outcome is a status
     * number through onResult, and only a cleared context uses onError.
     */
    public void isCreateEvreZaPossible(ResultCallback callback) {
        DkfLog.debug(LOG_TAG, "isCreateEvreZaPossible");
        Context ctx = this.contextRef.get();
        if (ctx == null) {
            callback.onError(DkfErrors.fromErrorCode(-1));
        } else if (!DkfUtils.isEvreZaAvailable(ctx)) {
            callback.onResult(6);
        } else if (!DkfUtils.isNfcEnabled(ctx)) {
            callback.onResult(4);
        } else if (!DkfUtils.hasInternet(ctx)) {
            callback.onResult(3);
        } else if (!DkfUtils.isVersionAtLeast(ctx, "com.miui.tsmclient", 1087)) {
            callback.onResult(1);
        } else {
            callback.onResult(0);
        }
    }

    /**
     * Never reports false: Boolean.TRUE when both checks pass, else error 20004 (or -1 for a
     * cleared context), so an unsupported device is only seen through onError.
     */
    public void isSupportedByDevice(ResultCallback callback) {
        DkfLog.debug(LOG_TAG, "isSupportedByDevice");
        Context ctx = this.contextRef.get();
        if (ctx == null) {
            callback.onError(DkfErrors.fromErrorCode(-1));
        } else if (DkfUtils.isVersionAtLeast(ctx, "com.miui.tsmclient", 1087) && DkfUtils.isEvreZaAvailable(ctx)) {
            callback.onResult(Boolean.TRUE);
        } else {
            callback.onError(DkfErrors.fromErrorCode(20004));
        }
    }

    public void listEvreZaIds(ResultCallback callback) {
        this.executor.execute(new DkfResultManager(this.contextRef.get(), callback) {
            @Override // evreza.client.DkfResultManager
            public List parseResult(Bundle resultData) {
                // getStringArrayList returns null when extra_liststr is absent, so the result can
                // be null rather than empty.
                return resultData.getStringArrayList("extra_liststr");
            }

            @Override // evreza.client.DkfResultManager
            public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                service.listEvreZaIds(getCallback());
            }
        });
    }

    /**
     * Queues a DkfKeyEventManager for this keyId and listener; with no callback and no keyId
     * check, this method itself reports nothing.
     */
    public void registerVehicleEventListener(String keyId, VehicleEventListener listener) {
        this.executor.execute(new DkfKeyEventManager(this.contextRef.get(), keyId, listener));
    }

    /**
     * Targets one activity class by explicit component with no version check first; if it is not
     * installed, startActivityForResult throws ActivityNotFoundException on the caller's thread.
     */
    public void showEvreZaInNativeApp(String evreZaId, Activity activity, int requestCode) {
        DkfLog.debug(LOG_TAG, "showEvreZaInNativeApp");
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setClassName("com.miui.tsmclient", "com.miui.tsmclient.ui.evreza.CarKeyDetailActivity");
        intent.putExtra("extra_digital_key_id", evreZaId);
        activity.startActivityForResult(intent, requestCode);
    }



    /**
     * The reply carries no payload, so parseResult returns null; enable and both arrays are passed
     * through unchanged.
     */
    public void setRkeStatusSubscription(final String keyId, final int[] statusTypes, final int[] eventTypes, final boolean enable, ResultCallback callback) {
        if (TextUtils.isEmpty(keyId)) {
            callback.onError(DkfErrors.fromErrorCode(21128));
        } else {
            this.executor.execute(new DkfResultManager(this.contextRef.get(), callback) {
                @Override // evreza.client.DkfResultManager
                public Void parseResult(Bundle resultData) {
                    return null;
                }

                @Override // evreza.client.DkfResultManager
                public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                    service.changeRkeStatusSubscription(keyId, statusTypes, eventTypes, enable, getCallback());
                }
            });
        }
    }

    /**
     * data is captured by reference like getSignature's challenge, so edits made before the job
     * runs are what gets sent.
     */
    public void continueRkeAction(final String keyId, final int requestId, final int enduringId, final byte[] data, ResultCallback callback) {
        if (TextUtils.isEmpty(keyId)) {
            callback.onError(DkfErrors.fromErrorCode(21128));
        } else {
            this.executor.execute(new DkfResultManager(this.contextRef.get(), callback) {
                @Override // evreza.client.DkfResultManager
                public Void parseResult(Bundle resultData) {
                    return null;
                }

                @Override // evreza.client.DkfResultManager
                public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                    service.continueRkeAction(keyId, requestId, enduringId, data, getCallback());
                }
            });
        }
    }

    public void requestRkeAction(final String keyId, final int requestId, final int rkeActionId, ResultCallback callback) {
        if (TextUtils.isEmpty(keyId)) {
            callback.onError(DkfErrors.fromErrorCode(21128));
        } else {
            this.executor.execute(new DkfResultManager(this.contextRef.get(), callback) {
                @Override // evreza.client.DkfResultManager
                public Void parseResult(Bundle resultData) {
                    return null;
                }

                @Override // evreza.client.DkfResultManager
                public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                    service.requestRkeAction(keyId, requestId, rkeActionId, getCallback());
                }
            });
        }
    }

    /**
     * rkeFunctionIds goes to the service as given; only keyId is validated here.
     */
    public void requestRkeStatus(final String keyId, final int[] rkeFunctionIds, ResultCallback callback) {
        if (TextUtils.isEmpty(keyId)) {
            callback.onError(DkfErrors.fromErrorCode(21128));
        } else {
            this.executor.execute(new DkfResultManager(this.contextRef.get(), callback) {
                @Override // evreza.client.DkfResultManager
                public Void parseResult(Bundle resultData) {
                    return null;
                }

                @Override // evreza.client.DkfResultManager
                public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                    service.requestRkeStatus(keyId, rkeFunctionIds, getCallback());
                }
            });
        }
    }

    public void sendVehicleOemAppMessage(final String keyId, final byte[] message, ResultCallback callback) {
        DkfLog.debug(LOG_TAG, "sendVehicleOemAppMessage");
        Context ctx = this.contextRef.get();
        if (ctx == null) {
            callback.onError(DkfErrors.fromErrorCode(-1));
            return;
        }
        // Checked against the level-43 entries of both maps; failing gives error 20004 with
        // nothing queued.
        if (!isRequiredAppsInstalled(ctx, 43)) {
            callback.onError(DkfErrors.fromErrorCode(20004));
        } else {
            this.executor.execute(new DkfResultManager(ctx, callback) {
                @Override // evreza.client.DkfResultManager
                public Void parseResult(Bundle resultData) {
                    return null;
                }

                @Override // evreza.client.DkfResultManager
                public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                    service.sendVehicleOemAppMessage(keyId, message, getCallback());
                }
            });
        }
    }

    public void stopRkeAction(final String keyId, final int requestId, final int rkeActionId, ResultCallback callback) {
        if (TextUtils.isEmpty(keyId)) {
            callback.onError(DkfErrors.fromErrorCode(21128));
        } else {
            this.executor.execute(new DkfResultManager(this.contextRef.get(), callback) {
                @Override // evreza.client.DkfResultManager
                public Void parseResult(Bundle resultData) {
                    return null;
                }

                @Override // evreza.client.DkfResultManager
                public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                    service.stopRkeAction(keyId, requestId, rkeActionId, getCallback());
                }
            });
        }
    }

    /**
     * Takes no callback and checks no keyId; String.format turns a null keyId into the session key
     * "key_event_null".
     */
    public void unsubscribeKeyEvent(final String keyId) {
        this.executor.execute(new DkfCommandManager(this.contextRef.get()) {
            @Override // evreza.client.DkfCommandManager
            public void runCommand(ITsmEvreZaFramework service) throws RemoteException {
                service.unregisterEventCallback(keyId, getCallback());
            }

            @Override // evreza.client.DkfCommandManager
            public String getSessionKey() {
                return String.format("key_event_%s", keyId);
            }
        });
    }

    public void unsubscribeRkeEvents(final String keyId) {
        this.executor.execute(new DkfCommandManager(this.contextRef.get()) {
            @Override // evreza.client.DkfCommandManager
            public void runCommand(ITsmEvreZaFramework service) throws RemoteException {
                service.unregisterRkeCallback(keyId, getCallback());
            }

            @Override // evreza.client.DkfCommandManager
            public String getSessionKey() {
                // Session key example: keyId "abc" gives "key_rke_abc". The prefix differs from
                // unsubscribeKeyEvent, so the two sessions do not share a key.
                return String.format("key_rke_%s", keyId);
            }
        });
    }

    public void getWirelessCapabilities(ResultCallback callback) {
        this.executor.execute(new DkfResultManager(this.contextRef.get(), callback) {
            @Override // evreza.client.DkfResultManager
            public List parseResult(Bundle resultData) {
                return resultData.getIntegerArrayList("extra_listint");
            }

            @Override // evreza.client.DkfResultManager
            public void invoke(ITsmEvreZaFramework service) throws RemoteException {
                service.getWirelessCapabilities(getCallback());
            }
        });
    }

    /**
     * Queues a DkfRkeManager for keyId and listener; like registerVehicleEventListener it has no
     * callback and no keyId check.
     */
    public void registerRkeEventListener(String keyId, RkeEventListener listener) {
        this.executor.execute(new DkfRkeManager(this.contextRef.get(), keyId, listener));
    }
}
