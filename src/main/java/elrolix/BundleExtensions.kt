/*
 * Reads a Parcelable from a Bundle, using the typed getter on API 33 and above and the untyped one
 * below that.
 */
package elrolix

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

@Suppress("DEPRECATION")
fun <T : Parcelable> Bundle.getParcelableCompat(key: String, klass: Class<T>): Parcelable? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
        this.getParcelable(key, klass)
    } else {
        this.getParcelable(key)
    }

}
