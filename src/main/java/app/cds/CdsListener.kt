package app.cds

/**
 * Receives the values of a CDS property, or the failure to read it.
 */
interface CdsListener {
    fun onDataReceived(propertyName: String, result: Result<Any>)
}
