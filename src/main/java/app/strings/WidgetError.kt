/*
 * A closed set of widget error values in two groups: per-widget status results and general account
 * or vehicle errors. Every case but one is a singleton object, so callers compare them by
 * equality. SpecificError carries free text, and the "No…" objects mean that there is nothing to
 * report.
 */
package app.strings

sealed interface WidgetError {
    sealed interface WidgetStatus : WidgetError {
        /**
         * This marks "no widget-specific problem". The resolver filters it out when it combines
         * results, and the message provider maps it to an empty string.
         */
        data object NoWidgetSpecificError : WidgetStatus
        data object RsNotSupported : WidgetStatus
        data object TripsNoData : WidgetStatus
        data object TripsNoDataForMonth : WidgetStatus
        data object TripsNotSupported : WidgetStatus
        data object TripsNotActive : WidgetStatus
        data object NoTripsYet : WidgetStatus
        data object VehicleNotSupported : WidgetStatus
        data object LscDisabled : WidgetStatus
        data object LscNotBooked : WidgetStatus
        data object SomethingWentWrong : WidgetStatus
    }

    sealed interface GeneralWidgetError : WidgetError {
        data object NoGeneralWidgetError : GeneralWidgetError
        data object VehicleNotMapped : GeneralWidgetError
        data object NoVehicleMapped : GeneralWidgetError
        data object PreDelivery : GeneralWidgetError
        data object LoginError : GeneralWidgetError
        data object ThrowableError : GeneralWidgetError
        /**
         * This holds a ready-made message, which the message provider shows unchanged.
         */
        data class SpecificError(val message: String) : GeneralWidgetError
    }
}
