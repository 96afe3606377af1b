/*
 * Memoizes a resolved name per BitmapManager in a shared cache: getCachedName returns the stored
 * entry or resolves and stores a new one.
 */
package app.typenames

import bitmap.BitmapManager
import resolver.TypeNameResolver

val cache :  MutableMap<BitmapManager, String> = TypeNameResolver.createCache()

fun BitmapManager.getCachedName(): String {
    val result: String = cache[this] ?: run {
        computeName()
    }
    return result
}

fun BitmapManager.computeName(): String{
    val result: String  = TypeNameResolver.resolveName(this)
    cache[this] = result
    return result
}
