package com.sysalio.kju.remoting;

import android.content.Context;
import android.content.Intent;

/**
 * The base of the generated senders of a remote interface: a call becomes a broadcast whose
 * action is the receiving app's id, "#" and the method's signature, with the arguments as extras
 * "arg0", "arg1" ... ({@link AppRemoting} makes the senders).
 */
public abstract class BroadcastSender {

    /** The id of the app the calls go to. */
    protected String mAppId;

    private Context mContext;

    void attach(String appId, Context context) {
        mAppId = appId;
        mContext = context;
    }

    /** Sends the call to the app; without a context (remoting not started) the call is dropped. */
    protected void send(Intent intent) {
        if (mContext != null) {
            mContext.sendBroadcast(intent);
        }
    }
}
