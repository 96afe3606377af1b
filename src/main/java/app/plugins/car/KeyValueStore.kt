/*
 * String storage by key, which the plugin uses to remember launch links.
 */
package app.plugins.car

interface KeyValueStore {
  fun getString(key: String): String?
  fun putString(key: String, value: String?)
  fun remove(key: String)
}
