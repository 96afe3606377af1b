package app.cds

/**
 * An app that runs while an A4A head unit is connected: it is told of the connection (with the
 * CDS manager it can read car data through) and of the car connection's start and stop.
 */
interface A4aApp {
    val appName: String

    fun onConnected(cdsManager: CdsManager)

    fun onDisconnected()

    fun onStart()

    fun onStop()
}
