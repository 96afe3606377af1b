/*
 * Tracks the car's text-to-speech engine state from the observed "hmi.tts" property and
 * rebroadcasts it as Android intents. The constructor registers a query receiver and starts
 * observing the property. Each change is parsed by SpeechHelper.convertFromJson, cached in
 * mSpeechEngineState and broadcast. A query broadcast is answered with the last cached state.
 * releaseObserver undoes the constructor by unregistering the receiver and destroying the
 * observer.
 */
package com.sysalio.connected.core.speech;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.internal.car.CdsObserver;
import com.sysalio.connected.internal.speech.SpeechManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * Observer handling the speech engine state based on the corresponding
 * properties (hmi.tts)
 */
public class CdsSpeechEngineObserver extends CdsObserver
{
    /**
     * Remains UNDEFINED until the first valid property update, so an early query is answered with
     * UNDEFINED's ordinal.
     */
    private SpeechManager.SpeechEngineState mSpeechEngineState = SpeechManager.SpeechEngineState.UNDEFINED;
    private final BroadcastReceiver mSpeechEngineQueryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            Intent status = new Intent("ACTION_TTS_ENGINE_NOTIFICATION");
            // The state travels as its enum ordinal, so receivers depend on the declaration order
            // of SpeechEngineState.
            status.putExtra("EXTRA_TTS_NOTIFICATION_STATE", mSpeechEngineState.ordinal());
            mCarContext.getAndroidContext().sendBroadcast(status);
        }
    };    

    /**
     * Constructs a new {@link CdsSpeechEngineObserver}.
     * 
     * @param carContext
     *            A valid {@link CarContext}.
     */
    public CdsSpeechEngineObserver(final CarContext carContext)
    {
        super(carContext);
        mCarContext.registerReceiver(mSpeechEngineQueryReceiver,new IntentFilter("ACTION_TTS_ENGINE_QUERY"));
        startObservingProperty("hmi.tts", 100);
    }

    /**
     * Sends a broadcast intent triggered by updated property values.
     */
    private void notifyStatusChanged(SpeechEngineInformation info) {        
        // The state is cached before broadcasting, so a query arriving after this update is
        // answered with the new state.
        mSpeechEngineState = info.state;
        // The action name carries the type as a suffix; type "UNDEFINED" gives
        // "ACTION_TTS_ENGINE_NOTIFICATION_UNDEFINED".
        final String action = "ACTION_TTS_ENGINE_NOTIFICATION_"+info.type;
        sLogger.d("Notify TTS status changed a=%s, s=%d", action, info.state.ordinal());
        Intent statusIntent = new Intent(action);
        statusIntent.putExtra("EXTRA_TTS_NOTIFICATION_STATE",info.state.ordinal());
        statusIntent.putExtra("EXTRA_TTS_NOTIFICATION_BLOCKS_COUNT",info.blocks);
        statusIntent.putExtra("EXTRA_TTS_NOTIFICATION_BLOCK_INDEX",info.currentBlock);
        mCarContext.getAndroidContext().sendBroadcast(statusIntent);
        // Only known types also get the generic notification, which carries just the state, in the
        // same form as the query reply.
        if (!info.type.equals("UNDEFINED"))
        {
            Intent statusIntent2 = new Intent("ACTION_TTS_ENGINE_NOTIFICATION");
            statusIntent2.putExtra("EXTRA_TTS_NOTIFICATION_STATE",info.state.ordinal());
            mCarContext.getAndroidContext().sendBroadcast(statusIntent2);
        }
        
    }

    @Override
    public void notifyValueChanged(String name, String value)
    {
        // The property name is matched case-insensitively; other properties are ignored.
        if ("hmi.tts".equalsIgnoreCase(name)) 
        {
            SpeechEngineInformation info = SpeechHelper.convertFromJson(value);
            // null comes back for malformed JSON or a reported error code; then nothing is
            // broadcast and the cached state stays.
            if (info != null)
            {
                sLogger.d(info.toString());
                notifyStatusChanged(info);
            }
        }
    }
    
    /**
     * Frees necessary resources to prepare destroying of the related
     * application.
     */
    public void releaseObserver()
    {
        // The receiver registered in the constructor is removed before the observer is destroyed.
        mCarContext.unregisterReceiver(mSpeechEngineQueryReceiver);
        destroy();
    }    
}
