/*
 * Holds one check-control message as an optional id and name plus a type that is never null.
 */
package app.vehicle.checkcontrol

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.CheckControlMessageType

data class CheckControlMessage(
    val id: Int?,
    val name: String?,
    val type: CheckControlMessageType
)
