/*
 * Reads a Parcelable from a Bundle, using the class-checked getter on API 33 and later and the
 * untyped one before that.
 */
package evreza

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

fun <T : Parcelable?> Bundle.getParcelableCompat(key: String, klass: Class<T>): T? = if (Build.VERSION.SDK_INT >= 33) {
	getParcelable(key, klass)
} else
	@Suppress("DEPRECATION") getParcelable(key)
