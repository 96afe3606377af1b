/*
 * Nothing runs until the Single is subscribed. The request then runs on an IO thread, the body is
 * decoded into a bitmap and the bitmap is scaled to a square. An HTTP error status, a missing body
 * or bytes that do not decode all fail the Single with an IOException.
 */
package de.torvatec.connected.lib.audio.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import de.torvatec.connected.lib.alexa_in_car.R
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Downloads a cover image and scales it to the library's cover art size.
 */
internal class CoverArtLoaderService(private val context: Context) : ICoverArtLoaderService {

    /**
     * One client per loader, reused by every call, so OkHttp can pool connections between cover
     * downloads.
     */
    private val httpClient = OkHttpClient()

    /**
     * Each subscription makes its own request; the response is closed by use even when an
     * exception is thrown inside.
     */
    override fun loadCoverArt(url: String): Single<Bitmap> = Single.fromCallable {
        httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("Loading cover art failed with HTTP ${response.code}: $url")
            }
            // decodeStream returns null for data that is no image, which ends in the same
            // IOException as a missing body.
            val bitmap = response.body?.byteStream()?.let { BitmapFactory.decodeStream(it) }
                ?: throw IOException("Cover art is no image: $url")
            val size = context.resources.getDimensionPixelSize(R.dimen.alexa_cover_art_size)
            // Width and height are both set to the dimension, so a non-square source is stretched
            // rather than cropped.
            Bitmap.createScaledBitmap(bitmap, size, size, true)
        }
    }.subscribeOn(Schedulers.io())
}
