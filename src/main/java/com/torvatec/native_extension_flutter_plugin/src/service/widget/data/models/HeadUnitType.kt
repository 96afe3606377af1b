/*
 * Closed set of head unit kinds as singleton objects, so a `when` over HeadUnitType can be
 * exhaustive without an else branch.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

/**
 * Possible head unit types
 */
sealed interface HeadUnitType {
    data object Entry : HeadUnitType

    data object EntryEvo : HeadUnitType

    data object Idc : HeadUnitType

    data object IdcEvo : HeadUnitType

    data object Legacy : HeadUnitType

    data object Mgu : HeadUnitType

    data object Nbt : HeadUnitType

    data object NbtEvo : HeadUnitType

    data object Other : HeadUnitType
}
