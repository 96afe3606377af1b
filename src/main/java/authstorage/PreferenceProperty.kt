package authstorage

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * String property delegate backed by SharedPreferences.
 */
class PreferenceProperty(
    val preference: SharedPreferences, private val name: String,
    private val defaultValue: String
) :
    ReadWriteProperty<Any, String> {
    /**
     * commit = false means apply: the in-memory value changes immediately, the disk write happens
     * later and its failure is not reported to the caller.
     */
    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        preference.edit(commit = false) {
            putString(name, value)
        }
    }

    /**
     * The elvis guard turns a null result from getString into an empty string, so callers always
     * receive a non-null value.
     */
    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        val returnValue = preference.getString(name, defaultValue) ?: ""
        // The OMC API host is always returned with the https:// protocol
        return if (name == "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIHNlY3VyZSBzdG9yYWdlCg_omc_api_host" && !returnValue.startsWith("https://")) {
            "https://$returnValue"
        } else {
            returnValue
        }
    }
}
