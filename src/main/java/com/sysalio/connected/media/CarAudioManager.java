package com.sysalio.connected.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.media.AudioFocusHolder;
import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Manages the audio focus and the multimedia buttons of the car.
 *
 */
public class CarAudioManager {

    /** Extra for the audio focus. */
    public static final String EXTRA_AUDIO_FOCUS_STATE = "EXTRA_AUDIO_FOCUS_STATE";

    /** Extra for the audio focus gain. */
    public static final String EXTRA_AUDIO_FOCUS_GAIN = "EXTRA_AUDIO_FOCUS_GAIN";

    /** Extra for the audio focus loss. */
    public static final String EXTRA_AUDIO_FOCUS_LOSS = "EXTRA_AUDIO_FOCUS_LOSS";

    /** Extra for the audio connection handle. */
    public static final String EXTRA_AUDIO_CONNECTION_HANDLE = "EXTRA_AUDIO_CONNECTION_HANDLE";

    /** Extra for the audio connection focus. */
    public static final String EXTRA_AUDIO_CONNECTION_FOCUS = "EXTRA_AUDIO_CONNECTION_FOCUS";

    /** Extra for the audio connection type. */
    public static final String EXTRA_AUDIO_CONNECTION_TYPE = "EXTRA_AUDIO_CONNECTION_TYPE";

    /** Extra for the multimedia button event. */
    public static final String EXTRA_MULTIMEDIA_BUTTON_EVENT = "EXTRA_MULTIMEDIA_BUTTON_EVENT";

    /** Name for the car audio focus request intent. */
    public static final String ACTION_CAR_AUDIO_FOCUS_REQUEST = "com.sysalio.connected.app.ACTION_CAR_AUDIO_FOCUS_REQUEST";

    /**
     * Name for the car audio focus changed notification intent.
     */
    public static final String ACTION_CAR_AUDIO_FOCUS_CHANGED_NOTIFICATION =
            "com.sysalio.connected.app"
                    + ".ACTION_CAR_AUDIO_FOCUS_CHANGED_NOTIFICATION_";

    /**
     * Name for the car multimedia button notification intent.
     */
    public static final String ACTION_CAR_AUDIO_MULTIMEDIA_BUTTON_NOTIFICATION =
            "com.sysalio.connected.app"
                    + ".ACTION_CAR_AUDIO_MULTIMEDIA_BUTTON_NOTIFICATION";

    /**
     * {@link BroadcastReceiver} which receives Intents from the Car for audio focus changes.
     */
    private final BroadcastReceiver mAudioFocusChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            AudioFocusHolder audioFocusHolder = new AudioFocusHolder(intent);
            sLogger.d("mAudioFocusChangedReceiver.onReceive(%s)", audioFocusHolder.toString());

            final String appId = audioFocusHolder.getAppId();
            StreamType type = audioFocusHolder.getConnectionType();
            // Only apps with registered listeners are handled. UNKNOWN is excluded because it has
            // no slot in the two-element listener array.
            if (mAudioFocusChangedListeners.containsKey(appId)
                    && type != StreamType.UNKNOWN) {

                OnAudioFocusChangeListener[] listeners = mAudioFocusChangedListeners.get(appId);
                // The slot index is the StreamType ordinal: ENTERTAINMENT 0, INTERRUPT 1.
                OnAudioFocusChangeListener listener = listeners[type.ordinal()];
                // No listener may be registered for this stream type
                if (listener != null) {
                    notifyListeners(listener, audioFocusHolder.getFocus());
                }
            }
        }
    };

    /**
     * {@link BroadcastReceiver} which receives Intents from the Car for hardware multimedia buttons.
     */
    private final BroadcastReceiver mMultimediaButtonsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // A missing extra defaults to 0, which maps to BTN_SKIP_DOWN rather than UNKNOWN.
            MultimediaButtonState state = MultimediaButtonState.toEnum(intent.getIntExtra(
                    EXTRA_MULTIMEDIA_BUTTON_EVENT, 0));
            sLogger.d("mMultimediaButtonsReceiver.onReceive(): %s", state);

            // The set is iterated directly, so a listener that registers or unregisters from
            // inside the callback causes a ConcurrentModificationException. HashSet order is
            // unspecified.
            for (OnMediaButtonListener l : mMediaBtnListeners) {
                l.onButtonPressed(state);
            }
        }
    };

    private static final Logger sLogger = Logger.getLogger(
            "connected.library.audio");

    /**
     * CarContext that provides access to the Car.
     */
    private final CarContext mCarContext;

    /** Holds the Listeners for audio focus changes. */
    private final Map<String, OnAudioFocusChangeListener[]> mAudioFocusChangedListeners =
            new HashMap<>();

    /** Contains all {@link OnMediaButtonListener} which are registered. */
    private final Set<OnMediaButtonListener> mMediaBtnListeners = new HashSet<>();

    /**
     * The different audio focus values.
     */
    public enum AudioFocus {
        /** Adds the capability to start playing audio. */
        GAIN(0),
        /** Adds the capability to stop playing audio. */
        LOSS(1),
        /** Adds the capability to switch off the audio output temporary. */
        LOSS_TRANSIENT(2),
        /** Adds the capability to lower the volume. */
        LOSS_TRANSIENT_CAN_DUCK(3),
        /** Gain on LUM. */
        GAIN_ON_LUM(4),
        UNKNOWN(-1);

        int mValue;

        AudioFocus(int value) {
            mValue = value;
        }

        /** Returns the corresponding enum for a given int value. */
        public static AudioFocus toEnum(int value) {
            // The mapping is hard-coded and does not read mValue, so editing a constant's value
            // does not change what toEnum returns.
            switch (value) {
                case 0:
                    return AudioFocus.GAIN;
                case 1:
                    return AudioFocus.LOSS;
                case 2:
                    return AudioFocus.LOSS_TRANSIENT;
                case 3:
                    return AudioFocus.LOSS_TRANSIENT_CAN_DUCK;
                case 4:
                    return AudioFocus.GAIN_ON_LUM;
                default:
                    return AudioFocus.UNKNOWN;
            }
        }
    }

    /**
     * The multimedia button state.
     */
    public enum MultimediaButtonState {
        /** Button skip is pressed down. */
        BTN_SKIP_DOWN,
        /** Button skip has been released. */
        BTN_SKIP_UP,
        /** Button skip has been released after a long time. */
        BTN_SKIP_LONG_UP,
        /** Button skip has been pressed down for a long time. */
        BTN_SKIP_LONG_DOWN,
        /** Button skip long stop. */
        BTN_SKIP_LONG_STOP,
        UNKNOWN;

        /** Returns the corresponding enum for a given int value. */
        public static MultimediaButtonState toEnum(int value) {
            // Codes 0 to 4 match the declaration order; any other code gives UNKNOWN.
            switch (value) {
                case 0:
                    return MultimediaButtonState.BTN_SKIP_DOWN;
                case 1:
                    return MultimediaButtonState.BTN_SKIP_UP;
                case 2:
                    return MultimediaButtonState.BTN_SKIP_LONG_UP;
                case 3:
                    return MultimediaButtonState.BTN_SKIP_LONG_DOWN;
                case 4:
                    return MultimediaButtonState.BTN_SKIP_LONG_STOP;
                default:
                    return MultimediaButtonState.UNKNOWN;
            }
        }
    }

    /** Stream type definition. */
    public static enum StreamType {
        /** ENTERTAINMENT. */
        ENTERTAINMENT,
        /** INTERRUPT. */
        INTERRUPT,
        UNKNOWN;

        /** Returns the corresponding enum for a given int value. */
        public static StreamType toEnum(int value) {
            // Codes 0 and 1 equal the ordinals used to index the listener arrays.
            switch (value) {
                case 0:
                    return StreamType.ENTERTAINMENT;
                case 1:
                    return StreamType.INTERRUPT;
                default:
                    return StreamType.UNKNOWN;
            }
        }
    }

    /**
     * Interface for receiving notifications, if the audio focus has changed.
     * The notification will only be delivered to one of the specific listener functions, for
     * example {@link OnAudioFocusChangeListener#onPlay()}.
     *
     */
    public interface OnAudioFocusChangeListener {

        /**
         * Called when the audio focus has changed. Use this method to change the internal state of
         * your app.
         *
         * @param focus The new focus.
         */
        void onAudioFocusChange(AudioFocus focus);

        /**
         * Called when the the focus has been set to {@link AudioFocus#GAIN_ON_LUM} or
         * {@link AudioFocus#GAIN}.
         */
        void onPlay();

        /**
         * Called when the focus is lost for a short time.
         */
        void onPause();

        /**
         * Called when the focus is lost.
         */
        void onStop();
    }

    /**
     * Interface for receiving notifications, if a button on the car has been activated.
     */
    public interface OnMediaButtonListener {

        /**
         * Called when a button on the car has been pressed. Use this method to do the required
         * task.
         *
         * @param buttonEvent The event of the button.
         */
        void onButtonPressed(MultimediaButtonState buttonEvent);
    }

    /**
     * Initializes the {@link CarAudioManager} class
     *
     * @param context The service CarContext
     */
    public CarAudioManager(CarContext context) {
        super();

        sLogger.d("CarAudioManager");

        mCarContext = context;
        // The action is the notification prefix plus this app's name, so only this app's focus
        // broadcasts arrive. The receiver is removed in destroy.
        mCarContext.registerReceiver(mAudioFocusChangedReceiver, new IntentFilter(
                ACTION_CAR_AUDIO_FOCUS_CHANGED_NOTIFICATION
                + context.getApplicationName()));
    }

    /**
     * Abandon audio focus by sending a {@link AudioFocus#LOSS} request for the given stream.
     *
     * @param applicationIdentifier the application identifier
     * @param listener the listener
     * @param streamType the stream type
     */
    public void abandonAudioFocus(String applicationIdentifier,
            OnAudioFocusChangeListener listener, StreamType streamType) {
        sLogger.d("abandonAudioFocus(%s, %s)", applicationIdentifier, listener);
        // The listener is only logged. Its registration stays, so later focus broadcasts for this
        // app and stream still reach it.
        AudioFocusHolder audioHolder = new AudioFocusHolder(applicationIdentifier, streamType,
                AudioFocus.LOSS);
        sendRequest(audioHolder);
    }

    /**
     * Release the resources of this manager.
     */
    public void destroy() {
        sLogger.d("destroy");
        mCarContext.unregisterReceiver(mAudioFocusChangedReceiver);
        // Null clears every button listener, and the button receiver is then unregistered.
        unregisterMediaButtonListener(null);
    }

    /**
     * Registers the listener and requests {@link AudioFocus#GAIN_ON_LUM} for the given stream.
     *
     * @param applicationIdentifier the application identifier
     * @param listener the listener
     * @param streamType the stream type
     */
    public void registerLumListener(String applicationIdentifier,
            OnAudioFocusChangeListener listener, StreamType streamType) {
        sLogger.d("registerLumListener(%s, %s, %s)", applicationIdentifier, listener, streamType);
        // The listener is stored before the request goes out, so a focus reply for this stream
        // already has a target.
        registerAudioFocusChangedListener(applicationIdentifier, listener, streamType);
        AudioFocusHolder audioHolder = new AudioFocusHolder(applicationIdentifier, streamType,
                AudioFocus.GAIN_ON_LUM);
        sendRequest(audioHolder);
    }

    /**
     * Register listeners which will be informed if a button on the car has been pressed. They are
     * independent of {@link OnAudioFocusChangeListener}.
     *
     * @param listener the listener for button events
     */
    public void registerMediaButtonListener(OnMediaButtonListener listener) {
        sLogger.d("registerMediaButtonListener(%s)", listener);
        // The receiver is registered only when the first listener arrives. Adding a listener
        // already in the set changes nothing.
        if (mMediaBtnListeners.isEmpty()) {
            mCarContext.registerReceiver(mMultimediaButtonsReceiver, new IntentFilter(
                    ACTION_CAR_AUDIO_MULTIMEDIA_BUTTON_NOTIFICATION));
        }
        mMediaBtnListeners.add(listener);
    }

    /**
     * Registers the listener and requests {@link AudioFocus#GAIN} for the given stream.
     *
     * @param applicationIdentifier the application identifier
     * @param listener the listener
     * @param streamType the stream type
     */
    public void requestAudioFocus(String applicationIdentifier, OnAudioFocusChangeListener listener,
            StreamType streamType) {

        sLogger.d("requestAudioFocus(%s, %s, %s)", applicationIdentifier, listener, streamType);
        registerAudioFocusChangedListener(applicationIdentifier, listener, streamType);
        AudioFocusHolder audioHolder = new AudioFocusHolder(applicationIdentifier, streamType,
                AudioFocus.GAIN);
        sendRequest(audioHolder);

        if (streamType == StreamType.INTERRUPT) {
            /*
             * A request over the INTERRUPT stream is sent a second time.
             */
            sendRequest(new AudioFocusHolder(applicationIdentifier, streamType, AudioFocus.GAIN));
        }
    }

    /**
     * Unregister the listener, which is not needed anymore. It needs to be called, if the app does
     * not need hardware button notification anymore. A null listener removes all listeners.
     *
     * @param listener the listener
     */
    public void unregisterMediaButtonListener(OnMediaButtonListener listener) {
        if (listener == null) {
            mMediaBtnListeners.clear();
        } else if (mMediaBtnListeners.contains(listener)) {
            mMediaBtnListeners.remove(listener);
        }

        // Once no listeners remain the receiver is dropped; the next registerMediaButtonListener
        // adds it again.
        if (mMediaBtnListeners.isEmpty()) {
            mCarContext.unregisterReceiver(mMultimediaButtonsReceiver);
        }
    }

    private void notifyListeners(OnAudioFocusChangeListener listener, AudioFocus focus) {
        sLogger.d("notifyListeners(%s, %s)", listener, focus);

        // LOSS_TRANSIENT_CAN_DUCK and UNKNOWN trigger no callback, and onAudioFocusChange is never
        // called from here.
        switch (focus) {
            case GAIN:
            case GAIN_ON_LUM:
                listener.onPlay();
                break;
            case LOSS:
                listener.onStop();
                break;
            case LOSS_TRANSIENT:
                listener.onPause();
                break;
            default:
                break;
        }
    }

    private void registerAudioFocusChangedListener(String appId, OnAudioFocusChangeListener listener,
            StreamType streamType) {
        sLogger.d("registerAudioFocusChangedListener(%s, %s, %s)", appId,
                listener, streamType.toString());

        OnAudioFocusChangeListener[] listeners;

        if (mAudioFocusChangedListeners.containsKey(appId)) {
            listeners = mAudioFocusChangedListeners.get(appId);
        } else {
            // Two slots, one per ENTERTAINMENT and INTERRUPT. StreamType.UNKNOWN (ordinal 2) would
            // throw ArrayIndexOutOfBoundsException at the store below.
            listeners = new OnAudioFocusChangeListener[2];
            mAudioFocusChangedListeners.put(appId, listeners);
        }

        // Each app keeps one listener per stream; registering again replaces the previous one.
        listeners[streamType.ordinal()] = listener;
    }

    private void sendRequest(AudioFocusHolder audio) {
        sLogger.d("sendRequest(%s)", audio.toString());
        Intent i = audio.toIntent();
        // Every focus request, whatever the focus value, is sent under this single action.
        i.setAction(ACTION_CAR_AUDIO_FOCUS_REQUEST);
        // Sent as a plain broadcast through the Android context, not through CarContext.
        mCarContext.getAndroidContext().sendBroadcast(i);
    }
}
