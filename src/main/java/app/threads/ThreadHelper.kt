/*
 * Builds a thread that runs the block, changes only the options given non-default values, and
 * starts it unless start is false.
 */
package app.threads

internal inline fun newThread(
    start: Boolean = true,
    isDaemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    crossinline block: () -> Unit
): Thread {
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    if (isDaemon) {
        thread.isDaemon = true
    }
    // The default of -1, or any value of zero or less, keeps the inherited priority. A value above
    // Thread.MAX_PRIORITY makes setPriority throw.
    if (priority > 0) {
        thread.priority = priority
    }
    if (name != null) {
        thread.name = name
    }
    if (contextClassLoader != null) {
        thread.contextClassLoader = contextClassLoader
    }
    // Starting comes last because setting isDaemon on a started thread throws
    // IllegalThreadStateException.
    if (start) {
        thread.start()
    }
    return thread
}
