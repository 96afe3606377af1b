/*
 * Turns a WidgetError into display text for a given brand by reading Android string resources.
 * Most cases load a resource and fill its format placeholders with the brand name, the app name,
 * or both, and each name is looked up per BrandType. The trips-per-month case fills in the current
 * month name instead. The two "no error" values give an empty string, and SpecificError passes its
 * own text through.
 */
package app.strings

import android.content.Context
import com.torvatec.native_extension_flutter_plugin.ResourceIds
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class WidgetErrorMessageProvider(val context: Context) : StringManager {

/**
 * The when is exhaustive over the sealed hierarchy, so adding a WidgetError subtype needs a branch
 * here. SpecificError uses an `is` check because it is a class carrying data, while the other
 * branches match singleton objects. Both SomethingWentWrong and ThrowableError give the same
 * app-named message.
 */
override fun getErrorMessage(widgetError: WidgetError, brand: BrandType) = when (widgetError) {
    WidgetError.GeneralWidgetError.LoginError -> formatWithName(brand, ResourceIds.widget_login_error)
    WidgetError.GeneralWidgetError.PreDelivery -> formatWithBrand(brand, ResourceIds.widget_error_predelivery)
    WidgetError.GeneralWidgetError.VehicleNotMapped -> formatWithName(brand, ResourceIds.widget_error_vehicle_not_mapped)
    WidgetError.WidgetStatus.VehicleNotSupported -> formatWithBrandAndName(brand, ResourceIds.widget_error_vehicle_not_supported)
    WidgetError.WidgetStatus.LscDisabled -> formatWithBrand(brand, ResourceIds.widget_error_lsc_disabled)
    WidgetError.WidgetStatus.LscNotBooked -> formatWithName(brand, ResourceIds.widget_error_lsc_not_booked)
    WidgetError.WidgetStatus.RsNotSupported -> getString(ResourceIds.widget_rs_not_support)
    WidgetError.WidgetStatus.TripsNotSupported -> formatWithBrandAndName(brand, ResourceIds.widget_trips_not_support)
    // The month comes from the current date in the default locale. "MMMM" gives the full month
    // name, for example "March" in an English locale, and that name fills the resource's single
    // placeholder.
    WidgetError.WidgetStatus.TripsNoDataForMonth -> {
        val monthlyMessage = context.getString(ResourceIds.widget_trips_no_activities_monthly)
        String.format(
            monthlyMessage,
            SimpleDateFormat("MMMM", Locale.getDefault()).format(Date())
        )
    }
    WidgetError.WidgetStatus.TripsNoData -> context.getString(ResourceIds.widget_trips_no_data)
    WidgetError.WidgetStatus.TripsNotActive -> getString(ResourceIds.widget_trips_activate)
    WidgetError.WidgetStatus.NoTripsYet -> getString(ResourceIds.widget_trips_no_trips_recorded)
    WidgetError.WidgetStatus.SomethingWentWrong -> formatWithName(brand, ResourceIds.something_error_msg)
    WidgetError.GeneralWidgetError.ThrowableError -> formatWithName(brand, ResourceIds.something_error_msg)
    WidgetError.GeneralWidgetError.NoVehicleMapped -> formatWithBrandAndName(brand, ResourceIds.widget_error_no_vehicle_mapped)
    // An empty result means there is no error text to show for this value.
    WidgetError.GeneralWidgetError.NoGeneralWidgetError -> ""
    WidgetError.WidgetStatus.NoWidgetSpecificError -> ""
    is WidgetError.GeneralWidgetError.SpecificError -> widgetError.message
}

    /**
     * The brand name is passed first and the app name second, so the resource's placeholders must
     * expect them in that order. With String.format, extra arguments are ignored, but a
     * placeholder with no matching argument throws.
     */
    fun formatWithBrandAndName(brand: BrandType, resId: Int): String {
        return String.format(getString(resId), getBrandName(brand), getAppName(brand))
    }

    fun formatWithBrand(brand: BrandType, resId: Int): String {
        return String.format(getString(resId), getBrandName(brand))
    }

    fun formatWithName(brand: BrandType, resId: Int): String {
        return String.format(getString(resId), getAppName(brand))
    }

    /**
     * This when has no else branch, so it must name every BrandType value, and a new brand cannot
     * compile without its own string here.
     */
    fun getBrandName(brand: BrandType): String {
        return when (brand) {
            BrandType.Bmw -> context.getString(ResourceIds.widget_app_brand_bmw)
            BrandType.Mini -> context.getString(ResourceIds.widget_app_brand_mini)
        }
    }

    fun getAppName(brand: BrandType): String {
        return when (brand) {
            BrandType.Bmw -> context.getString(ResourceIds.widget_app_name_bmw)
            BrandType.Mini -> context.getString(ResourceIds.widget_app_name_mini)
        }
    }

    override fun getString(resId: Int): String {
        return context.getString(resId)
    }
}
