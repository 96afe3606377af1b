/*
 * On a package-removal broadcast that is not part of a replacement, deletes the app from
 * CarApplicationStore and removes its folder under the external "sysalio" directory. The work runs
 * in an AsyncTask, which returns a REMOVE_STATUS for onPostExecute to log.
 */
package com.sysalio.connected.core.car;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sysalio.connected.CarApplicationStore;
import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.io.IOException;

public class CarCorePackageRemovedReceiver extends BroadcastReceiver {

    private static final Logger sLogger = Logger.getLogger("connected.car." + "core");

    /**
     * Same canonical-prefix check as the registering receiver. The trailing separator keeps
     * sibling folders and the base itself out.
     */
    private static boolean isInsideFolder(File pBase, File pFile) {
        try {
            String basePath = pBase.getCanonicalPath() + File.separator;
            return pFile.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null-safe recursive delete that removes children before their parent.
     */
    private void rmrf(File pFolder) {
        if (pFolder == null) {
            return;
        }
        if (pFolder.isDirectory()) {
            // recursively delete everything
            File[] files = pFolder.listFiles();
            if (files != null) {
                for (File child : files) {
                    rmrf(child);
                }
            }
        }
        pFolder.delete();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // The package name is the scheme-specific part of the data URI, e.g. "package:com.a" gives
        // "com.a".
        String packageName = intent.getData().getSchemeSpecificPart();
        boolean isReplacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        // EXTRA_REPLACING marks a removal that is part of an update, so the app's data is kept.
        if (isReplacing) {
            sLogger.d("Application Package [%s] gets replaced - do nothing",
                    packageName);
        } else {
            RemoveAppTask task = new RemoveAppTask(context);
            task.execute(packageName);
        }
    }

    public class RemoveAppTask extends AsyncTask<String, Void, REMOVE_STATUS> {

        private Context context;

        private String appId;

        @Override
        public REMOVE_STATUS doInBackground(String... params) {
            // get appId from packageName
            String packageName = params[0];

            /* assuming appId == packageName */
            appId = packageName;
            // The store entry is deleted before any folder check, whatever status follows.
            CarApplicationStore.getInstance(context).deleteApp(appId);

            REMOVE_STATUS status = null;
            if (appId != null) {
                File baseFolder = new File(context.getApplicationContext()
                        .getExternalFilesDir(null), "/sysalio");
                File folder = new File(context.getApplicationContext()
                        .getExternalFilesDir(null), "/sysalio/" + appId);
                if (isInsideFolder(baseFolder, folder) && folder.exists()) {
                    sLogger.d("Removing directory %s for appId %s",
                            folder.getAbsolutePath(), appId);
                    rmrf(folder);
                    // OTHER means the folder still exists after rmrf, for example when some file
                    // could not be deleted.
                    status = folder.exists() ? REMOVE_STATUS.OTHER : REMOVE_STATUS.OK;
                } else {
                    status = REMOVE_STATUS.DIR_DOESNT_EXIST;
                }
            } else {
                status = REMOVE_STATUS.APP_ID_NULL;
            }
            return status;
        }

        @Override
        public void onPostExecute(REMOVE_STATUS result) {
            // Only OK and OTHER are logged; the other two statuses pass silently.
            switch (result) {
            case OK:
                sLogger.d("Directory removed for appId %s", appId);
                break;

            case OTHER:
                sLogger.d(
                        "Something went wrong while removing directory for appId %s", appId);
                break;

            case APP_ID_NULL:
                break;
            case DIR_DOESNT_EXIST:
                break;
            }
        }

        public RemoveAppTask(Context context) {
            this.context = context;
        }
    }

    /**
     * Outcome of doInBackground, handed to onPostExecute.
     */
    public enum REMOVE_STATUS {
        OK, DIR_DOESNT_EXIST, APP_ID_NULL, OTHER
    }
}
