/*
 * Holds one vendor entry, VIVO, with mutable name, package and version-code fields.
 */
package com.torvatec.cn.evreza

// 厂商适配
enum class DKF(var manufacturerName: String, var packageName: String, var dkfVersionCode: Long) {
    VIVO("VIVO", "com.vivo.seservice", 12100),
    ;
}
