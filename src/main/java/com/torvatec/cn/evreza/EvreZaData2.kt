/*
 * One key's identifiers together with its pairing state, WCC and type.
 */
package com.torvatec.cn.evreza

data class EvreZaData2(
    val evreZaId: String,
    val vehicleId: String,
    val pairingStatus: EvreZaPairingState,
    val wcc: EvreZaWcc,
    val keyType: EvreZaType
)
