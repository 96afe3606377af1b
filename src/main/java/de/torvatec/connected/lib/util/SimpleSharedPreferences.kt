/*
 * Backs IPreferences with one private SharedPreferences file selected by name. Writes use apply,
 * which returns at once and persists in the background.
 */
package de.torvatec.connected.lib.util

import android.content.Context
import android.content.SharedPreferences

internal class SimpleSharedPreferences(
    context: Context,
    name: String
) : IPreferences {

    private val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(name, Context.MODE_PRIVATE)

    override fun getLong(key: String): Long {
        return sharedPreferences.getLong(key, 0)
    }

    /**
     * The platform return type is nullable, so the elvis fallback keeps the result non-null.
     */
    override fun getString(key: String, defaultValue: String): String = sharedPreferences.getString(
            key,
            defaultValue) ?: defaultValue

    override fun putLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    override fun putStringApply(key: String, value: String?) {
        sharedPreferences.edit().putString(key, value).apply()
    }

}
