package de.torvatec.connected.lib.util

/**
 * Interface for wrapping preferences access upfront of shared preferences etc
 */
interface IPreferences {

    /**
     * Gets a string from the preferences
     * @param key the key of the preferences entry to retrieve
     * @param defaultValue the default value if no value exists for the key
     * @return the entry or the default value if no value exists for the key
     */
    fun getString(key: String, defaultValue: String): String

    /**
     * Writes a string to the preferences, applying the change asynchronously
     * @param key the key of the preferences entry to write
     * @param value the value to write
     */
    fun putStringApply(key: String, value: String?)

    /**
     * Reads a long from the preferences
     * @param key key the key of the entry to read
     * @return the long value from the preferences or 0 if no value exists
     */
    fun getLong(key: String): Long

    /**
     * Writes a long to the preferences
     * @param key the key to write the value to
     * @param value the value to be written
     */
    fun putLong(key: String, value: Long)
}
