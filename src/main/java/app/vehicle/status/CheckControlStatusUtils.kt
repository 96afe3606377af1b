/*
 * Decides how many check control messages to show by merging messages and tire data from the
 * vehicle and from the control service. countVisibleMessages first merges the two message lists,
 * then merges the two tire sets, and keeps the messages that pass isMessageVisible, which calls
 * hasTireIssues on the merged tires.
 */
package app.vehicle.status

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.CheckControlMessageType

fun hasTireIssues(tires: VehicleTires?): Boolean {
    if (tires == null) return false
    // Returns true as soon as any present tire has a non-empty ranked issue list. Null tires or
    // null statuses count as having no issues.
    return listOfNotNull(tires.frontLeft, tires.frontRight, tires.rearRight, tires.rearLeft)
        .filter { !it.status?.rankedIssues.isNullOrEmpty() }
        .flatMap { it.status?.rankedIssues ?: emptyList() }
        .isNotEmpty()
}

fun countVisibleMessages(
    vehicleMessages: List<CheckControlMessage>?,
    controlServiceMessages: List<CheckControlMessage>?,
    vehicleTires: VehicleTires?,
    controlServiceVehicleTires: VehicleTires?
): Long {
    // Example: vehicle messages [id 1, named] and control service messages [id 1; id 2,
    // TIRE_PRESSURE, unnamed], with no tire issues, merge to two messages and give a count of 1.
    val messages = mergeMessages(vehicleMessages, controlServiceMessages)
    val tires = mergeTires(controlServiceVehicleTires, vehicleTires)
    return messages.filter {
        isMessageVisible(it, tires)
    }.size.toLong()
}

// Named messages are always shown; engine oil never; tire pressure only when a tire reports issues.
fun isMessageVisible(message: CheckControlMessage, vehicleTires: VehicleTires?): Boolean {
    return message.name != null
            || (message.type != CheckControlMessageType.ENGINE_OIL
            && (message.type != CheckControlMessageType.TIRE_PRESSURE || hasTireIssues(vehicleTires)))
}

fun hasSameId(first: CheckControlMessage, second: CheckControlMessage): Boolean =
    first.id == second.id

// Control service messages are only added when no message with the same id is present yet.
fun mergeMessages(
    vehicleMessages: List<CheckControlMessage>?,
    controlServiceMessages: List<CheckControlMessage>?
): Set<CheckControlMessage> {
    val messages = mutableSetOf<CheckControlMessage>()
    vehicleMessages?.also { messages.addAll(it) }
    // The filter runs before addAll, so it compares only against vehicle ids. Two control service
    // messages that share an id are both kept unless they are equal, and a null id matches a
    // vehicle message whose id is also null.
    controlServiceMessages?.filter { cs -> messages.none { hasSameId(it, cs) } }
        ?.also { messages.addAll(it) }
    return messages
}

fun mergeTires(
    controlServiceVehicleTires: VehicleTires?,
    vehicleTires: VehicleTires?
): VehicleTires = VehicleTires(
    VehicleTire(mergeTireStatus(controlServiceVehicleTires?.frontLeft, vehicleTires?.frontLeft)),
    VehicleTire(mergeTireStatus(controlServiceVehicleTires?.frontRight, vehicleTires?.frontRight)),
    VehicleTire(mergeTireStatus(controlServiceVehicleTires?.rearLeft, vehicleTires?.rearLeft)),
    VehicleTire(mergeTireStatus(controlServiceVehicleTires?.rearRight, vehicleTires?.rearRight)),
)

fun mergeTireStatus(current: VehicleTire?, candidate: VehicleTire?): TireStatus {
    val currentList = current?.status?.rankedIssues ?: emptyList()
    val candidateList = candidate?.status?.rankedIssues ?: emptyList()
    return TireStatus(currentList + candidateList)
}
