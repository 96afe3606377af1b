/*
 * Requests the RECORD_AUDIO permission from the current activity and reports the outcome to a
 * single callback. setActivity must be called before requestPermission, otherwise the callback
 * gets false at once. A permission already granted answers true without a prompt. Otherwise the
 * callback is held until onRequestPermissionsResult sees the matching request code.
 */
package app.microphone

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.flutter.plugin.common.PluginRegistry

class MicrophonePermission : PluginRegistry.RequestPermissionsResultListener {
    companion object {
        /**
         * Marks this class's request so onRequestPermissionsResult can ignore results with other
         * codes.
         */
        private const val REQUEST_CODE = 1001
        private const val PERMISSION = Manifest.permission.RECORD_AUDIO
    }

    private var pendingCallback: App? = null
    private var activity: Activity? = null

    fun requestPermission(resultCallback: App) {
        val act = activity
        if (act == null) {
            resultCallback.onResult(false)
            return
        }

        if (hasPermission(act)) {
            resultCallback.onResult(true)
            return
        }

        // Only one callback is kept, so a second request made before the result arrives replaces
        // the first.
        pendingCallback = resultCallback
        ActivityCompat.requestPermissions(
            act,
            arrayOf(PERMISSION),
            REQUEST_CODE
        )
    }

    fun hasPermission(act: Activity): Boolean {
        return ContextCompat.checkSelfPermission(
            act,
            PERMISSION
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun setActivity(act: Activity?) {
        this.activity = act
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ): Boolean {
        if (requestCode != REQUEST_CODE) {
            return false
        }

        val callback = pendingCallback ?: return false
        // An empty result array, as when the request is cancelled, counts as denied.
        val granted = grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED

        callback.onResult(granted)
        // Cleared so a later result with the same code but no new request returns false.
        pendingCallback = null
        return true
    }
}
