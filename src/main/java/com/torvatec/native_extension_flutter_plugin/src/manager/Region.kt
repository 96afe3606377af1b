package com.torvatec.native_extension_flutter_plugin.src.manager

/**
 * The market the app is built for; region is its code in the request headers.
 */
enum class Region(val region: String) {
    CN("cn"),
    HK("hk"),
    KR("kr"),
    NA("na"),
    ROW("row"),
}
