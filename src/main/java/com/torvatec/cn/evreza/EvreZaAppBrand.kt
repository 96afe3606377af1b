/*
 * Maps brand codes to Ints, with -1 reserved for an unrecognized value.
 */
package com.torvatec.cn.evreza

enum class EvreZaAppBrand(val value: Int) {
    OTHER(0),
    BMW(1),
    MINI(2),
    UNRECOGNIZED(-1);
}
