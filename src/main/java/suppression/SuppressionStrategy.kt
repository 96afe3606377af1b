/*
 * Attaches a suppressed exception to its cause, using Throwable.addSuppressed on API 19 or later
 * and the parent strategy otherwise; the SDK level is read once by reflection.
 */
package suppression

import throwables.ThrowableStrategy

internal abstract class SuppressionStrategy : ThrowableStrategy() {

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    object SdkVersion {
        // Build.VERSION.SDK_INT read by reflection; null when unavailable or not positive.
        val sdkInt: Int? = try {
            val versionClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = versionClass.getField("SDK_INT")
            sdkIntField.get(null) as? Int
        } catch (t: Throwable) {
            null
        }
            ?.takeIf { it > 0 }
    }

    /**
     * An unknown level (no Android Build class, or a value that is not positive) counts as new
     * enough, so addSuppressed is then called directly.
     */
    private fun isAtLeastSdk(api: Int): Boolean = SdkVersion.sdkInt?.let { it >= api } ?: true
}
