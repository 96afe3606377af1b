/*
 * Handles registration broadcasts from car apps on a single background thread. A broadcast is used
 * only if its extras carry an app id whose package is installed. The receiver stores the app's
 * connect and disconnect actions in preferences named after the app id and fills an app-info
 * template from the asset manager with the category and title. It then enqueues all of this with
 * icons, actions, status, hash and a timestamp to CarApplicationUpdateService. Finally it deletes
 * the app's folder under the external "sysalio" directory, limited to paths that resolve inside
 * that directory.
 */
package com.sysalio.connected.core.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sysalio.connected.Connected;
import com.sysalio.connected.car.app.BrandType;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.car.hmi.util.BrandConverter;
import com.sysalio.connected.core.services.application.CarApplicationUpdateService;
import com.sysalio.connected.internal.ui.resource.CarAssetManagerAndroid;
import com.sysalio.connected.internal.ui.resource.ICarAssetManager;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CarApplicationRegisteringReceiver extends BroadcastReceiver {

   /**
    * Placeholders in the asset app-info template. Example: a template containing "<APPTITLE>" with
    * the title extra "Radio" becomes the same text with "Radio" in its place.
    */
   private static final String APP_CATEGORY_TOKEN = "<CATEGORY>";

   private static final String APP_TITLE_TOKEN = "<APPTITLE>";

   /**
    * One worker thread per receiver instance: broadcasts it handles are processed one after
    * another, away from the caller's thread.
    */
   private final Executor mExecutor = Executors.newSingleThreadExecutor();

   private static final Logger sLogger = Logger
         .getLogger("connected.car.registeringbroadcastreceiver");

   /**
    * Scans the installed packages for an exact package-name match. Any exception during the scan
    * returns false, so the registration is ignored.
    */
   private boolean isAppInstalled(String pAppId, Context pContext) {
      boolean isAppInstalled = false;
      try {
         List<PackageInfo> packages = pContext.getPackageManager()
               .getInstalledPackages(PackageManager.GET_ACTIVITIES);

         for (PackageInfo packageInfo : packages) {
            if (packageInfo.packageName.equals(pAppId)) {
               isAppInstalled = true;
               break;
            }
         }
      } catch (Exception e) {
         sLogger.e(
               e,
               "isAppInstalled(): Exception occurred during check for installed Packages");
      }
      sLogger.d("isAppInstalled(%s) -> %h", pAppId, isAppInstalled);
      return isAppInstalled;
   }

   /**
    * If the id is null, the folder is absent or outside the base, or deletion left it behind, the
    * "no folder" message is logged.
    */
   private void removeFolder(Context pContext, String pAppId) {
      boolean removedSuccessfully = false;
      if (pAppId != null) {
         File baseFolder = new File(pContext.getExternalFilesDir(null), "/sysalio");
         File folder = new File(pContext.getExternalFilesDir(null), "/sysalio/"
               + pAppId);
         // Only a target that resolves inside the base folder is deleted. An id such as "../x"
         // resolves outside and is skipped.
         if (isInsideFolder(baseFolder, folder) && folder.exists()) {
            sLogger.d("Removing directory %s for appId %s", folder.getAbsolutePath(),
                  pAppId);
            rmrf(folder);
            removedSuccessfully = !folder.exists();
         }
      }
      if (removedSuccessfully) {
         sLogger.d("Directory removed for appId %s", pAppId);
      } else {
         sLogger.d("There is no folder on sdcard for appId %s", pAppId);
      }
   }

   private boolean isInsideFolder(File pBase, File pFile) {
      try {
         // The trailing separator stops a sibling such as ".../sysalio2" from matching the
         // ".../sysalio" prefix. It also rejects the base folder itself.
         String basePath = pBase.getCanonicalPath() + File.separator;
         return pFile.getCanonicalPath().startsWith(basePath);
      } catch (IOException e) {
         return false;
      }
   }

   /**
    * Deletes depth-first, because a directory must be empty before delete succeeds. listFiles
    * returns null on an I/O error, and then the children are skipped. Failures are not reported;
    * callers check exists() afterwards.
    */
   private void rmrf(File folder) {
      if (folder.isDirectory()) {
         // recursively delete everything
         File[] files = folder.listFiles();
         if (files != null) {
            for (File child : files) {
               rmrf(child);
            }
         }
      }
      folder.delete();
   }

   /**
    * Start the CarApplicationUpdateService to enqueue the update process.
    *
    * @param context
    * @param intent
    */
   private void startUpdateService(final Context context, final Bundle intent) {
      // onReceive has already checked this id for null before calling here.
      String appId = intent.getString("EXTRA_APPLICATION_ID");

      BrandType brandType = BrandType.ALL;
      BrandConverter.getBrandTypeFromCarBrand(Connected.sBrand);

      sLogger.d("startUpdateService - application " + appId + " is registering");
      String appVersion = intent.getString("EXTRA_APPLICATION_VERSION");

      // Missing actions default to the empty string and are stored in preferences named after the
      // app id.
      String connectBroadcast = intent.getString(
            "EXTRA_APPLICATION_CONNECT_RECEIVER_ACTION", "");

      String disconnectBroadcast = intent.getString(
            "EXTRA_APPLICATION_DISCONNECT_RECEIVER_ACTION", "");

      SharedPreferences settings = context.getSharedPreferences(appId,
            Context.MODE_PRIVATE);
      SharedPreferences.Editor editor = settings.edit();
      editor.putString("EXTRA_APPLICATION_CONNECT_RECEIVER_ACTION", connectBroadcast);
      editor.putString("EXTRA_APPLICATION_DISCONNECT_RECEIVER_ACTION", disconnectBroadcast);
      // commit is synchronous, so the actions are stored before the update work is enqueued.
      editor.commit();

      ICarAssetManager assetManager = new CarAssetManagerAndroid(context, "basecore");
      String appInfo = assetManager.getCarApplicationInfo();
      String mainAction = assetManager.getCarApplicationMainAction();
      String settingsAction = assetManager.getCarApplicationSettingsAction();
      String appStatus = assetManager.getCarApplicationInitialStatus();

      // replace substitutes every occurrence. A missing category or title extra turns the token
      // into an empty string.
      appInfo = appInfo.replace(APP_CATEGORY_TOKEN,
            intent.getString("EXTRA_APPLICATION_CATEGORY", ""));

      appInfo = appInfo.replace(APP_TITLE_TOKEN,
            intent.getString("EXTRA_APPLICATION_TITLE", ""));

      byte[] carIcon = intent.getByteArray("EXTRA_APPLICATION_APP_ICON");

      byte[] appIcon = intent.getByteArray("EXTRA_APPLICATION_APP_ICON");

      // The launcher action and timestamp come from this process, not from the registering app's
      // intent.
      String launcherAction = Connected.sLauncherAction;
      long appLastUpdate = System.currentTimeMillis();
      String hash = assetManager.getCarApplicationHashString();

      Intent serviceIntent = new Intent(context.getApplicationContext(),
            CarApplicationUpdateService.class);
      serviceIntent.putExtra("EXTRA_APPLICATION_ID", appId);
      serviceIntent.putExtra("EXTRA_APPLICATION_VERSION", appVersion);
      serviceIntent.putExtra("EXTRA_APPLICATION_INFO", appInfo);
      // This is the receiver's own package name, not the registering app's id.
      serviceIntent.putExtra("EXTRA_APPLICATION_PKG_NAME", context.getPackageName());
      serviceIntent.putExtra("EXTRA_APPLICATION_LAUNCH_ACTION", launcherAction);
      serviceIntent.putExtra("EXTRA_APPLICATION_MAIN_ACTION", mainAction);
      serviceIntent.putExtra("EXTRA_APPLICATION_SETTINGS_ACTION", settingsAction);
      serviceIntent.putExtra("EXTRA_APPLICATION_APP_ICON", carIcon);
      serviceIntent.putExtra("EXTRA_APPLICATION_RHMI_APP_ICON", appIcon);
      serviceIntent.putExtra("EXTRA_APPLICATION_ICON", appIcon);
      serviceIntent.putExtra("EXTRA_APPLICATION_STATUS", appStatus);
      serviceIntent.putExtra("EXTRA_APPLICATION_HASHVALUE", hash);
      serviceIntent.putExtra("EXTRA_APPLICATION_TIMESTAMP", appLastUpdate);

      CarApplicationUpdateService.enqueueWork(context, serviceIntent);

   }

   @Override
   public void onReceive(final Context context, final Intent intent) {
      PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
      // All checks, preference writes and file I/O run on the executor, so onReceive returns right
      // away.
      mExecutor.execute(new Runnable() {
         @Override
         public void run() {
            Bundle extras = intent.getExtras();
            // Broadcasts with no extras are dropped without a log entry.
            if (extras != null) {
               String appId = extras.getString("EXTRA_APPLICATION_ID");
               if (appId == null) {
                  sLogger.d("onReceive(): Received registering intent but appId == null");
               } else if (isAppInstalled(appId, context)) {
                  sLogger.w("onReceive(%s)", appId);
                  // The update is enqueued before the app's old folder is removed.
                  startUpdateService(context, extras);
                  removeFolder(context.getApplicationContext(), appId);
               } else {
                  sLogger.e(
                        "onReceive(): Received registering intent for appId %s but app is not installed. Going to ignore the intent",
                        appId);
               }
            }
         }
      });
   }
}
