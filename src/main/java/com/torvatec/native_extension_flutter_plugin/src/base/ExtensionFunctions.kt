/*
 * Helpers for widget code: map capability types to lowercase names, wrap a suspend call as a
 * one-item flow, and turn raw image bytes into bitmaps, PNG bytes or Glance image providers.
 */
package com.torvatec.native_extension_flutter_plugin.src.base

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Icon
import android.os.Build
import androidx.glance.ImageProvider
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.RemoteServicesCapabilityType
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun RemoteServicesCapabilityType.toCapabilityName(): String {
    return when (this) {
        RemoteServicesCapabilityType.Climatize -> "climatize"
        RemoteServicesCapabilityType.Horn -> "horn"
        RemoteServicesCapabilityType.Lights -> "lights"
        RemoteServicesCapabilityType.Lock -> "lock"
        RemoteServicesCapabilityType.Unlock -> "unlock"
        RemoteServicesCapabilityType.Locate -> "locate"
        else -> ""
    }
}

fun decodeScaledBitmap(data: ByteArray?, sizePx: Int, scale: Int): Bitmap? {
    // Null or empty data, or a zero size or scale, yields null instead of decoding; a failed
    // decode also yields null.
    if (data == null || data.isEmpty() || sizePx == 0 || scale == 0) {
        return null
    }
    val decoded = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return null
    // sizePx is the target width and scale the target height, with filtering; for example 96 and
    // 48 give a 96x48 bitmap.
    return Bitmap.createScaledBitmap(decoded, sizePx, scale, true)
}

fun <T> flowSingle(action: suspend () -> T): Flow<T> = flow {
    this.emit(action())
}

public fun ByteArray.decodeBitmap(): Bitmap {
    val options = BitmapFactory.Options().apply {
        // ARGB_8888 keeps alpha and full colour depth.
        inPreferredConfig = Bitmap.Config.ARGB_8888
    }
    return BitmapFactory.decodeByteArray(this, 0, this.size, options)
}

fun Bitmap.toPngBytes(): ByteArray {
    val outputStream = ByteArrayOutputStream()
    this.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
    return outputStream.toByteArray()
}

fun Bitmap.toImageProvider(): ImageProvider{
    // The brand is uppercased first, so any casing of the Huawei brand takes the Icon-based
    // provider.
    return if(Build.BRAND.uppercase() == "HUAWEI"){
        ImageProvider(Icon.createWithBitmap(this))
    }else {
        ImageProvider(this)
    }
}

fun ByteArray.bytesToImageProvider(): ImageProvider {
    val bitmap = this.decodeBitmap()
    return bitmap.toImageProvider()
}
