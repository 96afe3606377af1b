/*
 * Holds a fixed table of one-character string constants, each written as a Unicode escape and
 * grouped by vehicle feature such as alarm, doors, windows, lock and charging. Because these are
 * const val members of an object, Kotlin inlines every value at each use site, so changing one
 * here requires rebuilding its callers.
 */
package com.torvatec.native_extension_flutter_plugin.src.model

object JoyIconData {
    const val ALARM_SYSTEM_ACTIVATED = "\uEBA6"
    const val ALARM_SYSTEM_DEACTIVATED = "\uEBA5"
    const val ALARM_SYSTEM_PARTLY_DEACTIVATED = "\uECEA"
    const val ALARM_SYSTEM_UNKNOWN = "\uECFE"
    const val ALARM_SYSTEM_REDUCED = "\uED53"
    const val CHARGING = "\uECE7"
    const val CLIMATE = "\uEA7C"
    const val CLIMATIZE = "\uE955"
    const val CLIMATIZE_ENGINE_START = "\uE962"
    const val COMBINED = "\uE92B"
    const val CONVERTIBLE = "\uE94B"
    /**
     * The door constants use four-digit suffixes from 0001 to 1111, fifteen in all, and none has
     * the suffix 0000.
     */
    const val DOOR_STATE_0001 = "\uE946"
    const val DOOR_STATE_0010 = "\uE948"
    const val DOOR_STATE_0011 = "\uE947"
    const val DOOR_STATE_0100 = "\uE93E"
    const val DOOR_STATE_0101 = "\uE93B"
    const val DOOR_STATE_0110 = "\uE93D"
    const val DOOR_STATE_0111 = "\uE93C"
    const val DOOR_STATE_1000 = "\uE945"
    const val DOOR_STATE_1001 = "\uE942"
    const val DOOR_STATE_1010 = "\uE944"
    const val DOOR_STATE_1011 = "\uE943"
    const val DOOR_STATE_1100 = "\uE941"
    const val DOOR_STATE_1101 = "\uE93F"
    const val DOOR_STATE_1110 = "\uE940"
    const val DOOR_STATE_1111 = "\uE94E"
    const val ELECTRIC = "\uE92E"
    const val FUEL = "\uE922"
    const val HOOD_OPEN = "\uE93A"
    const val LIGHTS = "\uE974"
    const val LOCATE = "\uE96E"
    const val LOCKED = "\uE96D"
    const val ROOF_OPEN = "\uE939"
    const val TRUNK_OPEN = "\uE938"
    const val UNLOCKED = "\uE959"
    const val WARNING = "\uEB39"
    /**
     * Window constants cover only the four single-digit suffixes plus BACK and ERROR, unlike the
     * door set, which has every non-zero suffix.
     */
    const val WINDOW_STATE_0001 = "\uE936"
    const val WINDOW_STATE_0010 = "\uE937"
    const val WINDOW_STATE_0100 = "\uE934"
    const val WINDOW_STATE_1000 = "\uE935"
    const val WINDOW_STATE_BACK = "\uE949"
    const val WINDOW_STATE_ERROR = "\uE933"
    const val HORN = "\uE972"
    const val CHARGING_STATUS_WIDGET = "\uED67"
    const val MORE_STATUS = "\uE9A5"
}
