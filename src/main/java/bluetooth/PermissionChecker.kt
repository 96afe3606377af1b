/*
 * Reports whether the app holds a given permission; any result other than PERMISSION_GRANTED
 * counts as not granted.
 */
package bluetooth

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionChecker(private val context: Context) {

    fun isPermissionGranted(permission: String) = ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

}
