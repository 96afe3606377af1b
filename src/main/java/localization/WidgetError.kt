/*
 * Closed set of error states a widget can show, split into general errors and trips errors. Each
 * case is a singleton except SpecificError, which carries a message. NoGeneralWidgetError and
 * NoWidgetSpecificError mean there is nothing to report and render as empty text.
 */
package localization

sealed interface WidgetError {

    sealed interface GeneralError : WidgetError{
        data object NoVehicleMapped : GeneralError
        data object NoGeneralWidgetError : GeneralError
        data object LoginError : GeneralError
        data object ThrowableError : GeneralError
        data object PreDelivery : GeneralError
        data object VehicleNotMapped : GeneralError
        data class SpecificError(val message: String) : GeneralError
    }

    sealed interface TripsError : WidgetError{
        data object LscNotBooked : TripsError
        data object VehicleNotSupported : TripsError
        data object LscDisabled : TripsError
        data object RsNotSupported : TripsError
        data object TripsNotSupported : TripsError
        data object TripsNotActive : TripsError
        data object TripsNoDataForMonth : TripsError
        data object TripsNoData : TripsError
        data object NoTripsYet : TripsError
        data object NoWidgetSpecificError : TripsError
        data object SomethingWentWrong : TripsError
    }

}
