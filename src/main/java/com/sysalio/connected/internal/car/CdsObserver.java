/*
 * Tracks listeners per car data property and dispatches value updates that arrive as broadcasts.
 * The constructor registers a receiver for update broadcasts through the car context, and destroy
 * undoes this. startObservingProperty records the listener and broadcasts a register request with
 * the update interval. Each incoming update is passed to notifyValueChanged, which converts the
 * string value by property type and calls every listener stored for that property.
 */
package com.sysalio.connected.internal.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.car.CarData;
import com.sysalio.connected.car.CarDataEvent;
import com.sysalio.connected.car.CarDataEventListener;
import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CdsObserver {

    protected static final Logger sLogger = Logger.getLogger("connected.library.cds");

    /**
     * Maps each property name to its listeners. Entries are created on first use, and the
     * no-listener stop method removes them.
     */
    protected final Map<String, List<CarDataEventListener>> mEventListeners;
    protected final CarContext mCarContext;
    private boolean mIsReceiverRegistered;

    /**
     * A repeated start for the same property and listener adds no duplicate, but it sends the
     * register broadcast again.
     */
    public void startObservingProperty(final String property, int interval, CarDataEventListener adapter) {
        updateObserverList(property, adapter);
        // Now inform broadcast receiver
        sendRegisteringBroadcast(property, interval);
    }

    /**
     * Only detaches the listener locally. No broadcast is sent, so updates for the property may
     * keep arriving and will reach any remaining listeners.
     */
    public void stopObservingProperty(final String property, CarDataEventListener adapter) {
        List<CarDataEventListener> listeners = mEventListeners.get(property);

        if (listeners != null) {
            listeners.remove(adapter);
        }
    }

    /**
     * Requests updates without adding a listener, so notifyValueChanged delivers them only to
     * listeners added elsewhere.
     */
    public void startObservingProperty(final String property, int interval) {
        sendRegisteringBroadcast(property, interval);
    }

    /**
     * Drops every listener for the property. Later updates for it are then ignored.
     */
    public void stopObservingProperty(final String property) {
        mEventListeners.remove(property);
    }

    /**
     * Constructor.
     * 
     * @param carContext
     *            the car context
     */
    public CdsObserver(final CarContext carContext) {

        mEventListeners = new HashMap<String, List<CarDataEventListener>>();

        sLogger.d("Constructor");

        mCarContext = carContext;

        mCarContext.registerReceiver(mCdsUpdateReceiver, new IntentFilter(
                "ACTION_QUERY_CDS_VALUE_UPDATE"));

        // Lets destroy unregister only once, even if it is called repeatedly.
        mIsReceiverRegistered = true;
    }

    private void sendRegisteringBroadcast(final String propertyName, int updateIntervall) {
        Intent intent = new Intent("ACTION_QUERY_CDS_REGISTER_LISTENER");
        intent.putExtra("EXTRA_QUERY_CDS_PROPERTY_NAME", propertyName);
        intent.putExtra("EXTRA_QUERY_CDS_UPDATE_INTERVAL", updateIntervall);

        mCarContext.getAndroidContext().sendBroadcast(intent);
    }

    /**
     * Creates the list on first use and skips listeners already present, so each listener appears
     * at most once per property.
     */
    private void updateObserverList(final String propertyName, CarDataEventListener eventListener) {
        List<CarDataEventListener> listeners = mEventListeners.get(propertyName);
        if (listeners == null) {
            listeners = new ArrayList<CarDataEventListener>();
            listeners.add(eventListener);
            mEventListeners.put(propertyName, listeners);
        } else if (!listeners.contains(eventListener)) {
            listeners.add(eventListener);
        }
    }

    /**
     * Clears all listeners before unregistering, so an update delivered in between finds no
     * listeners.
     */
    public void destroy() {
        sLogger.d("destroy");

        mEventListeners.clear();

        if (mIsReceiverRegistered) {
            mCarContext.unregisterReceiver(mCdsUpdateReceiver);
            mIsReceiverRegistered = false;
        }
    }

    private final BroadcastReceiver mCdsUpdateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals("ACTION_QUERY_CDS_VALUE_UPDATE")) {
                final String property = intent
                        .getStringExtra("EXTRA_QUERY_CDS_PROPERTY_NAME");

                final String value = intent
                        .getStringExtra("EXTRA_QUERY_CDS_VALUE_RESULT");

                notifyValueChanged(property, value);
            }
        }
    };

    /**
     * Notifies all listeners of the given property about a new value.
     * 
     * @param property
     *            the property name
     * @param value
     *            the new value, or null
     */
    public void notifyValueChanged(final String property, final String value) {
        // Updates for properties without listeners are ignored.
        List<CarDataEventListener> listeners = mEventListeners.get(property);
        if (listeners != null) {
            // A null value leaves evt null, and listeners are then called with null.
            CarDataEvent evt = null;
            if (value != null) {
                Integer type = CarData.toType(property);
                // A type of -1 means CarData has no type for the name. The event then carries the
                // property name and the raw string instead of a converted value.
                if (type == -1) {
                    evt = new CarDataEvent(property, value, CarDataEvent.CarDataEventType.SET);
                } else {
                    Object obj = CarDataConverter.convert(type, value);
                    evt = new CarDataEvent(type, obj, CarDataEvent.CarDataEventType.SET);
                }
            }

            // Iterates over a copy, so listeners can start or stop observing during the callback
            // without disturbing this loop.
            for (CarDataEventListener listener : new ArrayList<CarDataEventListener>(listeners)) {
                listener.onCarDataChanged(evt);
            }

        }
    }
}
