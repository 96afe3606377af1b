/*
 * Keeps an in-process registry of broadcast receivers and delivers matching intents to them later
 * on the main thread. Two indexes are kept in step: mReceivers maps each receiver to its filters,
 * and mActions maps each action to the records that listen for it. sendBroadcast matches an intent
 * against the records for its action and queues the matches in mPendingBroadcasts, then posts a
 * message to the Handler. executePendingBroadcasts empties that queue and calls the receivers. The
 * pending queue and both indexes are guarded by the mReceivers monitor, and the single instance
 * comes from getInstance.
 */
package com.sysalio.connected.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import logging.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Helper to register for and send broadcasts of Intents to local objects
 * within your process.
 */
public final class LocalBroadcastManager {

    /**
     * Pairs one filter with its receiver; the same record is added to the list of every action in
     * that filter, so unregisterReceiver finds records by receiver identity rather than by filter.
     * mBroadcasting is set during matching in sendBroadcast and reset to false before the delivery
     * is queued.
     */
    public static class ReceiverRecord {

        private final IntentFilter mFilter;

        private final BroadcastReceiver mReceiver;

        protected boolean mBroadcasting;

        public ReceiverRecord(IntentFilter intentFilter, BroadcastReceiver receiver) {
            this.mFilter = intentFilter;
            this.mReceiver = receiver;
        }

        @Override
        public String toString() {
            return String.format("Receiver{%s Filter= %s}", mReceiver, mFilter);
        }

    }

    /**
     * One queued delivery: the intent and the receivers that matched it when it was sent. The list
     * is built fresh in sendBroadcast, so unregistering a receiver afterwards does not stop a
     * delivery that is already queued.
     */
    public static class BroadcastRecord {

        private final Intent mIntent;

        private final ArrayList<ReceiverRecord> mReceivers;

        public BroadcastRecord(Intent intent, ArrayList<ReceiverRecord> receivers) {
            mIntent = intent;
            mReceivers = receivers;
        }
    }

    private static final int MSG_EXEC_PENDING_BROADCASTS = 1;

    /**
     * Matched broadcasts waiting for the main-thread Handler; it is only read or changed while
     * holding the mReceivers lock.
     */
    private final ArrayList<BroadcastRecord> mPendingBroadcasts = new ArrayList<BroadcastRecord>();

    /**
     * Maps each action string to every record whose filter lists it; unregisterReceiver removes a
     * list once it is empty.
     */
    private final HashMap<String, ArrayList<ReceiverRecord>> mActions = new HashMap<String, ArrayList<ReceiverRecord>>();

    /**
     * Maps each receiver to every filter it registered with, so unregisterReceiver knows which
     * action lists to clean. This map is also the lock object for all shared state in this class.
     */
    private final HashMap<BroadcastReceiver, ArrayList<IntentFilter>> mReceivers = new HashMap<BroadcastReceiver, ArrayList<IntentFilter>>();

    private final Context mAppContext;

    private final Handler mHandler;

    private static final Object LOCK = new Object();

    private static LocalBroadcastManager sInstance;

    private LocalBroadcastManager(Context context) {
        mAppContext = context;
        // Binding the Handler to the main looper makes onReceive run on the main thread, whichever
        // thread called sendBroadcast.
        mHandler = new Handler(mAppContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_EXEC_PENDING_BROADCASTS:
                        executePendingBroadcasts();
                        break;
                    default:
                        super.handleMessage(msg);
                }
            }
        };
    }

    /**
     * Each pass copies and clears the queue under the lock, then calls the receivers with the lock
     * released, so other threads can register or send while receivers run. Broadcasts queued
     * during delivery are handled by the next pass, and the method returns only when a pass finds
     * the queue empty.
     */
    private void executePendingBroadcasts() {
        while (true) {
            BroadcastRecord[] broadcasts = null;

            synchronized (mReceivers) {
                final int N = mPendingBroadcasts.size();
                if (N <= 0) {
                    return;
                }
                broadcasts = new BroadcastRecord[N];
                mPendingBroadcasts.toArray(broadcasts);
                mPendingBroadcasts.clear();
            }

            for (int i = 0; i < broadcasts.length; i++) {
                BroadcastRecord broadcast = broadcasts[i];
                final ArrayList<ReceiverRecord> receivers = broadcast.mReceivers;
                for (int j = 0; j < receivers.size(); j++) {
                    receivers.get(j).mReceiver.onReceive(mAppContext, broadcast.mIntent);
                }
            }
        }
    }

    /**
     * Returns the singleton LocalBroadcastManager instance
     *
     * @param context a context whose application context is used
     * @return the singleton instance of LocalBroadcastManager
     */
    public static LocalBroadcastManager getInstance(Context context) {
        // The instance is created once under LOCK; later calls ignore their context argument.
        synchronized (LOCK) {
            if (sInstance == null) {
                // Keeping the application context, not the passed one, stops the singleton from
                // holding on to a short-lived context such as an activity.
                sInstance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /**
     * Turns the negative no-match codes from IntentFilter.match into words for the debug log.
     */
    private String getReason(int code) {
        switch (code) {
            case IntentFilter.NO_MATCH_ACTION:
                return "action";
            case IntentFilter.NO_MATCH_CATEGORY:
                return "category";
            case IntentFilter.NO_MATCH_DATA:
                return "data";
            case IntentFilter.NO_MATCH_TYPE:
                return "type";
            default:
                return "unknown reason";
        }

    }

    /**
     * Register a receive for any local broadcasts that match the given
     * IntentFilter.
     *
     * @param receiver The BroadcastReceiver to handle the broadcast.
     * @param filter   Selects the Intent broadcasts to be received.
     * @see #unregisterReceiver
     */
    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Registering the same receiver and filter twice adds a second record under each action,
        // so the receiver is then called twice per matching broadcast. A filter with no actions is
        // stored in mReceivers but never matched.
        synchronized (mReceivers) {
            ReceiverRecord entry = new ReceiverRecord(filter, receiver);
            ArrayList<IntentFilter> filters = mReceivers.get(receiver);
            if (filters == null) {
                filters = new ArrayList<IntentFilter>(1);
                mReceivers.put(receiver, filters);
            }
            filters.add(filter);
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList<ReceiverRecord> entries = mActions.get(action);
                if (entries == null) {
                    entries = new ArrayList<ReceiverRecord>(1);
                    mActions.put(action, entries);
                }
                entries.add(entry);
            }
        }
    }

    /**
     * Broadcast the given intent to all interested BroadcastReceivers. This
     * call is asynchronous; it returns immediately, and you will continue
     * executing while the receivers are run.
     *
     * @param intent The Intent to broadcast; all receivers matching this Intent
     *               will receive the broadcast.
     * @see #registerReceiver
     */
    public void sendBroadcast(Intent intent) {
        synchronized (mReceivers) {
            String action = intent.getAction();
            // For content URIs the MIME type comes from the content resolver, so filters that
            // match on data type can match.
            String type = intent.resolveTypeIfNeeded(mAppContext.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();

            // Only records stored under the intent's exact action are checked against its type,
            // scheme, data and categories.
            ArrayList<ReceiverRecord> entries = mActions.get(intent.getAction());
            if (entries != null) {
                ArrayList<ReceiverRecord> receivers = null;
                for (int i = 0; i < entries.size(); i++) {
                    ReceiverRecord receiver = entries.get(i);
                    // match returns a negative NO_MATCH_* code on failure and a non-negative value
                    // on success. For example, an intent whose action fits but which has a
                    // category the filter lacks gives NO_MATCH_CATEGORY, which is logged as
                    // "category".
                    int match = receiver.mFilter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                    if (match >= 0) {
                        if (receivers == null) {
                            receivers = new ArrayList<ReceiverRecord>();
                        }
                        receivers.add(receiver);
                        receiver.mBroadcasting = true;
                    } else {
                        Logger2.d("Couldn't match a receiver. Reason: %s", getReason(match));
                    }
                }
                // Each send with at least one match queues one record. A message is posted only if
                // none is already pending, so several quick sends are delivered by one drain.
                if (receivers != null) {
                    for (int i = 0; i < receivers.size(); i++) {
                        receivers.get(i).mBroadcasting = false;
                    }
                    mPendingBroadcasts.add(new BroadcastRecord(intent, receivers));
                    if (!mHandler.hasMessages(MSG_EXEC_PENDING_BROADCASTS)) {
                        mHandler.sendEmptyMessage(MSG_EXEC_PENDING_BROADCASTS);
                    }
                }
            }
        }
    }

    /**
     * Unregister a previously registered BroadcastReceiver. <em>All</em>
     * filters that have been registered for this BroadcastReceiver will be
     * removed.
     *
     * @param receiver The BroadcastReceiver to unregister.
     * @see #registerReceiver
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            // Removing the receiver's entry first also gives its filter list; a receiver that was
            // never registered returns here with no change.
            final ArrayList<IntentFilter> filters = mReceivers.remove(receiver);
            if (filters == null) {
                return;
            }
            for (int i = 0; i < filters.size(); i++) {
                IntentFilter filter = filters.get(i);
                for (int j = 0; j < filter.countActions(); j++) {
                    final String action = filter.getAction(j);
                    final ArrayList<ReceiverRecord> receivers = mActions.get(action);
                    if (receivers != null) {
                        // Every record of this receiver under the action is removed, including
                        // records from its other filters that share the action. When a later
                        // filter reaches the same action, there is nothing left to remove.
                        for (Iterator<ReceiverRecord> it = receivers.iterator(); it.hasNext();) {
                            if (it.next().mReceiver == receiver) {
                                it.remove();
                            }
                        }
                        // Empty lists are dropped so mActions keeps no actions that have no
                        // listeners.
                        if (receivers.isEmpty()) {
                            mActions.remove(action);
                        }
                    }
                }
            }
        }
    }
}
