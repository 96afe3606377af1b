/*
 * Saves updated connected-app information, delivered as intents, into the application store. Work
 * queued through enqueueWork reaches onHandleWork, which passes each non-null intent to updateDB.
 * updateDB reads the app's fields from the extras. For status, main and settings actions, both
 * icons and the RHMI version, an absent extra falls back to the stored value for the same id. The
 * merged record is written only when LocalizationManager reports that the app provides its
 * resources. Parcel errors while reading extras are logged, and that intent is dropped without
 * writing anything.
 */
package com.sysalio.connected.core.services.application;

import android.content.Context;
import android.content.Intent;
import android.os.BadParcelableException;
import android.os.ParcelFormatException;

import com.sysalio.connected.CarApplicationStore;
import androidx.core.app.JobIntentService;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.util.localization.LocalizationManager;

/**
 * Service used to save Connected App Updates.
 * CarApplicationStore is used to access / create / update the Application DB.
 * See {@link CarApplicationStore} for DB implementation details.
 */
public class CarApplicationUpdateService extends JobIntentService {

    private static final Logger sLogger = Logger.getLogger("connected.library.appmanager");

    private boolean mUpdateSucceeded = true;

    public static void enqueueWork(Context context, Intent work) {
        // Every enqueue for this class uses the same job id, 1001, which JobIntentService requires
        // for all work of one service class.
        enqueueWork(context, CarApplicationUpdateService.class, 1001, work);
    }

    private void updateDB(Intent intent) {
        String packageId = null;
        try {
            // packageId is declared before the try so the catch can log it; it is still null if
            // unparceling fails on this first read.
            packageId = intent.getStringExtra("EXTRA_APPLICATION_ID");
            String version = intent.getStringExtra("EXTRA_APPLICATION_VERSION");
            sLogger.d("onHandleIntent(): %s", packageId);

            String packageName = intent.getStringExtra("EXTRA_APPLICATION_PKG_NAME");
            String name = intent.getStringExtra("EXTRA_APPLICATION_INFO");
            String status = intent.getStringExtra("EXTRA_APPLICATION_STATUS");
            // A null status means the extra was absent, so the stored value is kept instead of
            // being overwritten with null. For example, an intent carrying only id and version
            // keeps the previous status, actions, icons and RHMI version.
            if (status == null) {
                status = CarApplicationStore.getInstance(this).getAppStatus(packageId);
            }
            // Unlike the fields with a fallback, the launch action, hash, name, package name and
            // version go to updateApp as read, null when absent.
            String lastLaunchAction = intent.getStringExtra("EXTRA_APPLICATION_LAUNCH_ACTION");
            String mainAction = intent.getStringExtra("EXTRA_APPLICATION_MAIN_ACTION");
            if (mainAction == null) {
                mainAction = CarApplicationStore.getInstance(this).getAppMainAction(packageId);
            }
            String settingsAction = intent.getStringExtra("EXTRA_APPLICATION_SETTINGS_ACTION");
            if (settingsAction == null) {
                settingsAction = CarApplicationStore.getInstance(this).getAppSettingsAction(packageId);
            }

            byte[] appIcon = intent.getByteArrayExtra("EXTRA_APPLICATION_APP_ICON");
            if (appIcon == null) {
                appIcon = CarApplicationStore.getInstance(this).getAppIcon(packageId);
            }

            byte[] launchIcon = intent.getByteArrayExtra("EXTRA_APPLICATION_RHMI_APP_ICON");
            if (launchIcon == null) {
                launchIcon = CarApplicationStore.getInstance(this).getRhmiAppIcon(packageId);
            }
            String hash = intent.getStringExtra("EXTRA_APPLICATION_HASHVALUE");
            // Last usage is stamped with the current time on every update, whatever the intent
            // carries.
            long lastUsage = System.currentTimeMillis();
            String rhmiVersion = intent.getStringExtra("EXTRA_RHMI_VERSION");
            if (rhmiVersion == null) {
                rhmiVersion = CarApplicationStore.getInstance(this).getRhmiVersion(packageId);
            }


            // The availability check runs after the record is assembled and decides whether it is
            // stored at all.
            boolean providesResources = LocalizationManager.checkAvailability(packageId, getApplicationContext());

            // Only apps providing their resources are stored
            if (providesResources && !CarApplicationStore.getInstance(this).updateApp(packageId, version,
                    packageName, name, status, appIcon, launchIcon, mainAction,
                    settingsAction, lastLaunchAction, hash, lastUsage, rhmiVersion)) {
                // Set only when the store is asked to update and reports failure; skipping a store
                // because no resources are provided leaves it true.
                mUpdateSucceeded = false;

            }
        } catch (ParcelFormatException | BadParcelableException e) {
            // Thrown while the extras are unparceled, so the whole update is skipped and the
            // stored record stays unchanged.
            sLogger.e(e, "onHandleIntent(): ignoring outdated car application info of %s", packageId);
        }
    }

    @Override
    public void onHandleWork(Intent intent) {

        // A null intent is ignored.
        if (intent != null) {
            updateDB(intent);
        }
    }
}
