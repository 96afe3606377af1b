/*
 * Two image states, CHARGING and NOT_CHARGING, with ordinals 0 and 1.
 */
package com.torvatec.native_extension_flutter_plugin.src.model

enum class MimiBridaZaVehicleImage{
    CHARGING,
    NOT_CHARGING
}
