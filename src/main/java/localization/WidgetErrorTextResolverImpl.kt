/*
 * Turns a WidgetError into user-facing text from Android string resources, filling placeholders
 * with the brand name, the app name or both for the given brand. getErrorText dispatches over
 * every case. The private helpers load the resource through getString and pass it to String.format
 * with the names. The "no error" cases produce an empty string, and SpecificError returns its own
 * message unchanged.
 */
package localization

import android.content.Context
import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WidgetErrorTextResolverImpl(private val context: Context) : StringManager {

    /**
     * The when is used as an expression over a sealed type, so it must be exhaustive; a new
     * WidgetError case will not compile until it is mapped here.
     */
    override fun getErrorText(widgetError: WidgetError, brand: BrandType): String =
        when (widgetError) {

            WidgetError.GeneralError.LoginError ->
                formatApp(brand, ResourceIds.widget_login_error)

            WidgetError.GeneralError.PreDelivery ->
                formatBrand(brand, ResourceIds.widget_error_predelivery)

            WidgetError.GeneralError.VehicleNotMapped ->
                formatApp(brand, ResourceIds.widget_error_vehicle_not_mapped)

            WidgetError.TripsError.LscDisabled ->
                formatBrand(brand, ResourceIds.widget_error_lsc_disabled)

            WidgetError.TripsError.LscNotBooked ->
                formatApp(brand, ResourceIds.widget_error_lsc_not_booked)

            WidgetError.TripsError.NoTripsYet ->
                getString(ResourceIds.widget_trips_no_trips_recorded)

            WidgetError.TripsError.RsNotSupported ->
                getString(ResourceIds.widget_rs_not_support)

            WidgetError.TripsError.SomethingWentWrong ->
                formatApp(brand, ResourceIds.something_error_msg)

            WidgetError.TripsError.TripsNoData ->
                context.getString(ResourceIds.widget_trips_no_data)

            // Inserts the current month's full name, taken from the device clock in the default
            // locale (for example "March" via the "MMMM" pattern), into the resource pattern.
            WidgetError.TripsError.TripsNoDataForMonth -> {
                val pattern = context.getString(ResourceIds.widget_trips_no_activities_monthly)
                val dateFormat = SimpleDateFormat("MMMM", Locale.getDefault())
                val monthName = dateFormat.format(Date())
                String.format(pattern, monthName)
            }

            WidgetError.TripsError.TripsNotActive ->
                getString(ResourceIds.widget_trips_activate)

            WidgetError.TripsError.TripsNotSupported ->
                formatBrandAndApp(brand, ResourceIds.widget_trips_not_support)

            WidgetError.TripsError.VehicleNotSupported ->
                formatBrandAndApp(brand, ResourceIds.widget_error_vehicle_not_supported)

            WidgetError.GeneralError.NoVehicleMapped ->
                formatBrandAndApp(brand, ResourceIds.widget_error_no_vehicle_mapped)

            WidgetError.GeneralError.ThrowableError ->
                formatApp(brand, ResourceIds.something_error_msg)

            // Both "no error" cases map to an empty string rather than to any resource.
            WidgetError.GeneralError.NoGeneralWidgetError,
            WidgetError.TripsError.NoWidgetSpecificError ->
                ""

            is WidgetError.GeneralError.SpecificError ->
                widgetError.message
        }

    /**
     * The brand name is the first format argument and the app name the second, so the resource's
     * placeholders must take them in that order.
     */
    private fun formatBrandAndApp(brand: BrandType, resId: Int): String =
        String.format(getString(resId), getBrandName(brand), getAppName(brand))

    private fun formatBrand(brand: BrandType, resId: Int): String =
        String.format(getString(resId), getBrandName(brand))

    private fun formatApp(brand: BrandType, resId: Int): String =
        String.format(getString(resId), getAppName(brand))

    /**
     * Each brand resolves to its own string resource; the when covers both brand values and is an
     * expression, so it must stay exhaustive.
     */
    fun getBrandName(brand: BrandType): String =
        when (brand) {
            BrandType.Bmw -> context.getString(ResourceIds.widget_app_brand_bmw)
            BrandType.Mini -> context.getString(ResourceIds.widget_app_brand_mini)
        }

    fun getAppName(brand: BrandType): String =
        when (brand) {
            BrandType.Bmw -> context.getString(ResourceIds.widget_app_name_bmw)
            BrandType.Mini -> context.getString(ResourceIds.widget_app_name_mini)
        }

    override fun getString(resId: Int): String {
        return context.getString(resId)
    }
}
