/*
 * Maps integer media type codes to MediaStore collection URIs and builds item URIs by appending a
 * row id.
 */
package com.miverio.photo_manager.core.utils

import android.content.ContentUris
import android.net.Uri
import android.provider.MediaStore

object MediaUriUtils {

    fun toAssetType(type: Int): Int {
        // 1 stays 1, 2 and 3 swap, anything else becomes 0
        return when (type) {
            1 -> 1
            2 -> 3
            3 -> 2
            else -> 0
        }
    }

    fun getContentUri(type: Int): Uri {
        // 1 selects images, 2 audio and 3 video. Any other code defers to
        // IDBUtils.getAssetContentUri().
        return when (type) {
            1 -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI

            2 -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI

            3 -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI

            else -> IDBUtils.getAssetContentUri()
        }
    }

    fun buildContentUri(id: Long, type: Int): Uri {
        // For example, id 42 with type 3 gives the external video collection URI ending in "/42".
        return ContentUris.withAppendedId(getContentUri(type), id)
    }
}
