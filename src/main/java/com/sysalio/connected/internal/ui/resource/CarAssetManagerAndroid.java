/*
 * Resolves and opens the resources of one car application: its app.json and icons, the class and
 * activity names from its manifest, its GUI description, its .p7b file, and the text, image and
 * widget databases handed on as RhmiResource objects. init picks a ResourceLocator, either
 * content-provider based or app based, and fixes the application, rhmi and shared base paths.
 * Later calls build candidate paths from those bases, the HMI version subdirectory and brand
 * directories, then probe them through the locator. setHmiInfo should come before resources are
 * requested, because the version subdirectory, the PU number and the GUI description lookup all
 * read the stored HMIInfo and fall back to empty values while it is null.
 */
package com.sysalio.connected.internal.ui.resource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import com.sysalio.connected.CarApplication;
import com.sysalio.connected.CarApplicationStore;
import com.sysalio.connected.CarBrand;
import com.sysalio.connected.Connected;
import com.sysalio.connected.internal.remoting.etch.HMIInfo;
import com.sysalio.connected.internal.remoting.etch.HMIType;
import com.sysalio.connected.internal.util.ByteArrayHelper;
import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.ui.util.IOHelper;

import de.torvatec.idrive.BMWRemoting;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CarAssetManagerAndroid implements ICarAssetManager {

    /**
     * Base for app.json and icon.png, ending in a separator: init sets it to
     * carapplications/<id>/, or to the shared basecore directory for content-provider
     * applications; the four-argument constructor leaves it empty.
     */
    private String mApplicationPath;
    private AssetManager mAssetManager;
    /**
     * The rhmi subdirectory under mApplicationPath; it is the application's own base for databases
     * and for files opened by name.
     */
    private String mResourcePath;

    private final Context mContext;
    private final String mCarApplicationId;
    /**
     * Null until setHmiInfo is called; while null, lookups use no version subdirectory and an
     * empty PU number.
     */
    private HMIInfo      mHmiInfo;
    private final static Logger sLogger = Logger.getLogger("connected.library.ui");
    private ResourceLocator mResourceLocator;

    /**
     * Holds the last manifest that parsed successfully; getManifestParser replaces it on each
     * successful parse and returns the old value when opening fails.
     */
    private ManifestJsonParser mManifestJsonParser;

    /**
     * Shared rhmi directory under common_resources, searched alongside the application's own rhmi
     * directory.
     */
    private String mSdkResourcePath;

    /**
     * Category read from the application store and passed to the locator; stays null when the
     * store has no app info parser for this id.
     */
    private String mCategory;

    public CarAssetManagerAndroid(Context context, String applicationId) {
        mContext = context;
        mCarApplicationId = applicationId;
        // init reads mContext and mCarApplicationId, so both must be assigned first.
        init();
    }

    /**
     * Takes the locator and asset manager as given and skips init, so every base path is an empty
     * string and file names resolve relative to the asset root.
     */
    public CarAssetManagerAndroid(Context context, String appId, ResourceLocator locator,
            AssetManager assetManager) {
        mContext = context;
        mCarApplicationId = appId;
        mResourceLocator = locator;
        mAssetManager = assetManager;
        mApplicationPath = "";
        mResourcePath = "";
        mSdkResourcePath = "";
        mCategory = "";
    }

    /**
     * Creates a new path for the widgetdb zip file. Adds the PU number, e.g. abc_widgetdb.zip ->
     * abc_widgetdb_pu00.zip.
     * 
     * @param path The original path.
     * @param pu The PU number.
     * @return The new path.
     */
    public static String addPUToWidgetDBPath(String path, String pu) {
        String dotZip = ".zip";
        StringBuilder builder = new StringBuilder();
        // Cuts off the last four characters, so path must end with .zip and be at least four
        // characters long, otherwise substring throws; with an empty pu, "Nav_widgetdb.zip"
        // becomes "Nav_widgetdb_.zip".
        builder.append(path.substring(0, path.length() - dotZip.length()));
        builder.append("_");
        builder.append(pu);
        builder.append(dotZip);
        return builder.toString();
    }

    private List<RhmiResource> createRhmiResources(BMWRemoting.RHMIResourceType rhmiType,
                                                   List<String> filenames)
            throws IOException {
        List<RhmiResource> resources = new ArrayList<>();
        for (String filename : filenames) {
            // Names that cannot be opened are skipped, so the list can be shorter than filenames
            // or empty; the widget database fallbacks depend on that empty case.
            InputStream stream = openAssetFile(filename);
            if (stream != null) {
                // The checksum sidecar is optional: this stream is null when no .checksum file
                // sits next to the database.
                InputStream checksum = openAssetFile(filename + ".checksum");
                resources.add(new RhmiResource(rhmiType, stream, checksum, filename));
            }
        }
        return resources;
    }

    /**
     * Returns true when the file exists.
     */
    private boolean fileExists(String fileUri) {
        // Checks only the local file system, not the asset manager or a content provider.
        boolean file_exists = false;
        File f = new File(fileUri);

        if (f.exists()) {
            file_exists = true;
        } else {
            file_exists = false;
        }
        return file_exists;

    }

    /**
     * Return the complete application path.
     * 
     * @param filename the filename e.g. app.json
     * @return the path
     */
    private String getApplicationPath(String filename) {
        return mApplicationPath + filename;
    }

    /**
     * Opens the asset file if it exists else it returns null.
     *
     * @param fileName the filename to open.
     * @return the stream of the file.
     * @throws IOException
     */
    private InputStream getAssetFile(String fileName) throws IOException {
        InputStream result = null;
        try {
            // AssetManager.open fails for any name that is not among the packaged assets, content
            // URIs included, and execution then lands in the catch.
            result = mAssetManager.open(fileName);
        } catch (Exception e) {

            sLogger.v("getAssetFile: cannot open file " + fileName + " - "
                                        + Log.getStackTraceString(e));

            // Only content-provider locators retry the name as a content URI; when neither source
            // has the file, the caller gets null rather than an exception.
            if (mResourceLocator instanceof ContentProviderResourceLocator) {
                try {
                    Uri fileUri = Uri.parse(fileName);
                    AssetFileDescriptor afd = mContext.getContentResolver()
                            .openAssetFileDescriptor(fileUri, "r");
                    if (afd != null) {
                        result = new FileInputStream(afd.getFileDescriptor());
                    }
                } catch (Exception ex) {
                    sLogger.v("getAssetFile: Exception while open file");
                }
            }
        }

        return result;
    }

    /**
     * Gets the fully qualified class name, i.e. if a relative class name is provided. E.g.
     * .MyCarApplication would be converted into com.example.MyCarApplication depending on
     * the package name.
     * 
     * @param className the class name which can be a relative or fully qualified name.
     * @return the fully qualified class name.
     */
    private String getFullyQualifiedClassName(String className) {
        if (className.startsWith(".")) {
            // A missing manifest gives an empty package, so a relative name is returned still
            // starting with its dot.
            String appPackage = getManifestParser() != null ? getManifestParser().getPackage() : "";
            return appPackage + className;
        } else {
            return className;
        }
    }

    private ManifestJsonParser getManifestParser() {
        // The manifest is located per HMI version, so the result depends on the current mHmiInfo.
        String manifestBasePath = getHmiVersionPath();
        String manifestPath = mResourceLocator.locateManifestPath(manifestBasePath);

        try {
            // Parses the manifest again on every call, even when a parser is already cached.
            mManifestJsonParser = new ManifestJsonParser(mAssetManager.open(manifestPath));
        } catch (IOException e) {
            // The field is left as it was, so the method returns an earlier parse, possibly one
            // made for another HMI version, or null if none ever succeeded.
            sLogger.e("No Manifest.json file found (%s)", manifestPath);
        }
        return mManifestJsonParser;
    }

    /**
     * Get the PU number from the current HMI Info. If it is not available, an empty string is
     * returned.
     * 
     * @return the PU number.
     */
    private String getPUNumber() {
        if (mHmiInfo == null) {
            return "";
        }
        return mHmiInfo.getPU();
    }

    /**
     * Returns a list of Files from the RhmiResourceLocator for the given path.
     */
    private List<String> getResourceDbFilenames(String filename) {

        // Four base candidates: the rhmi directory unbranded and branded, then the shared
        // directory unbranded and branded.
        String filenameBrand = mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(), filename, null);
        String filenameBrandSpecific = mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(), filename, Connected.sBrand);
        String brandSpecific = mResourceLocator.getAssetPath(mSdkResourcePath, getHmiVersionPath(), filename, null);
        String commonResourceBrandSpecific = mResourceLocator.getAssetPath(mSdkResourcePath, getHmiVersionPath(), filename, Connected.sBrand);
        List<String> result;
        // A database path named by the locator takes priority: when it exists, it is the only
        // candidate.
        String p7bDirectedPath = mResourceLocator.locateResourceDB(filename);

        if (mResourceLocator.fileExists(p7bDirectedPath)) {
            result = Collections.singletonList(p7bDirectedPath);
        } else if (CarBrand.BMWi.getBrand().equalsIgnoreCase(Connected.sAccessoryBrand)) {
            result = Arrays.asList(brandSpecific, commonResourceBrandSpecific, filenameBrand, filenameBrandSpecific, mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(), filename, CarBrand.BMWi), p7bDirectedPath);
        } else if (CarBrand.TOYOTA.getBrand().equalsIgnoreCase(Connected.sAccessoryBrand)) {
            result = Arrays.asList(brandSpecific, commonResourceBrandSpecific, filenameBrand, filenameBrandSpecific, mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(), filename, CarBrand.BMW), p7bDirectedPath);
        } else {

            // Order matters: createRhmiResources keeps every candidate that opens, in list order,
            // so shared resources come before the application's own.
            result = Arrays.asList(brandSpecific, commonResourceBrandSpecific, filenameBrand, filenameBrandSpecific);
        }

        // Copied into an ArrayList because Arrays.asList and singletonList are fixed-size, and
        // getImageDbFileResources appends to the result.
        return new ArrayList<String>(result);
    }
    
    private ResourceLocator getResourceLocator() {
        ResourceLocator result = null;
        // The locator keeps mAssetManager and mCategory, so init must set both before calling
        // this.
        if (isContentProviderThirdPartyApplication()) {
            result = new ContentProviderResourceLocator(mContext, mCarApplicationId, mAssetManager, mCategory);
        } else {
            result = new AppResourceLocator(mContext, mCarApplicationId, mAssetManager, mCategory);
        }

        return result;
    }

    private void init() {
        // Must come before getResourceLocator, which hands mAssetManager to the new locator.
        mAssetManager = mContext.getAssets();

        boolean isProviderApplication = isContentProviderThirdPartyApplication();

        // get application category
        CarApplicationStore carApplicationStore = CarApplicationStore.getInstance(mContext);
        AppInfoJsonParser appInfoParser = carApplicationStore.getAppInfoParser(mCarApplicationId);
        mCategory = appInfoParser != null ? appInfoParser.getApplicationCategory() : null;

        mResourceLocator = getResourceLocator();

        // Content-provider applications read app.json and their icons from the shared basecore
        // directory, not from one named after the application id.
        if (isProviderApplication) {
            StringBuilder sb = new StringBuilder();
            sb.append("carapplications");
            sb.append(File.separator);
            sb.append("basecore");
            sb.append(File.separator);
            mApplicationPath = sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("carapplications");
            sb.append(File.separator);
            sb.append(mCarApplicationId);
            sb.append(File.separator);
            mApplicationPath = sb.toString();
        }

        // The rhmi directory always sits under whichever application base was chosen above.
        StringBuilder sb2 = new StringBuilder();
        sb2.append(mApplicationPath);
        sb2.append("rhmi");
        sb2.append(File.separator);
        mResourcePath = sb2.toString();

        StringBuilder sb3 = new StringBuilder();
        sb3.append("common_resources");
        sb3.append(File.separator);
        sb3.append("shared");
        sb3.append(File.separator);
        sb3.append("rhmi");
        sb3.append(File.separator);
        mSdkResourcePath = sb3.toString();

        sLogger.d("applicationId %s", mCarApplicationId);
    }
    
    private boolean isContentProviderThirdPartyApplication() {
        return ContentProviderResourceLocator.exist(mContext, mCarApplicationId);
    }

    /**
     * Returns the InputStream for the given filename if it can be found.
     * 
     * @param fileName the filename to open
     * @return the InputStream
     * @throws IOException If the asset manager cannot handle the arguments.
     */
    private InputStream openAssetFile(String fileName) throws IOException {
        InputStream result = null;
        
        // For content-provider applications, names with a URI authority go through the content
        // resolver, and names without one are treated as packaged assets.
        if (mResourceLocator instanceof ContentProviderResourceLocator) {
            Uri fileUri = Uri.parse(fileName);
            // check if uri is correct
            if (fileUri != null && fileUri.getAuthority() != null && !fileUri.getAuthority().equals("")) {
                AssetFileDescriptor afd = mContext.getContentResolver()
                        .openAssetFileDescriptor(fileUri, "r");
                if (afd != null) {
                    // A zero-length descriptor counts as missing and yields null.
                    if (afd.getLength() != 0) {
                        result = new FileInputStream(afd.getFileDescriptor());
                    }
                }
            } else if (mResourceLocator.assetFileExists(fileName)) {
                // A path with no authority is the core's own packaged asset (its image databases).
                result = getAssetFile(fileName);
            }
        } else if (mResourceLocator.assetFileExists(fileName)) {
            sLogger.d("openAssetFile(%s) -> exists", fileName);
            result = getAssetFile(fileName);
        } else {
            // When the locator does not find the name as an asset, it is tried as a plain
            // file-system path; a missing file yields null.
            sLogger.d("loading asset file from %s", fileName);
            File assetFile = new File(fileName);
            if (assetFile.exists()) {
                sLogger.d("asset file exists (%s) -> adding", fileName);
                result = new FileInputStream(assetFile);
            }
        }
        return result;
    }

    /**
     * Opens each name in order and drops those that yield null, so the result can be shorter than
     * urlList.
     */
    private List<InputStream> openAssetFiles(List<String> urlList) throws IOException {
        List<InputStream> result = new ArrayList<>();

        sLogger.d("appId: %s - openAssetFiles(%s)", mCarApplicationId, urlList);

        for (String fileName : urlList) {
            InputStream stream = openAssetFile(fileName);
            if (stream != null) {
                result.add(stream);
            }
        }

        return result;
    }

    public String calculateMD5Hash(String str) {
        if (str == null) {
            return null;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so the hash of non-ASCII input depends
            // on that charset.
            md.update(str.getBytes());

            byte[] byteData = md.digest();

            // Signum 1 makes the digest non-negative, but toString(16) drops leading zeros: a
            // digest starting with byte 0x0a gives 31 hex digits, and the format call pads it back
            // to 32 with a leading zero.
            BigInteger hash = new BigInteger(1, byteData);
            String hashString = hash.toString(16);

            return String.format("%32s", hashString).replace(' ', '0');
        } catch (NoSuchAlgorithmException nsae) {
            // Returns null when MD5 is unavailable, the same as for null input.
            return null;
        }
    }

    public Function<String, List<String>> existingFiles() {
        return new Function<String, List<String>>() {
            @Override
            public List<String> apply(String pattern) {
                List<String> result = new ArrayList<>();
                // Counts from 1 and stops at the first missing number: with images-1.zip and
                // images-2.zip present and images-3.zip absent, the pattern images-%d.zip yields
                // those two, and an images-4.zip is never reached.
                for (int i = 1;; i++) {
                    String currentPath = String.format(pattern, i);
                    if (!mResourceLocator.assetFileExists(currentPath)) {
                        break;
                    }
                    sLogger.d("adding " + currentPath + " as imagedb");
                    result.add(currentPath);
                }
                return result;
            }
        };
    }

    @Override
    public byte[] getAppIcon() {
        try {
            // Reads icon.png from the application base, not from the rhmi directory; returns null
            // when the file is absent or unreadable.
            InputStream is = getAssetFile(mApplicationPath + "icon.png");
            if (is != null) {
                return ByteArrayHelper.toByteArray(is);
            }
        } catch (IOException e) {
            sLogger.w("Failed to access car application app icon %s%s", mApplicationPath,
                    "icon.png");
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Class<? extends CarApplication> getApplicationClass() throws ClassNotFoundException {
        // Without a manifest the class name is empty; a null name from the parser makes the method
        // return null without loading anything.
        String className = getManifestParser() != null ? getManifestParser().getApplicationClass()
                : "";
        Class<? extends CarApplication> result = null;

        if (className != null) {
            Class<?> intermediate = Class
                                        .forName(getFullyQualifiedClassName(className));
            // asSubclass throws ClassCastException when the loaded class does not extend
            // CarApplication.
            result = (Class<? extends CarApplication>) intermediate
                                                           .asSubclass(CarApplication.class);
        }
        return result;
    }

    @Override
    public List<String> getCarActivities() {
        List<String> activities = new ArrayList<>();
        if (getManifestParser() != null) {

            // The list returned by the parser is rewritten in place with fully qualified names.
            activities = getManifestParser().getActivities();
            for (int i = 0; i < activities.size(); i++) {
                activities.set(i, getFullyQualifiedClassName(activities.get(i)));
            }
        }

        sLogger.d("%s CarAcivity(s) found in the manifest file", activities.size() + "");
        return activities;
    }

    @Override
    public String getCarApplicationHashString() {
        // Hashes the raw app.json text, and passes on null when app.json cannot be read.
        return this.calculateMD5Hash(getCarApplicationInfo());
    }

    @Override
    public String getCarApplicationInfo() {
        String result = null;
        try {
            // Opened straight from the asset manager, so for content-provider applications this
            // reads the shared basecore app.json, not one served by the provider.
            InputStream is = mAssetManager.open(mApplicationPath + "app.json");
            result = IOHelper.readString(is);
        } catch (IOException e) {
            sLogger.i("app.json of applicationId %s does not exist or could not be read",
                    mCarApplicationId);
        }

        return result;
    }

    @Override
    public String getCarApplicationInitialStatus() {
        return getManifestParser() != null ? getManifestParser().getInitialStatus() : null;
    }

    @Override
    public String getCarApplicationMainAction() {
        return getManifestParser() != null ? getManifestParser().getMainAction() : null;
    }

    @Override
    public String getCarApplicationSettingsAction() {
        return getManifestParser() != null ? getManifestParser().getSettingsAction() : null;
    }

    @Override
    public List<RhmiResource> getCustomWidgetDbFileResources() throws IOException {

        // Four names are tried in order, stopping at the first that yields any resource: for id
        // "Nav" and PU "pu00" they are Nav_widgetdb_pu00.zip, Nav_widgetdb.zip, nav_widgetdb.zip,
        // then the generic widgetdb.zip.
        String widgetDb = mCarApplicationId + "_widgetdb.zip";
        String puSpecificWidgetZipFile = addPUToWidgetDBPath(widgetDb, getPUNumber());
        List<RhmiResource> result = createRhmiResources(BMWRemoting.RHMIResourceType.WIDGETDB, getResourceDbFilenames(puSpecificWidgetZipFile));

        if (result.isEmpty()) {
            result = createRhmiResources(BMWRemoting.RHMIResourceType.WIDGETDB, getResourceDbFilenames(widgetDb));
        }

        if (result.isEmpty()) {
            result = createRhmiResources(BMWRemoting.RHMIResourceType.WIDGETDB, getResourceDbFilenames(widgetDb.toLowerCase()));
        }

        if (result.isEmpty()) {
            result = createRhmiResources(BMWRemoting.RHMIResourceType.WIDGETDB, getResourceDbFilenames("widgetdb.zip"));
        }

        return result;
    }

    public String getHmiVersionPath() {
        HMIType hmiType = mHmiInfo != null ? mHmiInfo.getType() : null;
        
        // Absent HMI info and unlisted types both give an empty string, so paths then have no
        // version subdirectory; ID4PP shares id4/ and ID6L shares id6/.
        if (hmiType != null) {
            switch (hmiType) {
            case ID4:
            case ID4PP:
                return "id4" + File.separator;
            case ID5:
                return "id5" + File.separator;
            case ID6:
            case ID6L:
                return "id6" + File.separator;
            default:
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Returns the image database resources, i.e. the images.zip files and the numbered
     * images-N.zip files.
     * 
     * @return a List of the image resources.
     */

    @Override
    public List<RhmiResource> getImageDbFileResources() throws IOException {
        // getResourceDbFilenames returns a mutable list, so the numbered databases can be appended
        // after the images.zip candidates.
        List<String> imageResources = getResourceDbFilenames("images.zip");

        for (String iterablePath : numberedImageDbFiles()) {
            imageResources.add(iterablePath);
        }

        return createRhmiResources(BMWRemoting.RHMIResourceType.IMAGEDB, imageResources);
    }

    @Override
    public byte[] getRhmiAppIcon() {
        try {
            // Looks in the rhmi directory, unlike getAppIcon, which uses the application base.
            InputStream is = getAssetFile(mResourcePath + "icon.png");
            if (is != null) {
                return ByteArrayHelper.toByteArray(is);
            }
        } catch (IOException e) {
            sLogger.w("Failed to access car application icon %s%s", mApplicationPath,
                    "icon.png");
        }
        return null;
    }

    @Override
    public List<RhmiResource> getTextDbFileResources() throws IOException {
        // Text databases use only the candidates from getResourceDbFilenames; there are no
        // numbered variants.
        return createRhmiResources(BMWRemoting.RHMIResourceType.TEXTDB, getResourceDbFilenames("texts.zip"));
    }

    public Iterable<String> numberedImageDbFiles() throws IOException {
        List<String> potentialPaths = new ArrayList<>();
        
        // Builds patterns holding a %d placeholder; the two special accessory brands add one more
        // brand directory, and every branch then gets the two shared-directory patterns.
        if (CarBrand.BMWi.getBrand().equalsIgnoreCase(Connected.sAccessoryBrand)) {
            potentialPaths = new ArrayList<>();
            potentialPaths.add(mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(), "images-%d.zip", null));
            potentialPaths.add(mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(), "images-%d.zip", Connected.sBrand));
            potentialPaths.add(mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(), "images-%d.zip", CarBrand.BMWi));
        } else if (CarBrand.TOYOTA.getBrand().equalsIgnoreCase(Connected.sAccessoryBrand)) {
            potentialPaths = new ArrayList<>();
            potentialPaths.add(
                    mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(),
                            "images-%d.zip", null));
            potentialPaths
                    .add(mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(),
                            "images-%d.zip", Connected.sBrand));
            potentialPaths.add(mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(),
                            "images-%d.zip", CarBrand.BMW));
        } else {
            potentialPaths.add(mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(), "images-%d.zip", null));
            potentialPaths.add(mResourceLocator.getAssetPath(mResourcePath, getHmiVersionPath(), "images-%d.zip", Connected.sBrand));
        }
        potentialPaths.add(mResourceLocator.getAssetPath(mSdkResourcePath, getHmiVersionPath(), "images-%d.zip", null));
        potentialPaths.add(mResourceLocator.getAssetPath(mSdkResourcePath, getHmiVersionPath(), "images-%d.zip", Connected.sBrand));

        Function<String, List<String>> existingFiles = existingFiles();

        List<String> resultFiles = new ArrayList<>();

        // Each pattern is expanded on its own, so results are grouped by pattern in list order,
        // and a path produced by two patterns appears twice.
        for (String filename : potentialPaths) {
            for (String imageDbNumber : existingFiles.apply(filename)) {
                resultFiles.add(imageDbNumber);
            }
        }

        return resultFiles;
    }

    @Override
    public InputStream open(String fileName) throws IOException {
        // This candidate lies outside rhmi and is checked first, so a file in the application base
        // shadows every rhmi variant.
        String fullCarApplicationPath = getApplicationPath(fileName);
        String fullAppPath = mResourceLocator.getAssetPath(
                mResourcePath, getHmiVersionPath(), fileName, null);
        String fullBrandPath = mResourceLocator.getAssetPath(
                mResourcePath, getHmiVersionPath(), fileName, Connected.sBrand);
        String fullBMWBasePath = mResourceLocator.getAssetPath(
                mResourcePath, getHmiVersionPath(), fileName, CarBrand.BMWi);
        String fullToyotaPath = mResourceLocator.getAssetPath(
                mResourcePath, getHmiVersionPath(), fileName, CarBrand.BMW);

        sLogger.d("open() attempting to open %s", fullCarApplicationPath);

        // Lookup order: application base, branded rhmi, the extra brand directory for the two
        // special accessory brands, then unbranded rhmi; null when none exists.
        if (mResourceLocator.assetFileExists(fullCarApplicationPath)) {
            return getAssetFile(fullCarApplicationPath);
        } else if (mResourceLocator.assetFileExists(fullBrandPath)) {
            return getAssetFile(fullBrandPath);
        } else if (CarBrand.BMWi.getBrand().equalsIgnoreCase(Connected.sAccessoryBrand)
                && mResourceLocator.assetFileExists(fullBMWBasePath)) {
            return getAssetFile(fullBMWBasePath);
        } else if (CarBrand.TOYOTA.getBrand().equalsIgnoreCase(Connected.sAccessoryBrand)
                && mResourceLocator.assetFileExists(fullToyotaPath)) {
            return getAssetFile(fullToyotaPath);
        } else if (mResourceLocator.assetFileExists(fullAppPath)) {
            return getAssetFile(fullAppPath);
        } else {
            sLogger.d(
                    "Could not find file %s, neither under brand specific path %s nor under brand unspecific path %s nor bmw path %s",
                    fileName, fullBrandPath, fullAppPath, fullBMWBasePath);
            return null;
        }
    }

    @Override
    public InputStream openGuiDescriptionFile(String name)
            throws IOException {
        String manifestBasePath = getHmiVersionPath();
        @SuppressWarnings("null")
        HMIType hmiType = mHmiInfo != null ? mHmiInfo.getType() : null;
        // Tries the versioned description first; if that file does not exist, it looks up again
        // with neither version path nor type and opens that result without another existence
        // check, so getAssetFile may return null.
        String uiDescriptionPath = mResourceLocator.locateUIDescription(name, manifestBasePath, hmiType);
        if(!mResourceLocator.assetFileExists(uiDescriptionPath)) {
            uiDescriptionPath = mResourceLocator.locateUIDescription(name, null, null);
        }
        sLogger.d("GUI file ui_description loading from %s" , uiDescriptionPath);
        return getAssetFile(uiDescriptionPath);
    }

    @Override
    public InputStream openP7BFile() throws IOException {
        List<String> urlList = new ArrayList<>();
        // Only one path is queried, so at most one stream comes back.
        urlList.add(mResourceLocator.locateP7BFile());
        InputStream result;
        List<InputStream> streams = openAssetFiles(urlList);

        if (streams != null && streams.size() > 0) {
            result = streams.get(0);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Affects every later version-path lookup and the PU number; the cached manifest parser is
     * replaced only on the next successful parse.
     */
    public void setHmiInfo(HMIInfo hmiInfo) {
        mHmiInfo = hmiInfo;
    }

    public boolean uiDescriptionExists() {
        boolean result = false;
        try {
            // Lists the packaged rhmi directory directly, bypassing the locator, so resources
            // served only by a content provider are not seen here.
            String[] list = mAssetManager.list(mApplicationPath + "rhmi");
            if (list.length > 0) {
                for (String filename : list) {
                    // Stops at the first name containing ui_description; an empty listing leaves
                    // the result false.
                    result = filename.contains("ui_description");
                    if (result) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            sLogger.w(e.getMessage());
        }
        sLogger.d("uiDescriptionExists() returns " + result);
        return result;
    }

    /**
     * Minimal one-argument function type returned by existingFiles; declaring equals here adds no
     * requirement beyond Object's.
     */
    public interface Function<F, T> {
        T apply(F from);

        boolean equals(Object o);
    }
}
