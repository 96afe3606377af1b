package com.torvatec.cn.evreza

/**
 * UNKNOWN is a real member, so when-expressions over this enum must cover it.
 */
enum class EvreZaWcc {
    WCC1,
    WCC2,
    WCC3,
    UNKNOWN
}
