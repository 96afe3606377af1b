package com.sysalio.connected.core.av;

import android.content.Context;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.car.util.Logger;

import de.torvatec.idrive.BMWRemoting;

public class AudioManagerCarApplication extends CarApplication {

   private static final Logger sLogger = Logger.getLogger("AUDIO_MANAGER");

   /**
    * Constructor of CarApplication with parameter.
    *
    * @param pAppId
    *           id of the app
    * @param pAppName
    *           name of the app
    * @param pAppCategory
    *           application category
    * @param pAppVersion
    *           version of the app
    * @param pContext
    *           the Android context
    * @param pRHMIAPIVersion
    *           the RHMI version
    */
   public AudioManagerCarApplication(String pAppId, String pAppName, String pAppCategory,
         String pAppVersion, Context pContext, BMWRemoting.RHMIVersion pRHMIAPIVersion) {
      super(pAppId, pAppName, pAppCategory, pAppVersion, pContext, pRHMIAPIVersion);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      InternalCarAudioManager.INSTANCE.initialize(this);
   }

   @Override
   public void onTerminate() {
      super.onTerminate();
      InternalCarAudioManager.INSTANCE.destroy(getApplicationName());
   }
}
