/*
 * Common check control message produced by both the API and proto mappers.
 */
package app.vehicle.status

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.CheckControlMessageType

data class CheckControlMessage(
    val id: Int?,
    val name: String?,
    val type: CheckControlMessageType
)
