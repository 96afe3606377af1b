/*
 * Groups a list of feature services with the non-null VIN they belong to.
 */
package app.pairing2

data class VehicleFeatureServices(
    val featureServices: List<FeatureService>,
    val vin: String
)
