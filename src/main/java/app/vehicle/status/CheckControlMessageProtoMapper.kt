/*
 * Converts protobuf check control messages into the shared CheckControlMessage, with the same
 * structure as the API mapper but starting from generated proto types. The message mapper narrows
 * the id with toInt, copies the name and maps the non-null proto type enum one to one onto
 * CheckControlMessageType.
 */
package app.vehicle.status

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.CheckControlMessageType

import unnamed.PbCheckControlMessage
import unnamed.PbCheckControlMessageType

fun PbCheckControlMessage.toCheckControlMessage(): CheckControlMessage {
    // A null id stays null, and hasSameId treats all messages with a null id as having the same id
    // when messages are merged.
    return CheckControlMessage(
        id = this.id?.toInt(),
        name = this.name,
        type = this.type.toCheckControlMessageType()
    )
}

/**
 * The receiver is non-nullable, so there is no null branch. The when must still list every proto
 * constant, or compilation fails.
 */
fun PbCheckControlMessageType.toCheckControlMessageType(): CheckControlMessageType {
    return when (this) {
        PbCheckControlMessageType.AD_BLUE -> CheckControlMessageType.AD_BLUE
        PbCheckControlMessageType.BATTERY -> CheckControlMessageType.BATTERY
        PbCheckControlMessageType.BRAKING_ASSISTANT -> CheckControlMessageType.BRAKING_ASSISTANT
        PbCheckControlMessageType.BRAKE_PADS -> CheckControlMessageType.BRAKE_PADS
        PbCheckControlMessageType.CONDUCTIVE_CHARGING -> CheckControlMessageType.CONDUCTIVE_CHARGING
        PbCheckControlMessageType.ENGINE_OIL -> CheckControlMessageType.ENGINE_OIL
        PbCheckControlMessageType.HIGH_VOLTAGE_BATTERY -> CheckControlMessageType.HIGH_VOLTAGE_BATTERY
        PbCheckControlMessageType.INDUCTIVE_CHARGING -> CheckControlMessageType.INDUCTIVE_CHARGING
        PbCheckControlMessageType.LIGHT_BULBS -> CheckControlMessageType.LIGHT_BULBS
        PbCheckControlMessageType.LIGHT_SYSTEM -> CheckControlMessageType.LIGHT_SYSTEM
        PbCheckControlMessageType.PARKING_BRAKE -> CheckControlMessageType.PARKING_BRAKE
        PbCheckControlMessageType.TIRE_PRESSURE -> CheckControlMessageType.TIRE_PRESSURE
        PbCheckControlMessageType.WASHING_FLUID -> CheckControlMessageType.WASHING_FLUID
        PbCheckControlMessageType.STATE_OF_HEALTH_ACTIVE -> CheckControlMessageType.STATE_OF_HEALTH_ACTIVE
        // This constant and the ones below it through STATE_OF_HEALTH_FEVP_HIGH have no
        // counterpart in the API enum, so only proto-sourced messages can carry these types.
        PbCheckControlMessageType.STATE_OF_HEALTH_ACTIVE_PAM1 -> CheckControlMessageType.STATE_OF_HEALTH_ACTIVE_PAM1
        PbCheckControlMessageType.STATE_OF_HEALTH_ACTIVE_PAM2 -> CheckControlMessageType.STATE_OF_HEALTH_ACTIVE_PAM2
        PbCheckControlMessageType.HIGH_VOLTAGE_BATTERY_LIFE_GUARD -> CheckControlMessageType.HIGH_VOLTAGE_BATTERY_LIFE_GUARD
        PbCheckControlMessageType.AUX_SUPPORT_BATTERY_REPLACE -> CheckControlMessageType.AUX_SUPPORT_BATTERY_REPLACE
        PbCheckControlMessageType.PRIMARY_BATTERY_DIAGNOSIS -> CheckControlMessageType.PRIMARY_BATTERY_DIAGNOSIS
        PbCheckControlMessageType.STATE_OF_HEALTH_FEVP_LOW -> CheckControlMessageType.STATE_OF_HEALTH_FEVP_LOW
        PbCheckControlMessageType.STATE_OF_HEALTH_FEVP_HIGH -> CheckControlMessageType.STATE_OF_HEALTH_FEVP_HIGH
        // An UNKNOWN message still counts as visible in countVisibleMessages, because only
        // ENGINE_OIL and TIRE_PRESSURE messages are filtered out there.
        PbCheckControlMessageType.UNKNOWN -> CheckControlMessageType.UNKNOWN
    }
}
