/*
 * Names three vehicle image states: two not charging and one charging.
 */
package com.torvatec.native_extension_flutter_plugin.src.model

enum class BMWBridaZaVehicleImage{
    ALL_GOOD_NOT_CHARGING,
    ISSUES_NOT_CHARGING,
    CHARGING
}
