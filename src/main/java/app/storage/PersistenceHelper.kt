package app.storage

import android.content.SharedPreferences
import logging.Logger
import com.sysalio.carconnectionevo.models.storage.PersistenceDeleteException
import com.sysalio.carconnectionevo.models.storage.PersistenceUpdateException

object PersistenceHelper {
    /**
     * Remove a key from the shared preferences. The key and the value are stored
     * together in the shared preference. After removing the key, the updated
     * shared preference must be written back to the phone memory.
     *
     * The key-value pair will only be removed synchronously by using commit.
     *
     * This is a blocking call and should not be called on the main thread.
     *
     * @receiver The preference from which the key will be removed
     * @param key The key to remove from the shared preferences
     * @param maxTryCount The maximum number of times that this action is retried until an exception is thrown
     */
    fun SharedPreferences.deleteKey(key: String, maxTryCount: Int = 3) {
        var isStoredSuccessfully = false
        // commit() reports failure by returning false, so the loop retries instead of catching. A
        // maxTryCount of zero or less gives an empty range, and the call throws without
        // attempting.
        for (tryIndex in 1..maxTryCount) {
            // Each attempt opens a fresh editor, so no partial edit carries over between tries.
            isStoredSuccessfully = edit().remove(key).commit()
            Logger.d("EVO: $tryIndex. Try: deleteAll successfully? $isStoredSuccessfully")
            if (isStoredSuccessfully) {
                break
            }
        }
        // Reached with false only when every attempt failed. The first success ends the loop.
        if (!isStoredSuccessfully) {
            Logger.e("EVO: deleteAll failed $maxTryCount times. Throwing exception")
            throw PersistenceDeleteException("Could not delete stored UUIDs from storage.")
        }
    }

    /**
     * Saves a string to the shared preferences. The value to be saved is mapped to the [key].
     * The value will only be stored synchronously by using commit.
     *
     * This is a blocking call and should not be called on the main thread.
     *
     * @receiver SharedPreferences in which the value should be stored
     * @param key The key of the value to be saved
     * @param value The value that will be associated with the [key]
     * @param maxTryCount The maximum number of times that this action is retried before an exception is thrown
     * @param entryName Name of [value]. Used in logs to identify which entry was not saved successfully
     */
    fun SharedPreferences.saveString(key: String, value: String, maxTryCount: Int = 3, entryName: String? = null) {
        var isStoredSuccessfully = false
        // Same retry rule as deleteKey: a non-positive maxTryCount skips writing and throws.
        for (tryIndex in 1..maxTryCount) {
            isStoredSuccessfully = edit().putString(key, value).commit()
            // entryName only changes the log text; the thrown exception is the same either way.
            if (entryName != null) {
                Logger.d("EVO: $tryIndex. Try: $entryName isStoredSuccessfully: $isStoredSuccessfully")
            } else {
                Logger.d("EVO: $tryIndex. Tried to save all currently cached VehicleIdentification entries isStoredSuccessfully: $isStoredSuccessfully")
            }

            if (isStoredSuccessfully) {
                break
            }
        }

        if (!isStoredSuccessfully) {
            if (entryName != null) {
                Logger.e("EVO: update failed $maxTryCount times on: \"$entryName\". Throwing exception")
            } else {
                Logger.e("EVO: update failed $maxTryCount times on all currently cached VehicleIdentification entries. Throwing exception")
            }
            throw PersistenceUpdateException("Could not write $value to storage.")
        }
    }
}
