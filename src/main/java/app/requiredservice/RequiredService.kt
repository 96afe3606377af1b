/*
 * Holds one required vehicle service in the shared form that both mappers produce; the merger's
 * sets deduplicate on its data-class equality over all four fields.
 */
package app.requiredservice

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceStatus
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceType

data class RequiredService(
    val description: String?,
    val ccmIds: List<String>?,
    val type: RequiredServiceType,
    val status: RequiredServiceStatus
)
