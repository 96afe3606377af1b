package com.torvatec.smacc.huawei

/**
 * Why the Huawei wallet can or cannot add a digital key, as it names the answer.
 */
enum class SupportCode {
    ADD_EVREZA_SUPPORT,
    ROM_VERSION_NOT_SUPPORT,
    WALLET_VERSION_NOT_SUPPORT,
    DEVICE_NOT_SUPPORT,
    SERVICE_COUNTRY_NOT_SUPPORT,
    WALLET_NOT_INSTALLED,
}
