package app.support

/**
 * No-op implementation of Logger2 that ignores all log messages.
 */
class NoOpLogger : Logger2 {
    /**
     * Every call returns at once; messages and throwables are discarded.
     */
    override fun verbose(msg: String) {}
    override fun debug(msg: String) {}
    override fun warn(msg: String) {}
    override fun error(msg: String, throwable: Throwable?) {}
}
