package com.miverio.photo_manager.core.utils

import android.net.Uri
import android.provider.MediaStore

/** The photo manager's database helpers, as `MediaUriUtils` calls them: the combined asset URI. */
interface IDBUtils {
    companion object {
        fun getAssetContentUri(): Uri = MediaStore.Files.getContentUri("external")
    }
}
