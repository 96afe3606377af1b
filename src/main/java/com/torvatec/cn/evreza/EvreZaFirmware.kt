/*
 * Ten status constants with no properties, so each is known only by its name and declaration
 * order.
 */
package com.torvatec.cn.evreza

enum class EvreZaFirmware {
    NOT_SUPPORTED,
    SYSTEM_UPDATE_REQUIRED,
    SUPPORTED,
    DEVICE_NOT_PROTECTED,
    DISCONNECTED_FROM_NETWORK,
    NFC_NOT_ON,
    SECURE_NFC_ON,
    WALLET_NOT_INSTALLED,
    WALLET_UPDATE_REQUIRED,
    DKF_UPDATE_REQUIRED;
}
