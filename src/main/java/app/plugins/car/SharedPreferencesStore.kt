/*
 * Backs KeyValueStore with the app's private SharedPreferences file named after the package, and
 * writes each change synchronously with commit.
 */
package app.plugins.car

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesStore(context: Context) : KeyValueStore {
  private val preferences: SharedPreferences =
      context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

  override fun getString(key: String): String? {
    // An absent key returns the given default instead of null.
    return preferences.getString(key, "")
  }

  override fun putString(key: String, value: String?) {
    preferences.edit().putString(key, value).commit()
  }

  override fun remove(key: String) {
    preferences.edit().remove(key).commit()
  }
}
