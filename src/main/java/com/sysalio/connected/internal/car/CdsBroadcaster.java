/*
 * Queries and updates car data values over Android broadcasts, turning the asynchronous
 * request/response exchange into a blocking call. Each instance tags its traffic with a random
 * UUID and listens only for the response action carrying that suffix. requestValue registers the
 * receiver, sends the request, waits on a shared lock until the receiver stores the answer or the
 * timeout passes, and then unregisters. updateValue only sends a broadcast and expects no reply.
 */
package com.sysalio.connected.internal.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;
import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.UUID;

public class CdsBroadcaster {

    private static final Logger sLogger = Logger.getLogger("connected.library.cds");

    private final Context mContext;
    /**
     * Random per-instance identifier. It is appended to the response action so that only replies
     * addressed to this instance reach mGetValueReceiver.
     */
    private final String mIdent;

    /**
     * Lock that requestValue waits on and the receiver notifies. The response string is written
     * and read under this lock.
     */
    final private Object sync = new Object();
    private String mResponseString;

    private final BroadcastReceiver mGetValueReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);

            sLogger.d("onReceive(mIdent = %s) action = %s, ident = %s", mIdent, intent.getAction(),
                    intent.getStringExtra("EXTRA_QUERY_CDS_VALUE_IDENT"));

            // Re-checks the suffixed action even though the filter already uses it. Only this
            // exact action stores a result and wakes the waiting caller.
            if (intent.getAction().equals("ACTION_QUERY_CDS_VALUE_RESPONSE" + mIdent)) {
                synchronized (sync) {
                    mResponseString = intent.getStringExtra("EXTRA_QUERY_CDS_VALUE_RESULT");
                    sync.notifyAll();
                }
            }

        }
    };

    public CdsBroadcaster(final Context context) {
        mContext = context;

        mIdent = UUID.randomUUID().toString();
        sLogger.d("Ident: %s", mIdent);
    }

    /**
     * Returns the response string, or null if nothing arrived within timeout milliseconds or the
     * wait was interrupted. A timeout of 0 makes Object.wait block until a response arrives.
     */
    public String requestValue(final String propertyName, int timeout) {

        // Clears any answer left from an earlier request, so that a timeout returns null rather
        // than a stale value.
        mResponseString = null;

        BroadcastRegistrationHelper.registerReceiverExported(mContext, mGetValueReceiver,
                new IntentFilter("ACTION_QUERY_CDS_VALUE_RESPONSE"
                        + mIdent));

        Intent intent = new Intent("ACTION_QUERY_CDS_VALUE_REQUEST");
        intent.putExtra("EXTRA_QUERY_CDS_PROPERTY_NAME", propertyName);
        intent.putExtra("EXTRA_QUERY_CDS_VALUE_IDENT", mIdent);

        sLogger.d("requestValue() - sent broadcast(%s, %s)", "ACTION_QUERY_CDS_VALUE_REQUEST",
                "Property name: " + propertyName + " " + mIdent);

        // The broadcast is sent while holding the lock. The receiver cannot store and notify until
        // wait releases the lock, so a fast reply is not lost between the null check and the wait.
        synchronized (sync) {
            mContext.sendBroadcast(intent);

            long firstTime = System.currentTimeMillis();
            sLogger.d("requestValue() wait(%d)", timeout);
            try {
                if (mResponseString == null) {
                    sync.wait(timeout);
                    sLogger.d("requestValue() waked up after %d ms", System
                            .currentTimeMillis() - firstTime);
                }
            } catch (InterruptedException e) {
                sLogger.d("requestValue() interrupted! %s", e.getMessage());
            }
        }

        // The receiver is registered again on each call, so it is removed after every request,
        // whether or not a response arrived.
        mContext.unregisterReceiver(mGetValueReceiver);

        sLogger.d("requestValue(): " + mResponseString);

        return mResponseString;
    }

    /**
     * Does not wait for a reply and does not register a receiver. The new value travels in the
     * same result extra that responses use.
     */
    public void updateValue(final String propertyName, final String value) {
        Intent intent = new Intent("ACTION_QUERY_CDS_PROPERTY_UPDATE");
        intent.putExtra("EXTRA_QUERY_CDS_PROPERTY_NAME", propertyName);
        intent.putExtra("EXTRA_QUERY_CDS_VALUE_IDENT", mIdent);
        intent.putExtra("EXTRA_QUERY_CDS_VALUE_RESULT", value);

        sLogger.d("updateValue() - sent broadcast(%s, %s)",
                "ACTION_QUERY_CDS_PROPERTY_UPDATE", "Property type: " + propertyName + " "
                        + mIdent);

        mContext.sendBroadcast(intent);
    }
}
