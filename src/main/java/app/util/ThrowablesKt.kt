package app.util

/** Whether this throwable's class, or one of its superclasses, is IntelliJ's ProcessCanceledException. */
val Throwable.isProcessCanceled: Boolean
    @Suppress("NOTHING_TO_INLINE")
    get() {
        var check: Class<*>? = javaClass
        while (check != null) {
            // Matched by name, so no dependency on that class is needed; classes without a
            // canonical name never match.
            if (check.canonicalName == "com.intellij.openapi.progress.ProcessCanceledException") {
                return true
            }
            check = check.superclass
        }
        return false
    }

/**
 * Throw [e], even if it's a checked exception. Never returns normally.
 */
fun rethrowUnchecked(e: Throwable): RuntimeException {
    throw e
}
