/*
 * Converts protobuf check-control messages into the same CheckControlMessage used by the API
 * mapper, so both sources can later be merged by mergeIssues. The message mapper narrows the
 * nullable id with toInt, keeps the name, and maps the type through the exhaustive when below.
 * Unlike the API mapper, the receiver type here is non-null, so there is no null branch, and the
 * proto enum carries extra state-of-health and battery constants that the API enum lacks.
 */
package app.vehicle.checkcontrol

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.CheckControlMessageType

import unnamed.PbCheckControlMessage
import unnamed.PbCheckControlMessageType

fun PbCheckControlMessage.toCheckControlMessage(): CheckControlMessage {
    // The safe call keeps a null id as null; a non-null id goes through toInt, so two messages
    // compare equal in hasSameId only on that converted value.
    return CheckControlMessage(id?.toInt(), name, type.toCheckControlMessageType())
}

/**
 * As a when expression with no else branch, it must name every constant of the receiver type, so a
 * constant added to the proto type has to be mapped here before the code compiles.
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
        // From here down to PRIMARY_BATTERY_DIAGNOSIS and the FEVP pair, these types can only
        // arrive through protobuf data.
        PbCheckControlMessageType.STATE_OF_HEALTH_ACTIVE_PAM1 -> CheckControlMessageType.STATE_OF_HEALTH_ACTIVE_PAM1
        PbCheckControlMessageType.STATE_OF_HEALTH_ACTIVE_PAM2 -> CheckControlMessageType.STATE_OF_HEALTH_ACTIVE_PAM2
        PbCheckControlMessageType.HIGH_VOLTAGE_BATTERY_LIFE_GUARD -> CheckControlMessageType.HIGH_VOLTAGE_BATTERY_LIFE_GUARD
        PbCheckControlMessageType.AUX_SUPPORT_BATTERY_REPLACE -> CheckControlMessageType.AUX_SUPPORT_BATTERY_REPLACE
        PbCheckControlMessageType.PRIMARY_BATTERY_DIAGNOSIS -> CheckControlMessageType.PRIMARY_BATTERY_DIAGNOSIS
        PbCheckControlMessageType.STATE_OF_HEALTH_FEVP_LOW -> CheckControlMessageType.STATE_OF_HEALTH_FEVP_LOW
        PbCheckControlMessageType.STATE_OF_HEALTH_FEVP_HIGH -> CheckControlMessageType.STATE_OF_HEALTH_FEVP_HIGH
        // UNKNOWN maps straight across; unlike the API mapper there is no null case because the
        // receiver cannot be null.
        PbCheckControlMessageType.UNKNOWN -> CheckControlMessageType.UNKNOWN
    }
}
