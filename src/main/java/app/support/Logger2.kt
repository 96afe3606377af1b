package app.support

/**
 * The logger that the car connection code is handed (NoOpLogger, TagLogger, AndroidLogger,
 * SLF4jLogger).
 */
interface Logger2 {
    fun verbose(msg: String)
    fun debug(msg: String)
    fun warn(msg: String)
    fun error(msg: String, throwable: Throwable? = null)

    /** An error without a throwable. */
    fun log(msg: String) = error(msg)

    /** An error without a throwable. */
    fun logError(msg: String) = error(msg)
}
