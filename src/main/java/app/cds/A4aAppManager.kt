package app.cds

/**
 * Keeps the A4A apps and relays the A4A connection and the car connection's start and stop to
 * them.
 */
interface A4aAppManager {
    fun registerApp(a4aApp: A4aApp)

    fun unregisterApp(a4aApp: A4aApp)

    fun start()

    fun stop()
}
