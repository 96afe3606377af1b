/*
 * Connects the car audio service to a CarSdkSender. Construction fetches the audio manager from
 * the context and registers the focus listener for the entertainment stream under the application
 * name. Focus gains and play callbacks send onPlay and attach the media button listener, while
 * every other focus change, pause or stop sends onPause and detaches it. Button presses become
 * previous, next and seek calls on the sender, and the last button state is kept so a long-stop
 * can end the seek it belongs to. requestAudioFocus and release ask for and give up focus with the
 * same name, listener and stream.
 */
package com.sysalio.connected.core.car.hmi.audio;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.car.internal.remoting.gen.CarSdkSender;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.media.CarAudioManager;

/**
 * Class for AudioClient logic.
 */
public class AudioClient {
    private final CarContext mCarContext;

    private final CarSdkSender mSender;

    private CarAudioManager mAudioManager;


    /**
     * Null until the first button press, then overwritten after every press, including states the
     * switch ignores.
     */
    private CarAudioManager.MultimediaButtonState mLastMultimediaButtonState;

    private static final Logger sLogger = Logger.getLogger("connected.library.audio");

    /**
     * The callback method that is used to inform the listener.
     */
    private final CarAudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = new CarAudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(CarAudioManager.AudioFocus focusChange) {
            // Only GAIN and GAIN_ON_LUM count as a gain, and any other focus value takes the pause
            // branch.
            if (focusChange == CarAudioManager.AudioFocus.GAIN
                    || focusChange == CarAudioManager.AudioFocus.GAIN_ON_LUM) {
                sLogger.d("mAudioFocusChangeListener.onAudioFocusChange(%s) --> calling mSender.onPlay()", focusChange);
                mSender.onPlay();
                // mMediaButtonListener is declared after this field, but it is read only when the
                // callback runs, after construction has assigned it.
                mAudioManager
                        .registerMediaButtonListener(mMediaButtonListener);
            } else {
                sLogger.d("mAudioFocusChangeListener.onAudioFocusChange(%s) --> calling mSender.onPause()", focusChange);
                mSender.onPause();
                // Detaching here means button presses no longer reach the sender until a later
                // gain or play attaches the listener again.
                mAudioManager.unregisterMediaButtonListener(mMediaButtonListener);
            }

        }

        @Override
        public void onPause() {
            sLogger.d("mAudioFocusChangeListener.onPause() --> calling mSender.onPause()");
            mSender.onPause();
            mAudioManager.unregisterMediaButtonListener(mMediaButtonListener);
        }

        @Override
        public void onPlay() {
            sLogger.d("mAudioFocusChangeListener.onPlay() --> calling mSender.onPlay()");
            mSender.onPlay();
            mAudioManager.registerMediaButtonListener(mMediaButtonListener);
        }

        @Override
        public void onStop() {
            sLogger.d("mAudioFocusChangeListener.onStop() --> calling mSender.onPause()");
            mSender.onPause();
            mAudioManager.unregisterMediaButtonListener(mMediaButtonListener);
        }
    };

    /**
     * Callback that is called when media button get pressed.
     */
    private final CarAudioManager.OnMediaButtonListener mMediaButtonListener = new CarAudioManager.OnMediaButtonListener() {
        @Override
        public void onButtonPressed(CarAudioManager.MultimediaButtonState state) {
            switch (state) {
                case BTN_SKIP_DOWN:
                    sLogger.d("mMediaButtonListener.onButtonPressed(%s) --> calling mSender.onPlayerPrev()", state);
                    mSender.onPlayerPrev();
                    break;
                case BTN_SKIP_UP:
                    sLogger.d("mMediaButtonListener.onButtonPressed(%s) --> calling mSender.onPlayerNext()", state);
                    mSender.onPlayerNext();
                    break;
                case BTN_SKIP_LONG_DOWN:
                    sLogger.d("mMediaButtonListener.onButtonPressed(%s) --> calling mSender.onFastBackward()", state);
                    mSender.onFastBackward();
                    break;
                case BTN_SKIP_LONG_UP:
                    sLogger.d("mMediaButtonListener.onButtonPressed(%s) --> calling mSender.onFastForward()", state);
                    mSender.onFastForward();
                    break;
                case BTN_SKIP_LONG_STOP:
                    // A long-stop carries no direction, so the previous state picks it. For
                    // example, BTN_SKIP_LONG_UP followed by BTN_SKIP_LONG_STOP sends
                    // onFastForwardStopped. If the previous state was a short skip or is still
                    // null, nothing is sent.
                    if (mLastMultimediaButtonState == CarAudioManager.MultimediaButtonState.BTN_SKIP_LONG_DOWN) {
                        sLogger.d("mMediaButtonListener.onButtonPressed(%s) --> calling mSender.onFastBackwardStopped()", state);
                        mSender.onFastBackwardStopped();
                    } else if (mLastMultimediaButtonState == CarAudioManager.MultimediaButtonState.BTN_SKIP_LONG_UP) {
                        sLogger.d("mMediaButtonListener.onButtonPressed(%s) --> calling mSender.onFastForwardStopped()", state);
                        mSender.onFastForwardStopped();
                    }
                    break;
                default:
                    break;
            }

            // This runs after the switch so that the long-stop case compares against the earlier
            // press and not against this one.
            mLastMultimediaButtonState = state;
        }
    };

    /**
     * Constructor.
     * 
     * @param ctx
     *            The {@link CarContext} to be used for AudioClient.
     * @param sender
     *            The sender that is informed about playback changes.
     */
    public AudioClient(CarContext ctx, CarSdkSender sender) {
        sLogger.d("Constructor(%s)", ctx.getApplicationName());
        mCarContext = ctx;
        mSender = sender;
        // This must come after mCarContext is assigned, because initialize reads it for the
        // service and the application name.
        initialize();
    }

    /**
     * Initialize the audio client.
     */
    private void initialize() {
        sLogger.d("initialize()");
        // The service returned for this key is cast directly, so any other type would throw
        // ClassCastException here.
        mAudioManager = (CarAudioManager)
                mCarContext.getService("CAR_AUDIO_SERVICE");
        // This only registers the listener and does not request focus. Focus is requested
        // separately through requestAudioFocus.
        mAudioManager.registerLumListener(mCarContext.getApplicationName(),
                mAudioFocusChangeListener, CarAudioManager.StreamType.ENTERTAINMENT);
    }

    /**
     * Returns the {@link CarContext} to use for the {@link AudioClient}.
     * 
     * @return CarContext
     */
    public CarContext getContext() {
        return mCarContext;
    }

    /**
     * Release the audio focus requester and listener.
     */
    public void release() {
        sLogger.d("release(%s)", mCarContext.getApplicationName());
        // This passes the same application name, listener and stream type used in
        // requestAudioFocus and registerLumListener.
        mAudioManager.abandonAudioFocus(
                mCarContext.getApplicationName(), mAudioFocusChangeListener,
                CarAudioManager.StreamType.ENTERTAINMENT);
    }

    /**
     * Requests the audio focus.
     */
    public void requestAudioFocus() {
        sLogger.d("requestAudioFocus(%s)", mCarContext.getApplicationName());
        // The outcome is reported through mAudioFocusChangeListener, which forwards play or pause
        // to the sender.
        mAudioManager.requestAudioFocus(mCarContext.getApplicationName(),
                mAudioFocusChangeListener, CarAudioManager.StreamType.ENTERTAINMENT);
    }

}
