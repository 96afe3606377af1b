/*
 * Converts check-control messages from the API model into CheckControlMessage. The message mapper
 * copies id and name unchanged and passes the nullable API type through the type mapper, which
 * always returns a non-null CheckControlMessageType.
 */
package app.vehicle.checkcontrol

import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.CheckControlMessagesApi
import com.torvatec.native_extension_flutter_plugin.src.model.api.vehicle.CheckControlMessagesTypeApi
import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.checkControl.CheckControlMessageType

/**
 * A message whose API type is null still converts, with type UNKNOWN, so callers never see a null
 * type.
 */
fun CheckControlMessagesApi.toCheckControlMessage(): CheckControlMessage {
    return CheckControlMessage(id, this.name, this.type.toCheckControlMessageType())
}

/**
 * Each API constant maps to the constant of the same name; no branch here yields the PAM1, PAM2,
 * FEVP, life-guard, aux-battery or primary-diagnosis types, which only the proto mapper produces.
 */
fun CheckControlMessagesTypeApi?.toCheckControlMessageType(): CheckControlMessageType {
    return when (this) {
        CheckControlMessagesTypeApi.AD_BLUE -> CheckControlMessageType.AD_BLUE
        CheckControlMessagesTypeApi.BATTERY -> CheckControlMessageType.BATTERY
        CheckControlMessagesTypeApi.BRAKING_ASSISTANT -> CheckControlMessageType.BRAKING_ASSISTANT
        CheckControlMessagesTypeApi.BRAKE_PADS -> CheckControlMessageType.BRAKE_PADS
        CheckControlMessagesTypeApi.CONDUCTIVE_CHARGING -> CheckControlMessageType.CONDUCTIVE_CHARGING
        CheckControlMessagesTypeApi.ENGINE_OIL -> CheckControlMessageType.ENGINE_OIL
        CheckControlMessagesTypeApi.HIGH_VOLTAGE_BATTERY -> CheckControlMessageType.HIGH_VOLTAGE_BATTERY
        CheckControlMessagesTypeApi.INDUCTIVE_CHARGING -> CheckControlMessageType.INDUCTIVE_CHARGING
        CheckControlMessagesTypeApi.LIGHT_BULBS -> CheckControlMessageType.LIGHT_BULBS
        CheckControlMessagesTypeApi.LIGHT_SYSTEM -> CheckControlMessageType.LIGHT_SYSTEM
        CheckControlMessagesTypeApi.PARKING_BRAKE -> CheckControlMessageType.PARKING_BRAKE
        CheckControlMessagesTypeApi.TIRE_PRESSURE -> CheckControlMessageType.TIRE_PRESSURE
        CheckControlMessagesTypeApi.WASHING_FLUID -> CheckControlMessageType.WASHING_FLUID
        CheckControlMessagesTypeApi.STATE_OF_HEALTH_ACTIVE -> CheckControlMessageType.STATE_OF_HEALTH_ACTIVE
        // Null and UNKNOWN share one branch, so a missing type becomes UNKNOWN instead of failing;
        // isIssueVisible later treats such a message as visible.
        CheckControlMessagesTypeApi.UNKNOWN,
        null -> CheckControlMessageType.UNKNOWN
    }
}
