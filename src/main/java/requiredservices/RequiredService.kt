/*
 * Common shape that both the API and Pb mappers produce and that the merge code works on.
 */
package requiredservices

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceStatus
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceType

/**
 * Data-class equality covers all four fields, which lets the merge sets drop exact duplicates.
 */
data class RequiredService(
    val description: String?,
    val ccmIds: List<String>?,
    val type: RequiredServiceType,
    val status: RequiredServiceStatus
)
