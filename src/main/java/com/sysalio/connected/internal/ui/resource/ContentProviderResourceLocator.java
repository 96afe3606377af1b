/*
 * Resolves resources that a third-party car application serves through its own content provider:
 * it builds content URIs from the application id and checks that a resource exists by trying to
 * open it through the content resolver. The static exist check decides whether an application uses
 * this locator at all, by asking the provider root for its MIME type. getAssetPath prefers the
 * HMI-version subdirectory and falls back to the plain base path when the versioned file is
 * absent.
 */
package com.sysalio.connected.internal.ui.resource;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Log;

import com.sysalio.connected.CarBrand;
import com.sysalio.connected.car.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 
 * This locator resolves the location of a third party application's resources
 * located in a content provider.
 * 
 * The resources are accessed under the uri:
 * 
 * content://<application id>.provider/carapplications
 */
public class ContentProviderResourceLocator extends BaseCoreResourceLocator {
    /**
     * MIME type the provider root must report for exist to return true.
     */
    private final static String ASSETS_PROVIDER_TYPE = "assets_provider";

    private final static String TAG = "ContentProviderRL";
    
    private final static Logger sLogger = Logger
            .getLogger("connected.library.ui");

    /**
     * Uri string referencing the assets for this resource locator.
     */
    private final String mContentUri;
    
    public ContentProviderResourceLocator(Context context, String applicationId,
            AssetManager assetManager, String category) {
        super(context, applicationId, assetManager, category);
        
        mContentUri = constructContentUri(applicationId);
    }

    private static String constructContentBaseUri(String applicationId) {
        StringBuilder sb = new StringBuilder();
        sb.append("content://");
        sb.append(applicationId);
        sb.append(".provider");
        return sb.toString();
    }

    private static String constructContentUri(String applicationId) {
        StringBuilder sb = new StringBuilder();
        sb.append(constructContentBaseUri(applicationId));
        sb.append("/carapplications");
        sb.append("/");
        sb.append(applicationId);
        sb.append("/rhmi");
        return sb.toString();
    }

    public static boolean exist(Context ctx, String applicationId) {
        boolean res = false;
        
        String uriStr = constructContentBaseUri(applicationId);
        Uri uri = Uri.parse(uriStr);
        // The provider is queried only when the parsed URI has a non-empty authority; any
        // exception from getType leaves the result false.
        if (uri != null && uri.getAuthority() != null && !uri.getAuthority().equals("")) {
            try {
                String type = ctx.getContentResolver().getType(uri);
                res = type != null && type.equals(ASSETS_PROVIDER_TYPE);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "exist: ", e);
            } catch (Exception e) {
                Log.e(TAG, "exist: ", e);
            }
        }
        return res;
    }

    private boolean resourceExists(String uriStr) {
        boolean res = false;

        try {
            Uri fileUri = Uri.parse(uriStr);

            // continue if uri is correct
            try {
                // Existence is tested by opening the resource read-only and closing the descriptor
                // at once; a null descriptor or any exception counts as absent.
                AssetFileDescriptor afd = mContext.getContentResolver()
                        .openAssetFileDescriptor(fileUri, "r");
                if (afd != null) {
                    afd.close();
                    res = true;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            res = false;
        }

        return res;
    }

    @Override
    public boolean checkExist(String uri) {
        // Lowercases the whole URI, authority and path alike, before checking.
        return resourceExists(uri.toLowerCase());
    }

    @Override
    public boolean fileExists(String filename) {
        boolean res = false;
        try {
            // The base class check comes first; when it answers false or throws, the name is
            // retried as a content URI.
            res = super.fileExists(filename);
            if (!res) {
                res = resourceExists(filename);
            }
        } catch (Exception e) {
            res = resourceExists(filename);
        }
        return res;
    }

    @Override
    public String getAssetPath(String basePath, String hmiBasePath, String fileName,
            CarBrand carBrand) {
        StringBuilder sb = new StringBuilder();
        sb.append(basePath);
        sb.append(hmiBasePath);
        sb.append(brandToResourceDir(carBrand));
        sb.append(fileName);
        String hmiPath = sb.toString();
        // For base x/, version id5/ and file texts.zip, x/id5/ plus the brand directory plus
        // texts.zip is tried first; if that is missing, the path without id5/ is returned
        // unchecked.
        if (!assetFileExists(hmiPath)) {
            sb = new StringBuilder();
            sb.append(basePath);
            sb.append(brandToResourceDir(carBrand));
            sb.append(fileName);
            return sb.toString();
        }
        return hmiPath;
    }

    @Override
    public String getThirdPartyApplicationResourceDirectory() {
        return mContentUri;
    }

    @Override
    public String locateP7BFile() {
        StringBuilder sb = new StringBuilder();
        sb.append(constructContentBaseUri(mCarApplicationId));
        sb.append(File.separator);
        sb.append("carapplications");
        sb.append(File.separator);
        sb.append(mCarApplicationId);
        sb.append(File.separator);
        sb.append(mCarApplicationId);
        sb.append(".p7b");
        String resourceFilePath = sb.toString();
        sLogger.v("locateP7BFile: " + resourceFilePath);
        return resourceFilePath;
    }    
}
