/*
 * Reports whether the app holds a given permission; only PERMISSION_GRANTED yields true, and any
 * other result yields false.
 */
package app.connectivity

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

class PermissionChecker(
    private val context: Context
) {
    fun hasPermission(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission,
        ) == PackageManager.PERMISSION_GRANTED
    }
}
