/*
 * Lists the feature services associated with the vehicle whose VIN is given.
 */
package pairing2

data class VehicleFeatureServices(
    val featureServices: List<FeatureService>,
    val vin: String,
)
