/*
 * Process-wide manager that turns car audio-focus requests from apps into per-app audio
 * connections and focus state machines. initialize must run first: it stores the contexts, creates
 * the connection map and the shared interrupt state machine, registers a receiver for
 * focus-request broadcasts and fetches the car audio adapter. Broadcast requests pass through
 * onAudioFocusRequest to state-machine events, while handleOnAudioFocusRequest and
 * handleOnAudioFocusRelease act directly on a connection. notifyAudioFocusChanged saves the LUM
 * app id in shared preferences and rebroadcasts the change to the affected app. destroy
 * unregisters the receiver, destroys the connections and drops every reference, so initialize is
 * needed again before further use.
 */
package com.sysalio.connected.core.av;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import com.sysalio.connected.CarContext;
import com.sysalio.connected.core.car.media.lifecycle.AudioConnectionStatemachine;
import com.sysalio.connected.internal.media.AudioFocusHolder;
import com.sysalio.connected.internal.remoting.AudioAdapter;
import com.sysalio.connected.internal.remoting.CarConnection;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.media.CarAudioManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

public enum InternalCarAudioManager {

   /**
    * The single constant makes one instance per process, so the fields below are shared by every
    * caller of INSTANCE.
    */
   INSTANCE;

   private static final Logger sLogger = Logger.getLogger("connected.library.audio");

   /**
    * Entertainment state machines keyed by app id, created lazily in getStateMachine and emptied
    * in destroy.
    */
   private final Map<String, AudioConnectionStatemachine> mStateMachinesMap = new HashMap<String, AudioConnectionStatemachine>();
   /**
    * One state machine shared by all apps for INTERRUPT streams. It is created in initialize.
    */
   private AudioConnectionStatemachine mInterruptStateMachine;

   private CarContext mCarContext;
   private Context mAndroidContext;
   private CarConnection mCarConnection;
   private AudioAdapter mCarAudioAdapter;
   /**
    * Keyed by the app id joined with the stream type's string form, so one app can hold a separate
    * connection per stream type. The map is null until initialize runs.
    */
   private Map<String, AudioConnection> mAudioConnections;

   private BroadcastReceiver mAudioFocusRequestReceiver;

   /**
    * Create an AudioConnection if it does not exist yet.
    *
    * @param pAppId
    * @param pStreamType
    */
   private void createAudioConnection(String pAppId, CarAudioManager.StreamType pStreamType) {
      // A repeated request for the same app and stream keeps the existing connection and its state
      // instead of replacing it.
      if (!mAudioConnections.containsKey(pAppId + pStreamType)) {
         AudioConnection audioConnection = new AudioConnection(pAppId, mCarAudioAdapter,
               pStreamType);
         mAudioConnections.put(pAppId + pStreamType, audioConnection);
      }
   }

   /**
    * Reset audio focus. Called when AudioManager is terminating.
    */
   private void destroyConnections() {
      // Every connection gets its destroy call before the map is emptied.
      for (AudioConnection audioConnection : mAudioConnections.values()) {
         audioConnection.destroy();
      }
      mAudioConnections.clear();
   }

   /**
    * Return the audio connection, creating it first if requested, or null if it does not exist.
    *
    * @param pAppId
    * @param pStreamType
    * @param pIsCreate
    * @return
    */
   private AudioConnection getAudioConnection(String pAppId, CarAudioManager.StreamType pStreamType,
                                              boolean pIsCreate) {
      // With pIsCreate false an unknown pair yields null. With true the result is non-null, so
      // callers passing true skip the null check.
      if (pIsCreate) {
         createAudioConnection(pAppId, pStreamType);
      }
      return mAudioConnections.get(pAppId + pStreamType);
   }

   /**
    * Returns the saved LUM app id, or null when none has been saved.
    */
   private String getAudioLumApplication() {
      SharedPreferences settings = mAndroidContext.getSharedPreferences("PREFS_FILE",
            Context.MODE_PRIVATE);
      if (settings.contains("PREFS_AUDIO_LUM_APPID")) {
         return settings.getString("PREFS_AUDIO_LUM_APPID", "UNKNOWN_APP_ID");
      } else {
         return null;
      }
   }

   /**
    * Creates the connection if needed and starts LUM observation on it. No state-machine event is
    * sent for this focus value.
    */
   private void handleOnAudioFocusRegisterForLUM(final AudioFocusHolder pHolder) {
      AudioConnection focusConnection = getAudioConnection(pHolder.getAppId(),
            pHolder.getConnectionType(), true);
      focusConnection.startObservingLUM();
   }

   /**
    * Method called when an audio focus request is received.
    *
    * @param pHolder
    */
   private void onAudioFocusRequest(AudioFocusHolder pHolder) {
      // Focus values other than GAIN, LOSS and GAIN_ON_LUM are logged here and then ignored.
      sLogger.d("onAudioFocusRequest(%s)", pHolder.toString());
      // Auto accept/drop focus requests
      if (pHolder.getFocus() == CarAudioManager.AudioFocus.GAIN) {
         // Makes sure a connection exists for this app and stream before the state machine is told
         // about the request.
         createAudioConnection(pHolder.getAppId(), pHolder.getConnectionType());
         AudioConnectionStatemachine stateMachine = getStateMachine(
               pHolder.getConnectionType(), pHolder.getAppId());

         // The stream type is passed as its ordinal, so the state machine receives the constant's
         // declaration index rather than the enum.
         stateMachine.onFocusRequestEvent(pHolder.getAppId(),
               pHolder.getConnectionType().ordinal());
      } else if (pHolder.getFocus() == CarAudioManager.AudioFocus.LOSS) {
         // LOSS never creates a connection. For an unknown non-interrupt app, getStateMachine
         // still creates a new entertainment state machine.
         AudioConnectionStatemachine stateMachine = getStateMachine(
               pHolder.getConnectionType(), pHolder.getAppId());
         stateMachine.onFocusReleaseEvent(pHolder.getAppId(),
               pHolder.getConnectionType().ordinal());
      } else if (pHolder.getFocus() == CarAudioManager.AudioFocus.GAIN_ON_LUM) {
         handleOnAudioFocusRegisterForLUM(pHolder);
      }
   }

   /**
    * Register a broadcast receiver listening AudioFocusRequest broadcasts.
    */
   private void registerAudioFocusRequestReceiver() {
      // The receiver is kept in a field so that unregistering can pass the same instance.
      mAudioFocusRequestReceiver = new AudioFocusRequestReceiver();
      sLogger.d("registerAudioFocusRequestReceiver(mCarContext = %s, mAudioFocusRequestReceiver = %s)",
            mCarContext, mAudioFocusRequestReceiver);
      mCarContext.registerReceiver(mAudioFocusRequestReceiver,
            new IntentFilter("com.sysalio.connected.app.ACTION_CAR_AUDIO_FOCUS_REQUEST"));
   }

   /**
    * GAIN stores the id and LOSS removes it; any other focus value commits an unchanged editor.
    * commit writes synchronously, so the value is stored before notifyAudioFocusChanged
    * broadcasts.
    */
   private void saveAudioLumApplication(String pApplicationId, CarAudioManager.AudioFocus pAudioFocus) {
      SharedPreferences settings = mAndroidContext.getSharedPreferences("PREFS_FILE",
            Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      if (pAudioFocus == CarAudioManager.AudioFocus.GAIN) {
         editor.putString("PREFS_AUDIO_LUM_APPID", pApplicationId);
      } else if (pAudioFocus == CarAudioManager.AudioFocus.LOSS) {
         editor.remove("PREFS_AUDIO_LUM_APPID");
      }
      editor.commit();
   }

   /**
    * Unregister the AudioFocusRequest broadcast receiver.
    */
   private void unregisterAudioFocusRequestReceiver() {
      sLogger.d("unregisterAudioFocusRequestReceiver(mCarContext = %s, mAudioFocusRequestReceiver = %s)",
            mCarContext, mAudioFocusRequestReceiver);
      // If no receiver was ever registered, this does nothing. Exceptions from unregistering are
      // caught in destroy.
      if (mAudioFocusRequestReceiver != null) {
         mCarContext.unregisterReceiver(mAudioFocusRequestReceiver);
      }
   }

   /**
    * Called when AudioManager should be terminated.
    */
   public void destroy(String pAppId) {
      sLogger.d("destroy()");
      // Each cleanup step has its own try block, so a failure while unregistering still lets the
      // connections be destroyed.
      try {
         // Stop listening requests
         unregisterAudioFocusRequestReceiver();
      } catch (Exception e) {
         sLogger.e(e, "cannot unregister receiver");
      }

      try {
         destroyConnections();
      } catch (Exception e) {
         sLogger.e(e, "cannot abandon focus");
      }

      // Clean up
      mCarContext = null;
      // After these references are cleared, the other methods need initialize to run again.
      mAndroidContext = null;
      mCarAudioAdapter = null;
      mCarConnection = null;

      // The interrupt state machine is not cleared here; the next initialize replaces it.
      mStateMachinesMap.clear();
      mAudioConnections.clear();
   }

   public AudioConnectionStatemachine getStateMachine(CarAudioManager.StreamType streamType, String appId) {

      // For INTERRUPT the appId is ignored and all apps share one machine. Every other stream type
      // gets a per-app machine built with ENTERTAINMENT, whatever type was passed in.
      if (streamType.equals(CarAudioManager.StreamType.INTERRUPT)) {
         return mInterruptStateMachine;
      }

      if (!mStateMachinesMap.containsKey(appId)) {
         mStateMachinesMap.put(appId, new AudioConnectionStatemachine(
               CarAudioManager.StreamType.ENTERTAINMENT));
      }
      return mStateMachinesMap.get(appId);
   }

   /**
    * Log an error that occurred while switching the audio focus.
    *
    * @param oldAppId
    * @param newAppId
    * @param deactivatedAppId
    */
   public void handleAudioSwitchError(String oldAppId, String newAppId,
                                      String deactivatedAppId) {
      // Only logs; focus state is left as it is.
      sLogger.w("Error switching Audio Focus : oldAppId = %s; newAppId = %s; deactivatedAppId = %s",
                            oldAppId, newAppId, deactivatedAppId);
   }

   /**
    * Handle audio focus release by a method call.
    *
    * @param pAppId
    * @param pStreamType
    */
   public void handleOnAudioFocusRelease(String pAppId, CarAudioManager.StreamType pStreamType) {
      // Release never creates a connection, so releasing an unknown app and stream pair does
      // nothing.
      AudioConnection focusConnection = getAudioConnection(pAppId, pStreamType, false);
      if (focusConnection != null) {
         focusConnection.releaseAudioFocus();
      }
   }

   /**
    * Handle audio focus request by a method call.
    *
    * @param pAppId
    * @param pStreamType
    */
   public void handleOnAudioFocusRequest(String pAppId, CarAudioManager.StreamType pStreamType) {
      // A request creates the connection on demand, which lets requestAudioFocus be called without
      // a null check.
      AudioConnection focusConnection = getAudioConnection(pAppId, pStreamType, true);
      focusConnection.requestAudioFocus();
   }

   /**
    * Called when AudioManager is initializing, before the first audio focus
    * request.
    *
    */
   public void initialize(CarContext carContext) {
      sLogger.d("initialize(%s, carContext = %s)",
            carContext.getApplicationName(), carContext);

      mCarContext = carContext;
      mAndroidContext = carContext.getAndroidContext();
      // Each initialize starts with an empty map, so connections from an earlier session are not
      // reused.
      mAudioConnections = new HashMap<String, AudioConnection>();
      mInterruptStateMachine = new AudioConnectionStatemachine(CarAudioManager.StreamType.INTERRUPT);

      registerAudioFocusRequestReceiver();

      mCarConnection = carContext.getCarConnection();
      sLogger.d("mCarConnection = %s", mCarConnection);
      // The adapter is looked up by service name and cast. Connections created after this line
      // share it.
      mCarAudioAdapter = (AudioAdapter) mCarConnection
            .getService("AUDIO_ADAPTER");
      sLogger.d("mCarAudioAdapter = %s", mCarAudioAdapter);
   }

   /**
    * Notify audio focus has changed by an audioFocus change broadcast.
    *
    * @param pHolder
    */
   public void notifyAudioFocusChanged(AudioFocusHolder pHolder) {
      sLogger.d("notifyAudioFocusChanged(%s)", pHolder.toString());
      // A GAIN carrying the placeholder id, matched ignoring case, takes the saved LUM app id
      // instead. That id is null if none was saved.
      if (pHolder.getFocus() == CarAudioManager.AudioFocus.GAIN
            && pHolder.getAppId().equalsIgnoreCase("UNKNOWN_APP_ID")) {
         pHolder.setAppId(getAudioLumApplication());
      }

      // Saving happens after the substitution. Example: GAIN with "unknown_app_id" while prefs
      // hold "com.x" re-saves "com.x" and broadcasts with the suffix "com.x".
      saveAudioLumApplication(pHolder.getAppId(), pHolder.getFocus());

      Intent intent = pHolder.toIntent();
      // The action is suffixed with the app id, so only receivers registered for that app's action
      // match it.
      intent.setAction("com.sysalio.connected.app.ACTION_CAR_AUDIO_FOCUS_CHANGED_NOTIFICATION_" + pHolder.getAppId());
      mAndroidContext.sendBroadcast(intent);
   }

   /**
    * Notify application that a multimedia button has been pressed.
    *
    * @param pEvent
    */
   public void notifyMultimediaButtonEvent(int pEvent) {
      sLogger.d("notifyMultimediaButtonEvent(%s)", pEvent);
      // The action has no app-id suffix, and the event code is passed through unchanged.
      Intent intent = new Intent("com.sysalio.connected.app.ACTION_CAR_AUDIO_MULTIMEDIA_BUTTON_NOTIFICATION");
      intent.putExtra("EXTRA_MULTIMEDIA_BUTTON_EVENT", pEvent);
      mAndroidContext.sendBroadcast(intent);
   }

   /**
    * This class is used to listen for AudioFocusRequest broadcast intents
    */
   public class AudioFocusRequestReceiver extends BroadcastReceiver {
      /**
       * A private constructor means only the enclosing manager creates receivers.
       */
      private AudioFocusRequestReceiver() {
      }

      @Override
      public void onReceive(Context context, Intent intent) {
         PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
         // Builds the holder from the intent extras and feeds it into the same path as any other
         // focus request.
         AudioFocusHolder holder = new AudioFocusHolder(intent);
         onAudioFocusRequest(holder);
      }
   }
}
