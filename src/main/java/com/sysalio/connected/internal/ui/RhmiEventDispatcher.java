/*
 * Dispatches one app's HMI events by name to its registered listeners. dispatchEvent looks up the
 * widget manager for the app on each call and turns the event's id into a widget. FOCUS and
 * VISIBLE go to every listener of their kind, REQUESTDATA only to the listeners registered for
 * that widget id, and RESTORE_HMI to the single LUM listener. A name that is not an RhmiEvent is
 * logged and dropped, except the location-input event the library sends itself.
 */
package com.sysalio.connected.internal.ui;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.widget.CarWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the head unit's HMI events of one app to its listeners: focus and visibility of states
 * and widgets, a list's request for rows, the head unit's request to restore the app's last
 * state (LUM).
 */
public class RhmiEventDispatcher {

    private static final Logger sLogger = Logger.getLogger("connected.library.rhmi");

    /** The event the library dispatches itself to focus the location input. */
    private static final String LOCATION_INPUT_ENTER_WORKAROUND = "LOCATION_INPUT_ENTER_WORKAROUND";

    public interface OnFocusChangedListener {
        void onFocusChanged(CarWidget carWidget, boolean isFocused);
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(CarWidget carWidget, boolean isVisible);
    }

    public interface OnRequestDataListener {
        void onRequestData(CarWidget widget, int from, int numberOfRows);
    }

    public interface OnLumListener {
        void onLum(Integer[] modelsToUpdate);
    }

    private final String mAppName;
    /**
     * Copy-on-write lists let a listener register further listeners while an event is being
     * dispatched, without a ConcurrentModificationException.
     */
    private final List<OnFocusChangedListener> mFocusListeners = new CopyOnWriteArrayList<>();
    private final List<OnVisibilityChangedListener> mVisibilityListeners = new CopyOnWriteArrayList<>();
    /**
     * A plain HashMap guarded by this, both when adding and when reading.
     */
    private final Map<Integer, List<OnRequestDataListener>> mRequestDataListeners = new HashMap<>();
    private OnLumListener mLumListener;

    public RhmiEventDispatcher(String appName) {
        mAppName = appName;
    }

    public void addOnFocusChangedListener(OnFocusChangedListener listener) {
        mFocusListeners.add(listener);
    }

    public void addOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        mVisibilityListeners.add(listener);
    }

    public synchronized void addOnRequestDataListener(int widgetId, OnRequestDataListener listener) {
        List<OnRequestDataListener> listeners = mRequestDataListeners.get(widgetId);
        if (listeners == null) {
            listeners = new ArrayList<>();
            mRequestDataListeners.put(widgetId, listeners);
        }
        listeners.add(listener);
    }

    public void setOnLumListener(OnLumListener listener) {
        mLumListener = listener;
    }

    /**
     * Dispatches an HMI event: type is the {@link RhmiEvent} name, id the widget or state it
     * concerns, listIndex a list's first row; the parameter PARAM_VALUE holds the focus or
     * visibility flag, or the number of rows requested.
     */
    public void dispatchEvent(String type, Integer id, Integer listIndex, Map<Byte, Object> args) {
        sLogger.d("dispatchEvent(%s, %s, %s, %s)", type, id, listIndex, args);
        // Fetched on each call rather than kept, so the lookup always goes through Services for
        // this app.
        WidgetManager widgetManager = Services.getInstance(mAppName, Services.SERVICE_WIDGET_MANAGER);
        // Checked before valueOf because this name is not an RhmiEvent and would otherwise be
        // dropped as unknown; it focuses the location input widget if there is one.
        if (LOCATION_INPUT_ENTER_WORKAROUND.equals(type)) {
            CarWidget locationInput = widgetManager.findLocationInputWidget();
            if (locationInput != null) {
                notifyFocus(locationInput, true);
            }
            return;
        }
        RhmiEvent event;
        try {
            // A null type throws NullPointerException from valueOf and an unknown name throws
            // IllegalArgumentException; both are logged and the event is dropped.
            event = RhmiEvent.valueOf(type);
        } catch (IllegalArgumentException | NullPointerException e) {
            sLogger.w("Unknown HMI event %s", type);
            return;
        }
        Object value = args != null ? args.get(RhmiParameterType.PARAM_VALUE.toByte()) : null;
        // A null id is treated as widget 0.
        int widgetId = id != null ? id : 0;
        CarWidget widget = widgetManager.findWidgetById(widgetId);
        switch (event) {
        case FOCUS:
            if (widget != null) {
                // Only Boolean.TRUE means focused; false, null or any other value reports the
                // widget as unfocused. An id with no widget is ignored.
                notifyFocus(widget, Boolean.TRUE.equals(value));
            }
            break;
        case VISIBLE:
            if (widget != null) {
                for (OnVisibilityChangedListener listener : mVisibilityListeners) {
                    listener.onVisibilityChanged(widget, Boolean.TRUE.equals(value));
                }
            }
            break;
        case REQUESTDATA:
            List<OnRequestDataListener> listeners;
            // The listener list is copied under the lock and called outside it, so listeners can
            // add request listeners without changing the list being walked.
            synchronized (this) {
                listeners = mRequestDataListeners.get(widgetId);
                listeners = listeners != null ? new ArrayList<>(listeners) : null;
            }
            if (listeners != null) {
                // Missing values default to zero: a list index of 20 and PARAM_VALUE 10 calls
                // onRequestData(widget, 20, 10), and a missing count calls it with 0 rows. The
                // listeners are called even when no widget matches the id, and then receive a null
                // widget.
                int rows = value instanceof Integer ? (Integer) value : 0;
                for (OnRequestDataListener listener : listeners) {
                    listener.onRequestData(widget, listIndex != null ? listIndex : 0, rows);
                }
            }
            break;
        case RESTORE_HMI:
            if (mLumListener != null) {
                // The event's id is passed as the only model to update.
                mLumListener.onLum(new Integer[] { widgetId });
            }
            break;
        default:
            sLogger.d("HMI event %s not dispatched", event);
            break;
        }
    }

    private void notifyFocus(CarWidget widget, boolean isFocused) {
        for (OnFocusChangedListener listener : mFocusListeners) {
            listener.onFocusChanged(widget, isFocused);
        }
    }
}
