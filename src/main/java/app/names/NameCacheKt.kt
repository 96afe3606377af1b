package app.names

import naming.NameComputer
import schema.SchemaDescriptor

/** Names already computed, by descriptor. */
@JvmField
val cache: MutableMap<SchemaDescriptor, String> = NameComputer.createCache()

/**
 * Name of this descriptor, taken from [cache] or computed on first use.
 */
@Suppress("NOTHING_TO_INLINE", "SpellCheckingInspection")
inline fun SchemaDescriptor.getCachedName(): String =
    cache[this] ?: computeName()


/**
 * Computes the name of this descriptor and stores it in [cache].
 */
fun SchemaDescriptor.computeName(): String =
    NameComputer.compute(this).also { cache[this] = it }
