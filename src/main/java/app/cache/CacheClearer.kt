/*
 * A single call, with no arguments or result, for clearing widget images.
 */
package app.cache

interface CacheClearer {
    fun clearWidgetImages()
}
