package com.sysalio.connected.core.car.hmi.util;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.car.remoting.CoreManager;
import com.sysalio.connected.ui.widget.CarButton;
import com.sysalio.connected.ui.widget.CarImage;
import com.sysalio.connected.ui.widget.CarLabel;
import com.sysalio.connected.ui.widget.CarToolbarButton;
import com.sysalio.connected.ui.widget.CarWidget;
import com.sysalio.connected.ui.widget.id5.CarPlaylist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Encapsulates updating of a car widget. It holds the needed logic to update
 * {@link CarWidget car widgets} by text or image data on the car thread.
 */
public class CarWidgetUpdater {

    /**
     * An interface which will be called before the CarWidgetUpdater updates the
     * widget - the data which will be sent to the HMI can be changed.
     */
    public interface OnCarWidgetPrepareForUpdateListener {
        /**
         * This method gets called before the text of a car widget is updated.
         * 
         * @param widget The car widget to update.
         * @param value The new value.
         * @return The value which will be used for the update.
         */
        Object onCarWidgetPrepareForUpdate(CarWidget widget, Object value);
    }

    /**
     * An interface which will be called after the data has been updated.
     */
    public interface OnCarWidgetUpdatedListener {
        /**
         * Is called after data of car widget has been updated.
         * 
         * @param widget The updated car widget.
         * @param value The new value.
         */
        void onCarWidgetUpdated(CarWidget widget, Object value);
    }

    protected final CoreManager mCoreManager;
    private static Logger sLogger = Logger.getLogger("connected.car.core");

    /**
     * Holds one hook per widget id. Setting another hook for the same id replaces the earlier one.
     */
    protected Map<Integer, OnCarWidgetPrepareForUpdateListener> mHooks;
    /**
     * Holds the update listeners per widget id, in registration order. No listener is registered
     * twice under one id.
     */
    protected Map<Integer, List<OnCarWidgetUpdatedListener>> mListeners;

    /**
     * Creates a new instance of {@link CarWidgetUpdater}.
     * 
     * @param cm The {@link CoreManager} of which this class is part of.
     */
    public CarWidgetUpdater(CoreManager cm) {
        mCoreManager = cm;
        mListeners = new HashMap<Integer, List<OnCarWidgetUpdatedListener>>();
        mHooks = new HashMap<Integer, CarWidgetUpdater.OnCarWidgetPrepareForUpdateListener>();
    }

    /**
     * Returns newValue unchanged when no hook is registered for the widget. A registered hook must
     * return a String or null, because its result is cast here on the calling thread.
     */
    private String callBeforeUpdateHook(CarWidget widget, String newValue) {
        String value = newValue;
        if (mHooks.containsKey(widget.getId())) {
            value = (String) mHooks.get(widget.getId())
                    .onCarWidgetPrepareForUpdate(widget, value);
        }
        return value;
    }

    /**
     * Runs on the calling thread and calls each listener in the order it was registered.
     */
    private void notifyUpdatedListeners(CarWidget widget,
            String preparedValue) {
        if (mListeners.containsKey(widget.getId())) {
            for (OnCarWidgetUpdatedListener listener : mListeners.get(widget
                    .getId())) {
                listener.onCarWidgetUpdated(widget, preparedValue);
            }
        }
    }

    /**
     * Sets the hook which gets called if data of {@link CarWidget car widget}
     * with specified {@code widgetId} gets updated and before the data is sent
     * to HMI.
     * 
     * @param listener The listener which will be called.
     * @param widgetId The car widget id.
     */
    public void setOnCarWidgetPrepareForUpdateListener(
            OnCarWidgetPrepareForUpdateListener listener,
            int widgetId) {
        // Replaces any hook already registered for this id.
        mHooks.put(widgetId, listener);
    }

    /**
     * Adds a listener for the car widget with the given id, unless it is
     * already registered. All registered listeners are called after a text
     * update of the car widget has been posted.
     *
     * @param listener The listener which will be called.
     * @param widgetId The car widget id.
     */
    public void setOnCarWidgetUpdatedListener(OnCarWidgetUpdatedListener listener,
                                              int widgetId) {
        List<OnCarWidgetUpdatedListener> listeners;
        if (mListeners.containsKey(widgetId)) {
            listeners = mListeners.get(widgetId);
        } else {
            listeners = new ArrayList<OnCarWidgetUpdatedListener>();
            mListeners.put(widgetId, listeners);
        }

        // The duplicate check uses equals, so an equal listener is added only once and notified
        // once per update.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Sets the text of the {@link CarWidget widget} referenced by
     * {@code widgetIdent}. For playlists the empty list text is set.
     *
     * @param widgetIdent The ident of the {@link CarWidget widget}
     * @param text The label text
     */
    public void updateText(final String widgetIdent, final String text) {
        final CarWidget target = (CarWidget) mCoreManager
                .getObject(widgetIdent);
        sLogger.v("setText(%s, text=%s, %s)", widgetIdent, text, target);
        if (target != null) {
            // The hook runs before posting, so the car thread and the listeners both get the same
            // prepared text.
            final String preparedText = callBeforeUpdateHook(target, text);
            sLogger.v("setText(%s, text=%s, preparedText=%s, %s)", widgetIdent,
                    text, preparedText, target);
            // The widget setters run later on the car thread, and this method returns without
            // waiting for them.
            mCoreManager.getApplication().runOnCarThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The first matching type wins. A widget of any other type is left
                        // unchanged, and nothing is logged.
                        if (target instanceof CarPlaylist) {
                            ((CarPlaylist) target).setEmptyListText(preparedText);
                        } else if (target instanceof CarLabel) {
                            ((CarLabel) target).setText(preparedText);
                        } else if (target instanceof CarButton) {
                            ((CarButton) target).setText(preparedText);
                        }
                    } catch (IllegalStateException e) {
                        // Only IllegalStateException is caught and logged. Any other exception
                        // from a setter propagates on the car thread.
                        sLogger.w("setText(%s) call failed", widgetIdent);
                    }
                }
            });
            // Listeners are notified right after posting, so they can run before the car thread
            // applies the text. They are also notified when the setter later fails.
            notifyUpdatedListeners(target, preparedText);
        } else {
            sLogger.w("setText() - CarWidget not found for ident %s",
                    widgetIdent);
        }
    }

    /**
     * Updates the image of the {@link CarWidget widget} referenced by
     * {@code ident} with the image referenced by resource id {@code imageId}.
     *
     * @param ident The {@link CarWidget widgets} ident.
     * @param imageId The id of the new image.
     */
    public void updateImage(final String ident, final int imageId) {
        // No hook or listener is involved for images. An unknown ident returns silently here,
        // while the byte[] overload logs a warning.
        sLogger.v("setImage(%s, %d)", ident, imageId);
        final CarWidget target = (CarWidget) mCoreManager.getObject(ident);
        if (target != null) {
            mCoreManager.getApplication().runOnCarThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // The first matching type wins. Other widget types are ignored.
                        if (target instanceof CarImage) {
                            ((CarImage) target).setImage(imageId);
                        } else if (target instanceof CarToolbarButton) {
                            ((CarToolbarButton) target).setImage(imageId);
                        } else if (target instanceof CarButton) {
                            ((CarButton) target).setImage(imageId);
                        }
                    } catch (IllegalStateException e) {
                        sLogger.w("setImage(%s) call failed", ident);
                    }
                }
            });
        }
    }

    /**
     * Updates the image of the {@link CarWidget widget} referenced by
     * {@code ident} with the image provided as byte[] {@code data}.
     *
     * @param ident The {@link CarWidget widgets} ident.
     * @param data The byte representation of the new image.
     */
    public void updateImage(final String ident, final byte[] data) {
        sLogger.v("setImage(%s, %s)", ident, data);

        final CarWidget target = (CarWidget) mCoreManager.getObject(ident);
        if (target != null) {
            mCoreManager.getApplication().runOnCarThread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Only CarImage and CarButton are handled for byte data. The array
                        // reference is captured, not copied, so changes made to it before the car
                        // thread runs are what gets sent.
                        if (target instanceof CarImage) {
                            ((CarImage) target).setImage(data);
                        } else if (target instanceof CarButton) {
                            ((CarButton) target).setImage(data);
                        }
                    } catch (IllegalStateException e) {
                        sLogger.w("setImage(%s) call failed", ident);
                    }
                }
            });
        } else {
            sLogger.w("setImage() - CarWidget not found for ident %s", ident);
        }
    }

}
