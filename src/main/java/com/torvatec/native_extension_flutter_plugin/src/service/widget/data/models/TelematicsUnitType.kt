/*
 * Lists seven telematics unit kinds as sealed singleton objects, so a `when` can match them
 * exhaustively without an else branch.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

sealed interface TelematicsUnitType {
    data object Atm1 : TelematicsUnitType
    data object Atm2 : TelematicsUnitType
    data object Tcb : TelematicsUnitType
    data object Wave01 : TelematicsUnitType
    data object Wave11 : TelematicsUnitType
    data object Combox : TelematicsUnitType
    data object Other : TelematicsUnitType
}
