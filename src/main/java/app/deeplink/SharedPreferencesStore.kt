/*
 * Backs the key-value store with a private SharedPreferences file named after the app package, and
 * writes each change synchronously with commit.
 */
package app.deeplink

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesStore(context: Context) : KeyValueStore {
    private val prefs: SharedPreferences =
        context.getSharedPreferences(
            context.packageName,
            Context.MODE_PRIVATE,
        )

    override fun getString(key: String): String? {
        return prefs.getString(key, "")
    }

    override fun putString(key: String, value: String?) {
        // commit blocks until the value is written, so a read that follows sees it.
        prefs.edit().putString(key, value).commit()
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).commit()
    }
}
