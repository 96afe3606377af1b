package com.sysalio.connected.internal.ui.resource;

import android.content.Context;
import android.content.res.AssetManager;

import com.sysalio.connected.CarBrand;
import com.sysalio.connected.internal.remoting.etch.HMIType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides methods to locate necessary files for CarApp initialization.
 */
public abstract class ResourceLocator {

    protected final AssetManager mAssetManager;

    protected final String mCarApplicationId;

    protected final String mCategory;

    protected final Context mContext;

    protected Map<HMIType, String> mVersionFileNameMap;

    public ResourceLocator(Context context, String carApplicationId, AssetManager assetManager, String category) {
        mCarApplicationId = carApplicationId;
        mAssetManager = assetManager;
        mCategory = category;
        mContext = context;
        // ID6L has no file of its own and reuses the ID6 description.
        mVersionFileNameMap = new HashMap<HMIType, String>() {
            {
                put(HMIType.ID4, "ui_description_ID4.xml");
                put(HMIType.ID4PP, "ui_description_ID4PP.xml");
                put(HMIType.ID5, "ui_description_ID5.xml");
                put(HMIType.ID6, "ui_description_ID6.xml");
                put(HMIType.ID6L, "ui_description_ID6.xml");
            }
        };
    }

    /**
     * Opening the asset is the existence test, and the stream is closed straight away. Any
     * IOException, not just a missing file, counts as absent.
     */
    public boolean assetFileExists(String path) {
        InputStream is = null;
        try {
            is = mAssetManager.open(path);
            return true;
        } catch (IOException e) {
            return false;
        }
        finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Detects the correct resource directory for the given brand.<br>
     * This will return the "common" directory if no brand is given and
     * the "bmw" directory for {@link CarBrand#TOYOTA TOYOTA}.
     * 
     * @param carBrand
     *            The brand of the car
     * @return The resource directory for the given brand
     */
    public String brandToResourceDir(final CarBrand carBrand) throws AssertionError {
        // With no brand, the shared "common" directory is used.
        if (carBrand == null) {
            return "common" + File.separator;
        }

        switch (carBrand) {
        case BMW: // regular case
        case TOYOTA: // special case - Toyota has same resources like BMW
            return "bmw" + File.separator;
        case MINI: // regular case
            return "mini" + File.separator;
        case BMWi: // regular case
            return "bmwi" + File.separator;
        // A brand added to CarBrand but not listed here throws an AssertionError. This is an Error
        // and is not caught by handlers for Exception.
        default:
            throw new AssertionError("Unknown brand.");
        }
    }

    /**
     * This checks the file system, not the APK assets.
     */
    public boolean fileExists(String path) {
        final File file = new File(path);
        if (file.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Creates the path to the resource delivered with the car application. If
     * the resource does not exist inside the given folder, the brand specific
     * resource directly below the base path will be taken.
     * 
     * @param basePath path to the assets directory
     * @param folderPath path to the folder containing the resource inside the assets directory,
     *            ending with a "/"
     * @param fileName the name of the resource file
     * @param brand the car brand
     * @return the path to the resource delivered with the car application
     */
    public String getAssetPath(String basePath, String folderPath, String fileName, CarBrand brand) {
        // For example, basePath "a/", folderPath "icons/", MINI and "x.png" give
        // "a/icons/mini/x.png", falling back to "a/mini/x.png". The fallback path is returned
        // without checking that it exists.
        String brandSpecificPath = basePath + folderPath + brandToResourceDir(brand) + fileName;
        if (!assetFileExists(brandSpecificPath)) {
            brandSpecificPath = basePath + brandToResourceDir(brand) + fileName;
        }
        return brandSpecificPath;
    }

    public String getUiDescriptionFileNameFromVersion(HMIType hmiType) {
        // A null or unmapped HMI type falls back to the generic "ui_description.xml".
        if (hmiType != null && mVersionFileNameMap.containsKey(hmiType)) {
            return mVersionFileNameMap.get(hmiType);
        }
        return "ui_description.xml";
    }

    /**
     * Locates the AndroidManifest.xml of the given application ID.
     * 
     * @param carAppId The car application ID
     * @return The path to the application manifest or <code>null</code> if the path could not be determined
     */
    public abstract String locateManifestPath(String carAppId);

    /**
     * Locates the P7B file (key store) of the library.
     * 
     * @return The path to the library p7b file, or <code>null</code> if the path could not be determined.
     */
    public abstract String locateP7BFile();

    /**
     * Locates the resource database which contains resources like icons and images which can be
     * addressed using a resource id.
     * 
     * @param carAppId The car application ID
     * @return {@code String} The absolute file path of the resource db or <code>null</code> if path
     *         could not be found.
     */
    public abstract String locateResourceDB(String carAppId);

    /**
     * Locates the path of the HMI description file.
     * 
     * @param carAppId The car application ID
     * @param category The category of the car app
     * @param hmiVersion The version of the IHU
     * @return The absolute file path of the HMI description. If it couldn't be found, returns
     *         <code>null</code>
     */
    public abstract String locateUIDescription(String carAppId, String category, HMIType hmiVersion);

}
