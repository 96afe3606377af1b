/*
 * Gives widget texts: brand-specific error messages and strings looked up by resource id.
 */
package localization

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models.BrandType

interface StringManager {
    fun getErrorText(widgetError: WidgetError, brand: BrandType): String
    fun getString(resId: Int): String
}
