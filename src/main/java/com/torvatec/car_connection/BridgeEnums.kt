/*
 * Declares the enums exchanged with the Dart side. In each enum, a constant's raw value equals its
 * declaration position counted from 0. Each fromRaw scans values() in order and returns null
 * rather than throwing for a number that no constant has.
 */
package com.torvatec.car_connection

// The bridge enums. BridgeMessageCodec sends each as its raw Int, so the values keep their
// positions on both ends of the channel.

/** State of the remote software upgrade registration, as RsuRegistrationState has it. */
enum class BridgeRSUState(val raw: Int) {
  REGISTERED(0),
  UNREGISTERED(1),
  ANOTHER_SOURCE_ACTIVE(2);

  companion object {
    /**
     * For example, fromRaw(2) gives ANOTHER_SOURCE_ACTIVE and fromRaw(3) gives null. values()
     * allocates a fresh array on each call.
     */
    fun fromRaw(raw: Int): BridgeRSUState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Shares most names with BridgeWiFiCredentialsExchangeResult, but INVALID_ARGUMENTS at 1 shifts
 * the rest: USER_REJECTED is 5 here and 4 there. A raw number must never be carried from one of
 * these enums to the other.
 */
enum class BridgeUserConsentResult(val raw: Int) {
  OK(0),
  INVALID_ARGUMENTS(1),
  INTERNAL_ERROR(2),
  NOT_ALLOWED(3),
  TOO_MANY_REQUESTS(4),
  USER_REJECTED(5),
  USER_DOES_NOT_REACT(6),
  ACKNOWLEDGED(7);

  companion object {
    fun fromRaw(raw: Int): BridgeUserConsentResult? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Only this result has WIFI_HOTSPOT_COULD_NOT_BE_STARTED, at 6; ACKNOWLEDGED is 7 in both result
 * enums.
 */
enum class BridgeWiFiCredentialsExchangeResult(val raw: Int) {
  OK(0),
  INTERNAL_ERROR(1),
  NOT_ALLOWED(2),
  TOO_MANY_REQUESTS(3),
  USER_REJECTED(4),
  USER_DOES_NOT_REACT(5),
  WIFI_HOTSPOT_COULD_NOT_BE_STARTED(6),
  ACKNOWLEDGED(7);

  companion object {
    fun fromRaw(raw: Int): BridgeWiFiCredentialsExchangeResult? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class BridgeHelloProtocolConnectionState(val raw: Int) {
  CONNECTED(0),
  DISCONNECTED(1);

  companion object {
    fun fromRaw(raw: Int): BridgeHelloProtocolConnectionState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Any raw value other than 0 or 1 gives null, which is neither GRANTED nor DENIED, so callers of
 * fromRaw need a third branch.
 */
enum class BridgePermissionStatus(val raw: Int) {
  GRANTED(0),
  DENIED(1);

  companion object {
    fun fromRaw(raw: Int): BridgePermissionStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * fromRaw(3) or any higher number gives null, because the three constants take 0 to 2.
 */
enum class BridgeBrand(val raw: Int) {
  BMW(0),
  MINI(1),
  TOYOTA(2);

  companion object {
    fun fromRaw(raw: Int): BridgeBrand? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * NO_VEHICLE_CONNECTED is a third outcome beside PAIRED and NOT_PAIRED, so a status check cannot
 * be reduced to a Boolean.
 */
enum class BridgeCompanionDevicePairingStatus(val raw: Int) {
  PAIRED(0),
  NOT_PAIRED(1),
  NO_VEHICLE_CONNECTED(2);

  companion object {
    fun fromRaw(raw: Int): BridgeCompanionDevicePairingStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * The code travels in BridgeCompanionDevicePairingError together with a free-text message.
 */
enum class BridgeCompanionDevicePairingErrorCode(val raw: Int) {
  ANDROID_VERSION_INVALID(0),
  BT_ADAPTER_DISABLED(1),
  BT_PERMISSIONS_MISSING(2),
  BT_PAIRING_FAILED(3),
  BT_PAIRING_REJECTED_BY_USER(4),
  NO_DEVICE_FOUND(5),
  UNEXPECTED_ERROR(6);

  companion object {
    fun fromRaw(raw: Int): BridgeCompanionDevicePairingErrorCode? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Used with BridgeConnectionState, BridgeHeadunitType and BridgeHmiType in
 * BridgeConnectionChanged, where each is its own list element.
 */
enum class BridgeConnectionType(val raw: Int) {
  BASE(0),
  WIFI(1);

  companion object {
    fun fromRaw(raw: Int): BridgeConnectionType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class BridgeConnectionState(val raw: Int) {
  STARTING(0),
  STARTED(1),
  STOPPED(2);

  companion object {
    fun fromRaw(raw: Int): BridgeConnectionState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class BridgeHeadunitType(val raw: Int) {
  A4A(0),
  MGU(1);

  companion object {
    fun fromRaw(raw: Int): BridgeHeadunitType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * UNKNOWN is the last constant, at 5. It is a real value, distinct from the null that fromRaw
 * returns for 6 or more.
 */
enum class BridgeHmiType(val raw: Int) {
  ID4(0),
  ID4PP(1),
  ID5(2),
  ID6(3),
  ID7OR8(4),
  UNKNOWN(5);

  companion object {
    fun fromRaw(raw: Int): BridgeHmiType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/** Matched by name against CarConnectionError messages, besides the reasons mapped by hand. */
enum class BridgePairingAbortReason(val raw: Int) {
  /**
   * Because matching is by name, renaming a constant changes which messages it matches without any
   * compile error.
   */
  USER_REJECTED(0),
  CERT_PERSISTENCE_ERROR(1),
  UNKNOWN(2);

  companion object {
    fun fromRaw(raw: Int): BridgePairingAbortReason? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Paired with BridgeNetworkConnectionState in BridgeCarNetworkConnectionChanged.
 */
enum class BridgeNetworkConnectionType(val raw: Int) {
  WIFI_TCP(0),
  BLUETOOTH(1);

  companion object {
    fun fromRaw(raw: Int): BridgeNetworkConnectionType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class BridgeNetworkConnectionState(val raw: Int) {
  CONNECTED(0),
  DISCONNECTED(1);

  companion object {
    fun fromRaw(raw: Int): BridgeNetworkConnectionState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/** HEAD_UNIT is the car itself; VDT and MOCK are the debug targets at a given address. */
enum class BridgeTargetType(val raw: Int) {
  HEAD_UNIT(0),
  VDT(1),
  MOCK(2);

  companion object {
    fun fromRaw(raw: Int): BridgeTargetType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raw values rise from VERBOSE at 0 to ERROR at 4 in declaration order, so comparing raw numbers
 * follows that order.
 */
enum class BridgeNativeLogLevel(val raw: Int) {
  VERBOSE(0),
  DEBUG(1),
  INFO(2),
  WARNING(3),
  ERROR(4);

  companion object {
    fun fromRaw(raw: Int): BridgeNativeLogLevel? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * NONE is a constant like any other, at 0; it is not the null that fromRaw returns for an unknown
 * number.
 */
enum class BridgeStartCarConnectionErrorType(val raw: Int) {
  NONE(0),
  CERTIFICATE_MISSING(1),
  INSUFFICIENT_PERMISSIONS(2),
  UNKNOWN(3);

  companion object {
    fun fromRaw(raw: Int): BridgeStartCarConnectionErrorType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Seven levels run from MINIMUM at 0 to MAXIMUM at 6 in declaration order, so raw values compare
 * in the same order as the levels.
 */
enum class BridgeSmartDeviceLinkLevel(val raw: Int) {
  MINIMUM(0),
  LOWER(1),
  LOW(2),
  MEDIUM(3),
  HIGH(4),
  HIGHER(5),
  MAXIMUM(6);

  companion object {
    fun fromRaw(raw: Int): BridgeSmartDeviceLinkLevel? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/** Same order as SmartDeviceLink.OpenLinkResult, which is looked up by raw position. */
enum class BridgeOpenLinkResult(val raw: Int) {
  /**
   * Because the other enum is looked up by raw position, inserting a constant here must be
   * mirrored at the same index there.
   */
  ACCEPT_AND_SEND(0),
  ACCEPT_AND_SAVE(1),
  REJECT(2),
  SDL_CONSUMER_INVALID(3);

  companion object {
    fun fromRaw(raw: Int): BridgeOpenLinkResult? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class BridgeSmartDeviceLinkErrorReason(val raw: Int) {
  ALREADY_IN_USE(0),
  BANNED_FOR_LIFECYCLE(1),
  EXCEEDS_BUFFER_SIZE(2),
  INADEQUATE_ENTITLEMENT(3),
  INVALID_ARGUMENT(4),
  INVALID_LINK(5),
  INVALID_SERVICE_NAME(6),
  NOT_SENDABLE_DUE_TO_HU_ERROR(7),
  PERMISSION_DENIED(8);

  companion object {
    fun fromRaw(raw: Int): BridgeSmartDeviceLinkErrorReason? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Thirteen errors take 0 to 12: the first four have no CDS_ prefix, and the nine CDS_ ones run
 * from 4 to 12. fromRaw(13) gives null.
 */
enum class BridgeCarDataError(val raw: Int) {
  NOT_CONNECTED(0),
  UNKNOWN_PROPERTY(1),
  VIN_NOT_AVAILABLE(2),
  SEND_MESSAGE_EXCEPTION(3),
  CDS_DATA_EXCEPTION(4),
  CDS_GET_VALUE_EXCEPTION(5),
  CDS_LISTENER_ERROR(6),
  CDS_LISTENER_INVALID_DATA(7),
  CDS_LISTENER_VIN_NOT_AVAILABLE(8),
  CDS_REGISTER_LISTENER_EXCEPTION(9),
  CDS_REGISTER_LISTENER_CDS_DATA_EXCEPTION(10),
  CDS_UNREGISTER_LISTENER_EXCEPTION(11),
  CDS_UNREGISTER_LISTENER_CDS_DATA_EXCEPTION(12);

  companion object {
    fun fromRaw(raw: Int): BridgeCarDataError? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/** Matched by name against DeviceLinkConnectionErrorCode; anything else is UNKNOWN_CONNECTION_ERROR. */
enum class BridgeDeviceLinkConnectionErrorCode(val raw: Int) {
  /**
   * UNKNOWN_CONNECTION_ERROR sits last, at 3; the three constants above it are the names that the
   * match can hit.
   */
  MALFORMED_MESSAGE(0),
  CONNECTION_REJECTED(1),
  APP_NAME_NOT_REGISTERED(2),
  UNKNOWN_CONNECTION_ERROR(3);

  companion object {
    fun fromRaw(raw: Int): BridgeDeviceLinkConnectionErrorCode? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
