package de.torvatec.connected.lib.audio.services

import android.graphics.Bitmap
import io.reactivex.rxjava3.core.Single

/**
 * Loads the album cover of an audio item.
 */
interface ICoverArtLoaderService {
    fun loadCoverArt(url: String): Single<Bitmap>
}
