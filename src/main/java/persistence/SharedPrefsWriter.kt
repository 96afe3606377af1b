/*
 * Writes or removes a single SharedPreferences key with synchronous commits, retrying failed
 * commits and throwing a persistence exception once every attempt fails. Both extension functions
 * share one pattern: firstOrNull over the attempt numbers stops at the first successful commit and
 * logs each try.
 */
package persistence

import android.content.SharedPreferences
import logging.Logger2
import com.sysalio.carconnectionevo.models.storage.PersistenceDeleteException
import com.sysalio.carconnectionevo.models.storage.PersistenceUpdateException

object SharedPrefsWriter {

    /**
     * Each try opens a new editor and commits synchronously; with numberOfTries 3 and commits
     * returning false, false, true, it stops after the third try and does not throw.
     */
    internal fun SharedPreferences.deleteWithRetry(key: String, numberOfTries: Int = 3) {
        val didSuccess = (1..numberOfTries)
            .firstOrNull {
                val isStoredSuccessfully = edit().remove(key).commit()
                Logger2.d("EVO: $it. Try: deleteAll successfully? $isStoredSuccessfully")
                isStoredSuccessfully
            } != null
        // If numberOfTries is zero or less, the range is empty, nothing is attempted, and the
        // exception is thrown.
        if (!didSuccess) {
            Logger2.e("EVO: deleteAll failed $numberOfTries times. Throwing exception")
            throw PersistenceDeleteException("Could not delete stored UUIDs from storage.")
        }
    }

    internal fun SharedPreferences.putWithRetry(
                key: String, 
                value: String, 
                numberOfTries: Int = 3, 
                description: String? = null) {
        val didSuccess = (1..numberOfTries)
            .firstOrNull {
                val isStoredSuccessfully = edit().putString(key, value).commit()
                if (description != null) {
                    Logger2.d("EVO: $it. Try: $description isStoredSuccessfully: $isStoredSuccessfully")
                } else {
                    Logger2.d("EVO: $it. Tried to save all currently cached VehicleIdentification entries isStoredSuccessfully: $isStoredSuccessfully")
                }
                isStoredSuccessfully
            } != null
        if (!didSuccess) {
            if (description != null) {
                Logger2.e("EVO: update failed $numberOfTries times on: \"$description\". Throwing exception")
            } else {
                Logger2.e("EVO: update failed $numberOfTries times on all currently cached VehicleIdentification entries. Throwing exception" )
            }
            // The thrown message carries the value itself, while the log lines carry only the
            // description or the fixed wording.
            throw PersistenceUpdateException("Could not write $value to storage.")
        }
    }
}
