/*
 * Builds the relative asset paths of the base core application under carapplications/basecore/,
 * for its manifest, its UI descriptions and its resource databases. Subclasses supply how a path
 * is checked for existence and where third-party resources live. locateResourceDB relies on both:
 * it tries a brand-specific folder first and falls back to a shared "common" folder. No P7B file
 * is located here, so locateP7BFile returns null.
 */
package com.sysalio.connected.internal.ui.resource;

import android.content.Context;
import android.content.res.AssetManager;

import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.internal.remoting.etch.HMIType;
import com.sysalio.connected.car.util.Logger;

import java.io.File;

/**
 * A {@link ResourceLocator} which locates the resources of the base core
 * application.
 *
 */
public abstract class BaseCoreResourceLocator extends ResourceLocator {
    private static final Logger sLogger = Logger
            .getLogger("connected.library.ui");

    /**
     * Initializes the super class with the given values.
     */
    public BaseCoreResourceLocator(Context context, String incommingId,
            AssetManager assetManager, String category) {
        super(context, incommingId, assetManager, category);
    }

    public abstract boolean checkExist(String fileName);

    public String getApplicationPath() {
        return "carapplications" + File.separator + "basecore" + File.separator;
    }

    public String getResourcePath() {
        return getApplicationPath() + "rhmi" + File.separator;
    }

    public abstract String getThirdPartyApplicationResourceDirectory();

    @Override
    public String locateManifestPath(String applicationId) {
        String u = getApplicationPath() + "Manifest.json";
        sLogger.v("ContentProviderResourceLocator: locateManifestPath: " + u);
        return u;
    }

    @Override
    public String locateP7BFile() {
        return null;
    }

    @Override
    public String locateResourceDB(String name) {

        // The folder is chosen from Connected.sAccessoryBrand. A null or empty brand gives no
        // folder, so the name sits directly under the resource directory. BMWi and TOYOTA are
        // matched ignoring case and are both sent to the BMW brand folder. Any other brand uses
        // its own name as the folder.
        String deviceType = "";
        if (Connected.sAccessoryBrand != null
                && !Connected.sAccessoryBrand.isEmpty()) {
            if (!CarBrand.BMWi.getBrand().equalsIgnoreCase(
                    Connected.sAccessoryBrand)
                    && !CarBrand.TOYOTA.getBrand().equalsIgnoreCase(
                            Connected.sAccessoryBrand)) {
                deviceType = Connected.sAccessoryBrand + File.separator;
            } else {
                deviceType = CarBrand.BMW.getBrand() + File.separator;
            }
        }

        String resourceDirectory = getThirdPartyApplicationResourceDirectory();
        String rezDbPath = resourceDirectory +
                File.separator + deviceType + name;
        // The path is checked with the subclass's checkExist. If nothing is there, the "common"
        // folder replaces the brand folder, and that path is returned without a second check.
        if (!checkExist(rezDbPath)) {
            rezDbPath = resourceDirectory +
                    File.separator + "common" + File.separator + name;
        }

        sLogger.v("locateResourceDB: " + rezDbPath);
        return rezDbPath;
    }

    @Override
    public String locateUIDescription(String aQueriedCarSdkVersion,
            String aQueriedApplicationId, HMIType aHmiType) {
        sLogger.v("locateUIDescription(%s, %s, %s) for %s",
                aQueriedCarSdkVersion,
                aQueriedApplicationId, aHmiType, mCarApplicationId);

        String rhmiBasePath = getResourcePath();

        String path = "";
        // With no application id, the single top-level ui_description.xml under the rhmi folder is
        // used. Otherwise the path runs through the inherited category in lower case, then the
        // application id, then the SDK version.
        if (aQueriedApplicationId == null || aQueriedApplicationId.isEmpty()) {
            path = rhmiBasePath + "ui_description.xml";
        } else {
            String sdkVersion = "";
            // A missing or empty SDK version falls back to Connected.sCarSdkMaxVersion.
            if (aQueriedCarSdkVersion == null || aQueriedCarSdkVersion.isEmpty()) {
                sdkVersion = Connected.sCarSdkMaxVersion + File.separator;
            } else {
                sdkVersion = aQueriedCarSdkVersion + File.separator;
            }

            path = rhmiBasePath + mCategory.toLowerCase() + File.separator + aQueriedApplicationId
                    + sdkVersion
                    + "ui_description.xml";
        }

        sLogger.v("locateUIDescription: " + path);
        return path;
    }
}
