package app.support

import android.content.Context
import java.io.InputStream

/**
 * Utility for reading arbitrary asset files from the app's assets directory.
 *
 */
object AssetReader {
    
    /**
     * Reads the entire contents of an asset file as a byte array.
     * 
     *
     * @param context The Android context used to access assets
     * @param fileName Name of the asset file to read
     * @return ByteArray containing the file contents
     * @throws java.io.IOException if the asset file cannot be read
     */
    fun readAssetBytes(context: Context, fileName: String): ByteArray {
        // Loads the whole asset into memory; use openAsset to stream large files.
        return openAsset(context, fileName)
            .use { it.readBytes() }
    }
    
    /**
     * Opens an asset file as an InputStream for streaming reads.
     * 
     *
     * @param context The Android context used to access assets
     * @param fileName Name of the asset file to open
     * @return InputStream for reading the asset contents
     * @throws java.io.IOException if the asset file cannot be opened
     */
    fun openAsset(context: Context, fileName: String): InputStream {
        // fileName is relative to the assets root; the caller must close the returned stream.
        return context.assets.open(fileName)
    }
}
