package com.sysalio.connected.internal.ui.resource;

import android.content.Context;
import android.content.res.AssetManager;

import com.sysalio.connected.internal.remoting.etch.HMIType;

import java.io.File;

/**
 * Locates the resources a car application ships in this app's assets, under
 * "carapplications/&lt;appId&gt;/" (its Manifest.json, p7b and "rhmi/" databases and UI
 * descriptions).
 */
public class AppResourceLocator extends ResourceLocator {

    public AppResourceLocator(Context context, String carApplicationId, AssetManager assetManager,
            String category) {
        super(context, carApplicationId, assetManager, category);
    }

    private String getApplicationPath() {
        return "carapplications" + File.separator + mCarApplicationId + File.separator;
    }

    private String getResourcePath() {
        return getApplicationPath() + "rhmi" + File.separator;
    }

    /**
     * @param hmiBasePath the HMI version directory ("id5/" ...) or ""; its Manifest.json is taken
     *            when it exists, else the application's own
     */
    @Override
    public String locateManifestPath(String hmiBasePath) {
        if (hmiBasePath != null && !hmiBasePath.isEmpty()) {
            String versioned = getApplicationPath() + hmiBasePath + "Manifest.json";
            if (assetFileExists(versioned)) {
                return versioned;
            }
        }
        return getApplicationPath() + "Manifest.json";
    }

    @Override
    public String locateP7BFile() {
        return getApplicationPath() + mCarApplicationId + ".p7b";
    }

    @Override
    public String locateResourceDB(String name) {
        return getResourcePath() + name;
    }

    /**
     * @param name not used: an application has one UI description a HMI version
     * @param hmiBasePath the HMI version directory ("id5/" ...), or null for the plain one
     * @param hmiType picks the file name (ui_description_ID5.xml ...)
     */
    @Override
    public String locateUIDescription(String name, String hmiBasePath, HMIType hmiType) {
        String folder = hmiBasePath != null ? hmiBasePath : "";
        return getResourcePath() + folder + getUiDescriptionFileNameFromVersion(hmiType);
    }
}
