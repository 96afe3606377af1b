/*
 * Keeps the music stream at full volume while in use, but gives way to the user's own level
 * whenever wired headphones are in. The user's level is captured when the object is built and
 * again by updateOldUsersVolume, and resetToUsersVolume puts that captured level back. A
 * headset-plug receiver sets the plugged flag and then either restores the user's level or raises
 * the volume to maximum. A flag makes registering and unregistering that receiver safe to repeat.
 */
package com.sysalio.connected.core.services.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * Manages the audio volume when connected over USB.
 */
public class UsbAudioVolumeHandler {
    private static final Logger sLogger = Logger.getLoggerWithContext(
            "connected.core.accessory.usb", "usb");

    private final AudioManager mAndroidAudioManager;

    private final Context mContext;
    /** Whether headphones are currently plugged in. */
    private boolean mAreHeadphonesPlugged = false;

    private final BroadcastReceiver mHeadphonesPlugEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent != null) {
                // A missing extra defaults to 0, so the broadcast is treated as an unplug and the
                // volume goes back to maximum.
                int state = intent.getIntExtra("state", 0);
                if (state == 1) {
                    sLogger.v("Headphones are PLUGGED");
                    mAreHeadphonesPlugged = true;
                    resetToUsersVolume();
                } else {
                    sLogger.v("Headphones are UNPLUGGED");
                    mAreHeadphonesPlugged = false;
                    setVolumeToMax();
                }
            }
        }
    };

    /**
     * Guards both directions: registering only once, and unregistering only when registered, since
     * Context throws IllegalArgumentException for a receiver it does not hold.
     */
    private boolean mHeadphonesPlugEventReceiverRegistered = false;

    // users volume, restored on detach or when headphones are plugged
    private int mUsersOldVolume;

    public UsbAudioVolumeHandler(Context context) {
        mContext = context;
        mAndroidAudioManager = (AudioManager)
                mContext.getSystemService(Context.AUDIO_SERVICE);
        // The first saved level, used by resetToUsersVolume until updateOldUsersVolume replaces
        // it.
        mUsersOldVolume = mAndroidAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        sLogger.v("user volume is %d", mUsersOldVolume);
    }

    public void registerHeadPhonePlugEventReceiver() {
        if (!mHeadphonesPlugEventReceiverRegistered) {
            mContext.registerReceiver(mHeadphonesPlugEventReceiver,
                    new IntentFilter(Intent.ACTION_HEADSET_PLUG));
            sLogger.v("HeadPhonePlugEventReceiver registered");
            mHeadphonesPlugEventReceiverRegistered = true;
        }
    }

    /**
     * Resets the volume to the volume the user had, e.g. when the accessory is detached or
     * headphones are plugged.
     */
    public void resetToUsersVolume() {
        sLogger.v("resetting volume to users old volume %d", mUsersOldVolume);
        // Flags of 0 apply the change without showing volume UI or playing a sound.
        mAndroidAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mUsersOldVolume, 0);
    }

    /**
     * Sets the music volume to maximum unless headphones are plugged in.
     */
    public void setVolumeToMax() {
        // The flag only changes while the receiver is registered, so AudioManager is also asked
        // directly about a wired headset.
        if (!mAreHeadphonesPlugged && !mAndroidAudioManager.isWiredHeadsetOn()) {
            int maxVolume = mAndroidAudioManager
                    .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            sLogger.v("setting volume to max %d", maxVolume);
            mAndroidAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }
    }

    public void unregisterHeadPhonePlugEventReceiver() {
        if (mHeadphonesPlugEventReceiverRegistered) {
            mContext.unregisterReceiver(mHeadphonesPlugEventReceiver);
            sLogger.v("HeadPhonePlugEventReceiver unregistered");
            mHeadphonesPlugEventReceiverRegistered = false;
        }
    }

    /**
     * Call this before setVolumeToMax; if it runs afterwards, the saved level is the maximum and
     * resetting no longer restores the user's volume.
     */
    public void updateOldUsersVolume() {
        mUsersOldVolume = mAndroidAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        sLogger.v("updating old user volume, volume is : %d", mUsersOldVolume);
    }
}
