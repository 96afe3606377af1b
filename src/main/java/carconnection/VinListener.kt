package carconnection

/** Told the VIN of the connected car. */
interface VinListener {
    fun onVinReceived(vin: String)
}
