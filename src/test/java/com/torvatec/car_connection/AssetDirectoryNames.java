package com.torvatec.car_connection;

import android.content.res.AssetManager;
import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

import java.io.IOException;
import java.util.Arrays;

/**
 * Android lists the names in an asset directory, a subdirectory by its name; Robolectric lists the
 * files under the subdirectories with their paths ("cdsbaseapp/app.json").
 */
@Implements(value = AssetManager.class, minSdk = Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
public class AssetDirectoryNames extends ShadowArscAssetManager14 {

    @Implementation
    protected static String[] nativeList(long ptr, String path) throws IOException {
        String[] names = ShadowArscAssetManager14.nativeList(ptr, path);
        return names == null ? null
                : Arrays.stream(names).map(name -> name.split("/")[0]).distinct().toArray(String[]::new);
    }
}
