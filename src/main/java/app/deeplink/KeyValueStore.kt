/*
 * String key-value storage the plugin uses to remember the last launched link.
 */
package app.deeplink

interface KeyValueStore {
    fun getString(key: String): String?

    fun putString(key: String, value: String?)

    fun remove(key: String)
}
