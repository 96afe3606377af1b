/*
 * Answers a car application query broadcast with one update broadcast per car application bundled
 * in the assets. onReceive accepts only the query action, and only when the requested brand and
 * app type match this library's settings and both the known-apps list and the requestor package
 * are present. processCarApplicationManifests then walks the asset folder "carapplications", skips
 * ignored ids, and loads each app's title and hash. It loads icons, actions and status only for
 * apps the requestor does not already know. The "basecore" folder, or one named like this package,
 * is fanned out by start3rdPartyUpdateService into one entry per folder under external storage.
 * Every entry goes out through startUpdateService as a broadcast limited to the requestor's
 * package.
 */
package com.sysalio.connected.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.sysalio.connected.AppType;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.internal.ui.resource.CarAssetManagerAndroid;
import com.sysalio.connected.internal.ui.resource.ICarAssetManager;
import com.sysalio.connected.car.util.Logger;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * BroadcastReceiver which answers car application queries with the info of the car
 * applications found in the assets.
 */
public class CarApplicationQueryReceiver extends BroadcastReceiver {
    /**
     * Shared by every instance of the receiver; each query, skipped app and update broadcast is
     * logged through it.
     */
    private static final Logger sLogger = Logger
            .getLogger("connected.library.appmanager");

    /**
     * App ids which are ignored when processing the manifests.
     */
    private static final String[] sIgnoredAppIds = {
            "applicationmanager",
            "audiomanager"
    };

    /**
     * Placeholder in the asset title that start3rdPartyUpdateService replaces, at each occurrence,
     * with the contents of a folder's title.txt.
     */
    private static final String APP_TITLE_TOKEN = "<APPTITLE>";
    /**
     * Placeholder replaced with the contents of category.txt, after the title placeholder has been
     * replaced.
     */
    private static final String APP_CATEGORY_TOKEN = "<CATEGORY>";

    /**
     * Matches the id against the ignore list without regard to case, so "AudioManager" is skipped
     * just like "audiomanager".
     */
    private boolean ignoreThisApp(String id) {
        boolean result = false;
        for (String appId : sIgnoredAppIds) {
            if (appId.equalsIgnoreCase(id)) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Known-app entries have the form "id" or "id:hash". An entry matches when its id equals appId
     * without regard to case, and either the app has no hash or the entry's hash equals it.
     * Example: with {"nav:abc"}, appId "NAV" and hash "ABC" give true, hash "xyz" gives false, and
     * a null hash gives true.
     */
    private boolean isKnownApp(String appId, String hashvalue,
            String[] knownApps) {
        for (String knownApp : knownApps) {
            String[] info = knownApp.split(":");
            if (info.length > 0) {
                if (appId.equalsIgnoreCase(info[0])
                        && hashvalue == null) {
                    return true;
                }
                // hashvalue cannot be null here: a null hash with a matching id has already
                // returned above, and a non-matching id short-circuits before the hash is read.
                if (appId.equalsIgnoreCase(info[0])
                        && info.length > 1 && hashvalue.equalsIgnoreCase(info[1])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads the car application manifests from the assets and broadcasts the
     * application info of each of them.
     *
     * @param context    a reference to the Android context.
     * @param knownApps  contains all known connected applications
     * @param requestor  the requestor's package name
     */
    private void processCarApplicationManifests(Context context, String[] knownApps,
            String requestor) {

        AssetManager am = context.getAssets();
        sLogger.d("processCarApplicationManifests for %s", requestor);
        try {
            // Extract the application id from the asset folder name.
            for (String carAppId : am.list("carapplications")) {
                if (ignoreThisApp(carAppId)) {
                    sLogger.d("processCarApplicationManifests ignoring appId %s",
                            carAppId);
                    continue;
                }

                // Taken once per app while the loop runs, so apps processed later carry later
                // timestamps.
                long timestamp = System.currentTimeMillis();
                byte[] appIcon = null;
                byte[] rhmiIcon = null;
                String mainAction = null;
                String settingsAction = null;
                String title = null;
                String status = null;
                String hashValue;

                // Load the application info.
                ICarAssetManager assetManager = new CarAssetManagerAndroid(context, carAppId);

                // The title may contain the APPTITLE and CATEGORY placeholders, which are filled
                // in only on the third-party path.
                title = assetManager.getCarApplicationInfo();
                hashValue = assetManager.getCarApplicationHashString();
                boolean isKnownApp = isKnownApp(carAppId, hashValue, knownApps);

                // For an app the requestor already knows with this hash, the icons, actions and
                // status stay null in the broadcast; only the title, hash and timestamp are
                // refreshed.
                if (!isKnownApp) {
                    appIcon = assetManager.getAppIcon();
                    rhmiIcon = assetManager.getRhmiAppIcon();
                    mainAction = assetManager.getCarApplicationMainAction();
                    settingsAction = assetManager.getCarApplicationSettingsAction();
                    status = assetManager.getCarApplicationInitialStatus();
                }

                // The "basecore" folder, or one named like this package, serves as a template:
                // instead of one broadcast under its own id, one is sent for each third-party
                // folder.
                if (carAppId.equalsIgnoreCase("basecore")
                    || carAppId.equalsIgnoreCase(context.getPackageName())) {
                    sLogger.d(
                            "processCarApplicationManifests for carapi appId %s, known = %s",
                            carAppId, isKnownApp);
                    // Send the application info.
                    start3rdPartyUpdateService(context, requestor, title, status,
                            Connected.sLauncherAction, mainAction, settingsAction, appIcon,
                            rhmiIcon, hashValue, timestamp);
                } else {
                    sLogger.d(
                            "processCarApplicationManifests for appId %s, known = %s",
                            carAppId, isKnownApp);
                    // Send the application info.
                    startUpdateService(context, requestor, carAppId, title, status,
                            Connected.sLauncherAction, mainAction, settingsAction, appIcon,
                            rhmiIcon, hashValue, timestamp, null);
                }
            }
        } catch (IOException e) {
            // An IOException ends the whole loop, so app folders after the failing one get no
            // broadcast.
            sLogger.w(e, "Error reading car application manifest(s).");
        }
    }

    /**
     * Looks at each subfolder of "sysalio" in the app-specific external files directory and builds
     * a variant of the template entry from it. The folder name becomes the app id. brand.txt can
     * exclude the folder, title.txt and category.txt fill the title placeholders, version.txt sets
     * the version, and icon.png replaces both icons. If the folder does not exist or is empty,
     * nothing is sent.
     */
    private void start3rdPartyUpdateService(Context context, String requestor,
            String title, String status, String launchAction, String mainAction,
            String settingsAction, byte[] appIcon, byte[] rhmiIcon,
            String hashValue, long timeStamp) {

        File externalStorage = context.getApplicationContext().getExternalFilesDir(null);
        File sysaLioFolder = new File(externalStorage, "/sysalio");
        if (sysaLioFolder.exists()) {
            File[] files = sysaLioFolder.listFiles();
            if (files != null && files.length > 0) {
                for (File f : files) {
                    String appName = f.getName();
                    sLogger.d("Appname = %s", appName);

                    // A folder is skipped only when brand.txt is read, its text differs from the
                    // accessory brand (case ignored) and is not "all". If the file is missing or
                    // cannot be read, the folder is kept.
                    File brandFile = new File(f, "brand.txt");
                    if (brandFile.exists()) {
                        try {
                            FileInputStream inputStream = new FileInputStream(brandFile);
                            // available() is used as the file size, and the file is read with a
                            // single call.
                            byte[] buffer = new byte[inputStream.available()];
                            inputStream.read(buffer);
                            inputStream.close();
                            String thirdPartyBrand = new String(buffer, "UTF-8");
                            if (!Connected.sAccessoryBrand.equalsIgnoreCase(thirdPartyBrand)
                                    && !thirdPartyBrand.equalsIgnoreCase("all")) {
                                sLogger.d("---> This app is NOT my brand %s == %s ", Connected.sAccessoryBrand, thirdPartyBrand);
                                continue;
                            } else {
                                sLogger.d("This app is for my brand %s == %s ", Connected.sAccessoryBrand, thirdPartyBrand);
                            }
                        } catch (Exception e) {
                            sLogger.e(e.getMessage());
                        }
                    }

                    File titleFile = new File(f, "title.txt");
                    // Starts from the template title, so without title.txt the placeholders remain
                    // as they were in the asset.
                    String newTitle = title;
                    if (titleFile.exists()) {
                        try {
                            FileInputStream inputStream = new FileInputStream(titleFile);
                            byte[] buffer = new byte[inputStream.available()];
                            inputStream.read(buffer);
                            inputStream.close();
                            String thirdPartyTitle = new String(buffer, "UTF-8");
                            if (title != null) {
                                // Example: template "<APPTITLE> - <CATEGORY>" with title.txt
                                // "Radio" gives "Radio - <CATEGORY>".
                                newTitle = title.replace(APP_TITLE_TOKEN, thirdPartyTitle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // "v1" is used when version.txt is missing or cannot be read. Non-template
                    // apps send a null version instead.
                    String version = "v1";
                    File versionFile = new File(f, "version.txt");
                    if (versionFile.exists()) {
                        try {
                            FileInputStream inputStream = new FileInputStream(versionFile);
                            byte[] buffer = new byte[inputStream.available()];
                            inputStream.read(buffer);
                            inputStream.close();

                            version = new String(buffer, "UTF-8");
                            sLogger.d("reading version.txt - returns %s", version);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    File categoryFile = new File(f, "category.txt");
                    if (categoryFile.exists()) {
                        try {
                            FileInputStream inputStream = new FileInputStream(categoryFile);
                            byte[] buffer = new byte[inputStream.available()];
                            inputStream.read(buffer);
                            inputStream.close();
                            // Continuing the example, category.txt "Media" turns "Radio -
                            // <CATEGORY>" into "Radio - Media".
                            newTitle = newTitle.replace(APP_CATEGORY_TOKEN, new String(buffer, "UTF-8"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    sLogger.d("Before loading icons ...");
                    File iconFile = new File(f, "icon.png");
                    // Both icons default to the template's icons, which are null when the template
                    // app was already known.
                    byte[] appIconBytes = appIcon;
                    byte[] rhmIcon = rhmiIcon;

                    if (iconFile.exists()) {
                        sLogger.d("Loading icons ...");
                        try {
                            FileInputStream inputStream = new FileInputStream(iconFile);
                            // The array is sized from the file length, then filled by a single
                            // read.
                            rhmIcon = new byte[(int) iconFile.length()];
                            inputStream.read(rhmIcon);
                            inputStream.close();

                            // The RHMI icon is kept when only the app icon fails to load.
                            try {
                                sLogger.d("Thirdparty appicon loading from %s", iconFile.getAbsolutePath());
                                // icon.png is read a second time into its own array, so the app
                                // icon and RHMI icon extras hold separate arrays with the same
                                // bytes.
                                iconFile = new File(f, "icon.png");
                                inputStream = new FileInputStream(iconFile);
                                appIconBytes = new byte[(int) iconFile.length()];
                                inputStream.read(appIconBytes);
                                inputStream.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                                appIconBytes = appIcon;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            appIconBytes = appIcon;
                            rhmIcon = rhmiIcon;
                        }
                    }

                    // Send the application info.
                    startUpdateService(context, requestor, appName, newTitle, status,
                            launchAction, mainAction, settingsAction, appIconBytes, rhmIcon,
                            hashValue, timeStamp, version);

                }
            }
        }
    }

    /**
     * Builds an "ACTION_UPDATE_SERVICE" broadcast describing one application and sends it. The
     * extras carry the id, title, actions, icons, status, hash, timestamp and version, plus this
     * package's name.
     */
    private void startUpdateService(Context context, String requestor,
            String id, String title, String status, String launchAction,
            String mainAction, String settingsAction, byte[] appIcon, byte[] rhmiIcon,
            String hashValue, long timeStamp, String version) {

        sLogger.d("startUpdateService() called with: requestorPkgName = [" + requestor
                + "], id = [" + id
                + "], appInfo = [" + title
                + "], hashValue = [" + hashValue
                + "], timeStamp = [" + timeStamp
                + "]");

        Intent intent = new Intent(
                "ACTION_UPDATE_SERVICE");
        // Restricts delivery to the package that sent the query.
        intent.setPackage(requestor);
        intent.putExtra(
                "EXTRA_APPLICATION_ID", id);
        intent.putExtra(
                "EXTRA_APPLICATION_INFO", title);
        // This is always this library's package, even for third-party entries whose id is a folder
        // name.
        intent.putExtra(
                "EXTRA_APPLICATION_PKG_NAME", context.getPackageName());
        intent.putExtra(
                "EXTRA_APPLICATION_LAUNCH_ACTION", launchAction);
        intent.putExtra(
                "EXTRA_APPLICATION_MAIN_ACTION", mainAction);
        intent.putExtra(
                "EXTRA_APPLICATION_SETTINGS_ACTION", settingsAction);
        intent.putExtra(
                "EXTRA_APPLICATION_APP_ICON", appIcon);
        intent.putExtra(
                "EXTRA_APPLICATION_RHMI_APP_ICON", rhmiIcon);
        // Sends the same RHMI icon array again under a second key.
        intent.putExtra(
                "EXTRA_APPLICATION_ICON", rhmiIcon);
        intent.putExtra(
                "EXTRA_APPLICATION_STATUS", status);
        intent.putExtra(
                "EXTRA_APPLICATION_HASHVALUE", hashValue);
        intent.putExtra(
                "EXTRA_APPLICATION_TIMESTAMP", timeStamp);
        intent.putExtra(
                "EXTRA_APPLICATION_VERSION", version);
        context.sendBroadcast(intent);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Hands the receiver, context and intent to the tracking helper before any filtering.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        sLogger.d("onReceive");

        if (intent.getAction().equals("com.sysalio.connected.app.ACTION_CAR_APPLICATION_QUERY")) {
            Bundle bundle = intent.getExtras();

            if (null != bundle) {
                String brand = bundle.getString("EXTRA_REQUESTED_BRAND");

                if (null != brand) {
                    // CarBrand.ALL accepts any requested brand. Otherwise the brand's string must
                    // match without regard to case.
                    if (Connected.sBrand == CarBrand.ALL
                            || brand.equalsIgnoreCase(Connected.sBrand.getBrand())) {
                        String appType = bundle.getString("EXTRA_REQUESTED_APP_TYPE");

                        if (null != appType) {
                            // AppType.UNKNOWN accepts any requested type. Otherwise the type
                            // strings must match without regard to case.
                            if (Connected.sAppType == AppType.UNKNOWN
                                    || appType.equalsIgnoreCase(Connected.sAppType.getType())) {
                                // The known-apps extra is read untyped and cast to String[]. If it
                                // or the requestor is missing, the query is dropped with no reply.
                                Object obj = bundle.get("EXTRA_KNOWN_APPS");
                                String requestor = bundle.getString("EXTRA_QUERY_REQUESTOR_PKG_NAME");

                                if (obj != null && requestor != null) {
                                    processCarApplicationManifests(context, (String[]) obj,
                                            requestor);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
