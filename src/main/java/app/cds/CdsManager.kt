package app.cds

/**
 * Car data (CDS) of the connected A4A head unit: listeners per property, raw writes and reads.
 */
interface CdsManager {
    fun registerListener(propertyName: String, interval: Int, listener: CdsListener)

    fun unregisterListener(propertyName: String, listener: CdsListener)

    fun registerRawListener(propertyName: String, interval: Int, listener: CdsListener)

    fun unregisterRawListener(propertyName: String, listener: CdsListener)

    fun setRawValue(propertyName: String, rawValue: String)

    fun getValue(propertyName: String): Any?

    fun isConnected(): Boolean
}
