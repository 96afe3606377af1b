/*
 * Turns an asynchronous broadcast exchange into a blocking request-response call. sendRequest
 * broadcasts the request with an ident, then waits on a shared lock until the timeout passes or
 * the response receiver gets a response carrying the same ident. That receiver is registered in
 * the constructor for an action suffixed with the app id. The receiver stores the response string
 * and session id under the same lock and wakes the waiter. Once a response is stored, later calls
 * skip the broadcast and return it, and the receiver is unregistered after each wait.
 */
package com.sysalio.connected.car.internal.remoting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.UUID;

import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;

public class SyncBroadcaster {

    private static final Logger sLogger = Logger.getLogger("connected.car.sdk");

    public static final String ACTION_SYNC_BROADCASTER_REQUEST = "ACTION_SYNC_BROADCASTER_REQUEST";
    public static final String ACTION_SYNC_BROADCASTER_RESPONSE = "ACTION_SYNC_BROADCASTER_RESPONSE";

    public static final String EXTRA_SYNC_BROADCASTER_REQUEST_STRING = "EXTRA_SYNC_BROADCASTER_REQUEST_STRING";
    public static final String EXTRA_SYNC_BROADCASTER_RESPONSE_STRING = "EXTRA_SYNC_BROADCASTER_RESPONSE_STRING";
    public static final String EXTRA_SYNC_BROADCASTER_SESSION_ID = "EXTRA_SYNC_BROADCASTER_SESSION_ID";
    public static final String EXTRA_SYNC_BROADCASTER_IDENT = "EXTRA_SYNC_BROADCASTER_IDENT";

    private final String mAppId;
    private final String mIdent;

    private final String mRequestAction;
    private final String mResponseAction;

    private String mResponseString;

    /**
     * Lock guarding mResponseString and mSessionId; sendRequest waits on it and the receiver
     * notifies on it.
     */
    private final Object sync = new Object();

    private final Context mContext;

    protected String mSessionId;

    public SyncBroadcaster(final Context context, final String appId, final String ident) {
        mContext = context;
        mAppId = appId;
        // Appending the app id scopes both actions to one app, e.g. app id "x" gives
        // "ACTION_SYNC_BROADCASTER_REQUESTx".
        mRequestAction = ACTION_SYNC_BROADCASTER_REQUEST + mAppId;
        mResponseAction = ACTION_SYNC_BROADCASTER_RESPONSE + mAppId;
        // A null ident falls back to a random UUID so responses can still be matched to this
        // instance.
        mIdent = ident != null ? ident : UUID.randomUUID().toString();
        // Registered before any request is sent, so a response that arrives quickly is not missed.
        BroadcastRegistrationHelper.registerReceiverExported(mContext, mResponseReceiver,
                new IntentFilter(mResponseAction), BroadcastRegistrationHelper.A4A_PERMISSION);
        sLogger.d("Ident: %s", mIdent);
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String sendRequest(final String request, final long timeout) {
        synchronized (sync) {
            // A non-null response means one was already received, so no new broadcast is sent and
            // the stored value is returned.
            if (mResponseString == null) {
                Intent intent = new Intent(mRequestAction);

                intent.putExtra(SyncBroadcaster.EXTRA_SYNC_BROADCASTER_REQUEST_STRING, request);
                intent.putExtra(SyncBroadcaster.EXTRA_SYNC_BROADCASTER_IDENT, mIdent);
                mContext.sendBroadcast(intent);
                sLogger.d("sendRequest() - sent broadcast(%s, %s, %s)", mRequestAction, mIdent,
                        request);
                try {
                    long startTime = System.currentTimeMillis();
                    sLogger.d("sendRequest() wait(%d)", timeout);
                    // Releases the lock while waiting so onReceive can enter; it returns on
                    // notify, timeout or interruption, and a timeout of 0 waits without limit. On
                    // timeout mResponseString keeps its earlier value.
                    sync.wait(timeout);
                    sLogger.d("sendRequest() waked up after %d ms",
                            (System.currentTimeMillis() - startTime));
                } catch (InterruptedException e) {
                    sLogger.d("sendRequest() interrupted! %s", e.getMessage());
                }

            }
            try {
                // A receiver that is already unregistered throws IllegalArgumentException, which
                // is logged and ignored, so repeat calls still return.
                mContext.unregisterReceiver(mResponseReceiver);
            } catch (IllegalArgumentException e) {
                sLogger.d("Error unregistering mResponseReceiver %s", e.getMessage());
            }
        }

        sLogger.d("sendRequest(): " + mResponseString);
        return mResponseString;
    }

    private final BroadcastReceiver mResponseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            {
                synchronized (sync) {
                    String ident = intent.getStringExtra(EXTRA_SYNC_BROADCASTER_IDENT);
                    sLogger.d("onReceive(mIdent = %s) action = %s, ident = %s", mIdent,
                            intent.getAction(), ident);
                    // Responses meant for another instance listening on the same action are
                    // ignored, because the ident must match, compared without regard to case.
                    if (intent.getAction().equals(mResponseAction) && mIdent.equalsIgnoreCase(ident)) {
                        mResponseString = intent
                                .getStringExtra(SyncBroadcaster.EXTRA_SYNC_BROADCASTER_RESPONSE_STRING);
                        mSessionId = intent
                                .getStringExtra(SyncBroadcaster.EXTRA_SYNC_BROADCASTER_SESSION_ID);
                        // Wakes any thread blocked in sendRequest once the response and session id
                        // are stored.
                        sync.notifyAll();
                    }
                }
            }
        }
    };
}
