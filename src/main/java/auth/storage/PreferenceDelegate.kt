/*
 * Binds a String property to one SharedPreferences key: reads return the stored value or the
 * default, with null mapped to empty, and writes store the new value.
 */
package auth.storage

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceDelegate(
    private val preferences: SharedPreferences,
    private val key: String,
    private val defaultValue: String) : ReadWriteProperty<Any, String> {

    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        val preference = preferences.getString(key, defaultValue).orEmpty()
        return when (key) {
            // The API host is always returned with an https scheme
            "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIHNlY3VyZSBzdG9yYWdlCg_omc_api_host" ->
                preference.takeIf { it.startsWith("https://") } ?: "https://$preference"
            else -> preference
        }
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        preferences.edit {
            putString(key, value)
        }
    }
}
