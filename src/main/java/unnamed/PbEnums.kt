/*
 * Declares the enums whose raw Int values cross the Pigeon channels, each with an ofRaw lookup
 * from a raw value back to its entry. In every enum that has entries, the raws run from 0 upward
 * in the alphabetical order of the entry names. An entry's raw therefore carries no meaning of its
 * own, and the same name can hold different raws in different enums. ofRaw returns null for a raw
 * that no entry holds, so readers must handle unknown values.
 */
package unnamed

// Pigeon enums of the native-extension-flutter-plugin wire format. ProtoValueMessageCodec writes
// each as its raw value (tags 129..172) and reads it back through ofRaw.

enum class PbEvreZaWatchFunction(val raw: Int) {
  /**
   * No entries are declared before the semicolon, so ofRaw below returns null for every raw.
   */
  ;

  companion object {
    /**
     * values() yields a new array on each call and firstOrNull scans it in order, so one lookup
     * costs one pass; since raws are distinct, at most one entry can match.
     */
    fun ofRaw(raw: Int): PbEvreZaWatchFunction? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 4; for example, ofRaw(3) returns NA and ofRaw(5) returns null.
 */
enum class PbRegion(val raw: Int) {
  CN(0),
  HK(1),
  KR(2),
  NA(3),
  ROW(4);

  companion object {
    fun ofRaw(raw: Int): PbRegion? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * HORN is raw 2 here but 1 in PbRemoteActionType, so raws of the two enums cannot be swapped.
 */
enum class PbRemoteServiceCapabilityType(val raw: Int) {
  CLIMATIZE(0),
  CLIMATIZE_ENGINE_START(1),
  HORN(2),
  LIGHTS(3),
  LOCATE(4),
  LOCK(5),
  UNLOCK(6);

  companion object {
    fun ofRaw(raw: Int): PbRemoteServiceCapabilityType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Only 0 and 1 map to an entry; ofRaw(2) returns null.
 */
enum class PbBrand(val raw: Int) {
  BMW(0),
  MINI(1);

  companion object {
    fun ofRaw(raw: Int): PbBrand? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * KILOMETERS is 0 and MILES is 1, the same order units.DistanceUnit declares them in.
 */
enum class PbDistanceUnit(val raw: Int) {
  KILOMETERS(0),
  MILES(1);

  companion object {
    fun ofRaw(raw: Int): PbDistanceUnit? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * GALLONS is 0 and LITERS is 1, the reverse of the order units.VolumeUnitType declares Liters and
 * Gallons, so map between them by name, not by position.
 */
enum class PbVolumeUnit(val raw: Int) {
  GALLONS(0),
  LITERS(1);

  companion object {
    fun ofRaw(raw: Int): PbVolumeUnit? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 3; ofRaw(2) returns NONCONNECTED.
 */
enum class PbAppVehicleType(val raw: Int) {
  CONNECTED(0),
  DEMO(1),
  NONCONNECTED(2),
  PREDELIVERY(3);

  companion object {
    fun ofRaw(raw: Int): PbAppVehicleType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * UNKNOWN is an ordinary entry with raw 5, distinct from the null that ofRaw gives for an
 * unmatched raw such as 6.
 */
enum class PbMappingStatus(val raw: Int) {
  CLIENT_ONLY(0),
  CONFIRMED(1),
  PENDING(2),
  PROVISIONED(3),
  UNCONFIRMED(4),
  UNKNOWN(5);

  companion object {
    fun ofRaw(raw: Int): PbMappingStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * NOT_SET is raw 5 here, while PbSecurityState uses 1 and PbRoofStateType uses 2 for the same
 * name.
 */
enum class PbDriveTrain(val raw: Int) {
  COMBUSTION(0),
  ELECTRIC(1),
  ELECTRIC_WITH_RANGE_EXTENDER(2),
  HYBRID(3),
  MILD_HYBRID(4),
  NOT_SET(5),
  PLUGIN_HYBRID(6);

  companion object {
    fun ofRaw(raw: Int): PbDriveTrain? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * OTHER is 3 here but 8 in PbHeadUnitType; the valid raws are 0 to 6.
 */
enum class PbTelematicsUnit(val raw: Int) {
  ATM1(0),
  ATM2(1),
  COMBOX(2),
  OTHER(3),
  TCB(4),
  WAVE01(5),
  WAVE11(6);

  companion object {
    fun ofRaw(raw: Int): PbTelematicsUnit? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Nine entries with raws 0 to 8; ofRaw(7) returns NBT_EVO.
 */
enum class PbHeadUnitType(val raw: Int) {
  ENTRY(0),
  ENTRY_EVO(1),
  IDC(2),
  IDC_EVO(3),
  LEGACY(4),
  MGU(5),
  NBT(6),
  NBT_EVO(7),
  OTHER(8);

  companion object {
    fun ofRaw(raw: Int): PbHeadUnitType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 5; NOT_SET (1) and UNKNOWN (4) are real entries, so null from ofRaw only ever
 * means an unmatched raw.
 */
enum class PbSecurityState(val raw: Int) {
  LOCKED(0),
  NOT_SET(1),
  PARTIALLY_LOCKED(2),
  SECURED(3),
  UNKNOWN(4),
  UNLOCKED(5);

  companion object {
    fun ofRaw(raw: Int): PbSecurityState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 3; ofRaw(2) returns OPEN.
 */
enum class PbOpenState(val raw: Int) {
  CLOSED(0),
  NOT_SET(1),
  OPEN(2),
  UNKNOWN(3);

  companion object {
    fun ofRaw(raw: Int): PbOpenState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 4; ofRaw(3) returns SUN.
 */
enum class PbRoofStateType(val raw: Int) {
  CONVERTIBLE(0),
  MOON(1),
  NOT_SET(2),
  SUN(3),
  UNKNOWN(4);

  companion object {
    fun ofRaw(raw: Int): PbRoofStateType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 4; OK is 3 only because entries are numbered in name order.
 */
enum class PbLscAndPrivacyState(val raw: Int) {
  NOT_ACTIVATED(0),
  NOT_SET(1),
  NOT_SUPPORTED(2),
  OK(3),
  PRIVACY_ENABLED(4);

  companion object {
    fun ofRaw(raw: Int): PbLscAndPrivacyState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Eight entries with raws 0 to 7; UNDEFINED (5) and UNKNOWN (6) are separate values.
 */
enum class PbClimateControlActivity(val raw: Int) {
  COOLING(0),
  DEFROST(1),
  HEATING(2),
  INACTIVE(3),
  STANDBY(4),
  UNDEFINED(5),
  UNKNOWN(6),
  VENTILATION(7);

  companion object {
    fun ofRaw(raw: Int): PbClimateControlActivity? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 4; ARMED (0) and FULLY_ARMED (2) are separate entries.
 */
enum class PbSecurityOverviewMode(val raw: Int) {
  ARMED(0),
  DATA_UNAVAILABLE(1),
  FULLY_ARMED(2),
  NOT_ARMED(3),
  PARTIALLY_ARMED(4);

  companion object {
    fun ofRaw(raw: Int): PbSecurityOverviewMode? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 4; INVALID (2), NOT_SET (3) and UNKNOWN (4) are three distinct entries.
 */
enum class PbChargingConnectionType(val raw: Int) {
  CONDUCTIVE(0),
  INDUCTIVE(1),
  INVALID(2),
  NOT_SET(3),
  UNKNOWN(4);

  companion object {
    fun ofRaw(raw: Int): PbChargingConnectionType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Ten entries with raws 0 to 9; ofRaw(4) returns FINISHED_TARGET_REACHED.
 */
enum class PbChargingStatus(val raw: Int) {
  CHARGING(0),
  ERROR(1),
  FINISHED_FULLY_CHARGED(2),
  FINISHED_NOT_FULL(3),
  FINISHED_TARGET_REACHED(4),
  INITIALIZATION(5),
  INVALID(6),
  NOT_CHARGING(7),
  NOT_SET(8),
  WAITING_FOR_CHARGING(9);

  companion object {
    fun ofRaw(raw: Int): PbChargingStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * No entries are declared, so ofRaw returns null for every raw.
 */
enum class PbVehicleImageAngle(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbVehicleImageAngle? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * No entries are declared, so ofRaw returns null for every raw.
 */
enum class PbResponseErrorType(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbResponseErrorType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 2; ofRaw(1) returns FRONT_VIEW.
 */
enum class PbCarView(val raw: Int) {
  ANGLE_SIDE_VIEW_FORTY(0),
  FRONT_VIEW(1),
  SIDE_VIEW_LEFT(2);

  companion object {
    fun ofRaw(raw: Int): PbCarView? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Twenty-two entries with raws 0 to 21; name order puts MPG_US (15) before M_PG (16) and puts L
 * (11) between KWH_100MI (10) and L_100KM (12).
 */
enum class PbTripConsumptionUnit(val raw: Int) {
  G(0),
  G_100MI(1),
  G_UK(2),
  G_UK_100_MI(3),
  G_US(4),
  G_US_100_MI(5),
  KM_KWH(6),
  KM_L(7),
  KWH(8),
  KWH_100KM(9),
  KWH_100MI(10),
  L(11),
  L_100KM(12),
  MI_KWH(13),
  MPG_UK(14),
  MPG_US(15),
  M_PG(16),
  M_WH(17),
  UNSPECIFIED(18),
  WH(19),
  WH_KM(20),
  WH_MI(21);

  companion object {
    fun ofRaw(raw: Int): PbTripConsumptionUnit? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 5; SUCCESS is 4, not 0, because of name order.
 */
enum class PbTripStatus(val raw: Int) {
  APP_VERSION_NOT_FOUND(0),
  APP_VERSION_NOT_SUPPORTED(1),
  HISTORY_NOT_ACTIVE(2),
  NO_TRIPS_YET(3),
  SUCCESS(4),
  UNDEFINED(5);

  companion object {
    fun ofRaw(raw: Int): PbTripStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Six entries with raws 0 to 5; without CLIMATIZE_ENGINE_START, every raw from HORN on is one
 * lower than in PbRemoteServiceCapabilityType.
 */
enum class PbRemoteActionType(val raw: Int) {
  CLIMATIZE(0),
  HORN(1),
  LIGHTS(2),
  LOCATE(3),
  LOCK(4),
  UNLOCK(5);

  companion object {
    fun ofRaw(raw: Int): PbRemoteActionType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 3; FAILURE is 0 purely by name order.
 */
enum class PbRemoteActionStatus(val raw: Int) {
  FAILURE(0),
  IDLE(1),
  PROCESSING(2),
  RUNNING(3);

  companion object {
    fun ofRaw(raw: Int): PbRemoteActionStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Fifty-six entries with raws 0 to 55; ofRaw(55) returns WRONG_PASSCODE only after scanning every
 * entry.
 */
enum class PbRemoteActionResponseErrorType(val raw: Int) {
  BLOCKED_BY_OTHER_FUNCTION(0),
  CHARGING_MODE_NOT_SET(1),
  CHARGING_NOT_FINISHED(2),
  CHARGING_NOT_PAUSED(3),
  CHARGING_NOT_STARTED(4),
  CHARGING_NOT_STOPPED(5),
  CLIMATISATION_DEFAULT(6),
  CLIMATISATION_NOT_STARTED(7),
  CLIMATISATION_NOT_STARTED_COMPONENT_FAILURE(8),
  CLIMATISATION_NOT_STARTED_HEATER_FAILURE(9),
  CLIMATISATION_NOT_STARTED_LOW_BATTERY(10),
  CLIMATISATION_NOT_STARTED_LOW_FUEL(11),
  CLIMATISATION_NOT_STARTED_PRECONDITION_NOT_MET(12),
  CLIMATISATION_NOT_STARTED_QUOTA_EXCEEDED(13),
  CLIMATISATION_NOT_STOPED(14),
  DOOR_STATUS_NOT_LOCKED(15),
  DOOR_STATUS_NOT_SECURED(16),
  DOOR_STATUS_NOT_UNLOCKED(17),
  DRIVER_DISABLED(18),
  DRIVER_DOOR_OPEN(19),
  FLAP_SETTING_ERROR(20),
  FRONT_BONNET_OPEN(21),
  HV_POWER_MANAGEMENT(22),
  INTERNAL_ERROR(23),
  INVALID_PARAMETER(24),
  INVALID_PWF_STATE(25),
  LOW_FUEL_LEVEL(26),
  LV_POWER_MANAGEMENT(27),
  MAX_ACTIVATIONS_EXCEEDED(28),
  MAX_RUNTIME_EXCEEDED(29),
  NACK(30),
  NOT_PROVISIONED(31),
  NO_CURRENT_POSITION(32),
  NO_LAST_STORED_POSITION(33),
  NO_NETWORK(34),
  OTHER_SERVICE_RUNNING(35),
  PLUG_NOT_UNLOCKED(36),
  REFUSED_OTHER_SERVICE_RUNNING(37),
  REFUSED_PLAY_PROTECTION(38),
  REFUSED_VEHICLE_STATUS_F(39),
  REFUSED_VEHICLE_STATUS_P(40),
  REFUSED_VEHICLE_STATUS_PAD(41),
  REFUSED_VEHICLE_STATUS_W(42),
  REMOTE_SERVICES_DEFAULT(43),
  STATE_PAD(44),
  STATE_PWF_FAHREN(45),
  STATE_PWF_PARKEN(46),
  STATE_PWF_UNKNOWN(47),
  STATE_PWF_WOHNEN(48),
  TIMEOUT(49),
  TIMER_NOT_SET(50),
  TOO_FAR_AWAY(51),
  UNDEFINED(52),
  UNKNOWN_DOOR_LOCK_STATUS(53),
  VEHICLE_ACTIVE(54),
  WRONG_PASSCODE(55);

  companion object {
    fun ofRaw(raw: Int): PbRemoteActionResponseErrorType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * No entries are declared, so ofRaw returns null whatever the raw.
 */
enum class WatchRkeTrunkState(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): WatchRkeTrunkState? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * This enum and the four PbUnitedCharging enums after it declare no entries, so each of their
 * ofRaw calls returns null for any raw.
 */
enum class PbUnitedChargingExecutionStatus(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbUnitedChargingExecutionStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class PbUnitedChargingCapabilityType(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbUnitedChargingCapabilityType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class PbUnitedChargingPlugType(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbUnitedChargingPlugType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class PbUnitedChargingServicePack(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbUnitedChargingServicePack? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class PbUnitedChargingErrorType(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbUnitedChargingErrorType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Twenty-two entries with raws 0 to 21; ofRaw(19) returns TIRE_PRESSURE.
 */
enum class PbCheckControlMessageType(val raw: Int) {
  AD_BLUE(0),
  AUX_SUPPORT_BATTERY_REPLACE(1),
  BATTERY(2),
  BRAKE_PADS(3),
  BRAKING_ASSISTANT(4),
  CONDUCTIVE_CHARGING(5),
  ENGINE_OIL(6),
  HIGH_VOLTAGE_BATTERY(7),
  HIGH_VOLTAGE_BATTERY_LIFE_GUARD(8),
  INDUCTIVE_CHARGING(9),
  LIGHT_BULBS(10),
  LIGHT_SYSTEM(11),
  PARKING_BRAKE(12),
  PRIMARY_BATTERY_DIAGNOSIS(13),
  STATE_OF_HEALTH_ACTIVE(14),
  STATE_OF_HEALTH_ACTIVE_PAM1(15),
  STATE_OF_HEALTH_ACTIVE_PAM2(16),
  STATE_OF_HEALTH_FEVP_HIGH(17),
  STATE_OF_HEALTH_FEVP_LOW(18),
  TIRE_PRESSURE(19),
  UNKNOWN(20),
  WASHING_FLUID(21);

  companion object {
    fun ofRaw(raw: Int): PbCheckControlMessageType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 4; DUE is 0 and OK is 1 by name order.
 */
enum class PbRequiredServiceStatus(val raw: Int) {
  DUE(0),
  OK(1),
  OVERDUE(2),
  PENDING(3),
  UNKNOWN(4);

  companion object {
    fun ofRaw(raw: Int): PbRequiredServiceStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Fifteen entries with raws 0 to 14; UNKNOWN is 12, not the last raw.
 */
enum class PbRequiredServiceType(val raw: Int) {
  BRAKE_FLUID(0),
  BRAKE_PADS_FRONT(1),
  BRAKE_PADS_REAR(2),
  EMISSION_CHECK(3),
  GAS_PRESSURE_SPRING_HOOD(4),
  MICROFILTER(5),
  OIL(6),
  PACC_SERVICE_DEMAND(7),
  RUN_IN_INSPECTION(8),
  SECURITY_VEHICLE(9),
  TIRE_WEAR_FRONT(10),
  TIRE_WEAR_REAR(11),
  UNKNOWN(12),
  VEHICLE_CHECK(13),
  VEHICLE_TUV(14);

  companion object {
    fun ofRaw(raw: Int): PbRequiredServiceType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * This enum and the four after it declare no entries, so their ofRaw returns null for any raw.
 */
enum class PbVehicleTirePosition(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbVehicleTirePosition? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class PbVehicleTireSeason(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbVehicleTireSeason? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class PbVehicleTireStatusIssueSeverity(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbVehicleTireStatusIssueSeverity? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class PbVehicleTireStatusIssueAction(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbVehicleTireStatusIssueAction? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

enum class PbVehicleTireStatusIssueStatus(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbVehicleTireStatusIssueStatus? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 2; CHECK_CONTROL_MESSAGE is 0 and UNKNOWN is 2.
 */
enum class PbVehicleTireStatusIssueCategory(val raw: Int) {
  CHECK_CONTROL_MESSAGE(0),
  TIRE(1),
  UNKNOWN(2);

  companion object {
    fun ofRaw(raw: Int): PbVehicleTireStatusIssueCategory? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * Raws run 0 to 2; UNKNOWN is 1, sitting between DEFECT and WEAR.
 */
enum class PbVehicleTireStatusIssueType(val raw: Int) {
  DEFECT(0),
  UNKNOWN(1),
  WEAR(2);

  companion object {
    fun ofRaw(raw: Int): PbVehicleTireStatusIssueType? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}

/**
 * No entries are declared, so ofRaw returns null for every raw.
 */
enum class PbVehicleTireIssueRank(val raw: Int) {
  ;

  companion object {
    fun ofRaw(raw: Int): PbVehicleTireIssueRank? {
      return values().firstOrNull { it.raw == raw }
    }
  }
}
