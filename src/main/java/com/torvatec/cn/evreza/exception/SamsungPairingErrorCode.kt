/*
 * Lists pairing error constants and, through fromCode, turns the string codes reported for pairing
 * into them. The listed positive strings map to ERR_* constants, and "-1" through "-14" map to
 * ERROR_* constants. Ordinals follow declaration order, not code values.
 */
package com.torvatec.cn.evreza.exception

/**
 * 三星配对错误码（ERROR_* 与 ERR_*）
 */
enum class SamsungPairingErrorCode {
    /**
     * No string maps here directly; fromCode reaches it only through its else branch.
     */
    ERROR_NONE,

    // 通用错误（负数）
    ERROR_OP_FAIL,
    ERROR_OP_INTERRUPTED,
    ERROR_OP_NOT_SUPPORTED,
    ERROR_OP_TIMEOUT,

    // CCC 相关错误
    ERROR_CCC_NOT_FOUND,
    ERROR_CCC_FRAMEWORK_UNAVAILABLE,
    ERROR_CCC_SERVER_UNREACHABLE,
    ERROR_CCC_ACCESS_CONTROL,
    ERROR_CCC_WRONG_PASSWORD,

    // 其他
    ERROR_REQUEST_FAIL,
    ERROR_CCC_WRONG_SHARING_PASSCODE,
    ERROR_CCC_ALREADY_EXISTED_KEY,
    ERROR_CCC_SAME_USER_AS_OWNER_DEVICE,

    // ERR_* 错误码
    ERR_LOW_SDK_INT,
    ERR_DK_APP_MISSING,
    ERR_LOW_DK_FW_API_LEVEL,
    ERR_HW_NOT_SUPPORTED,
    ERR_NFC_UNAVAILABLE,
    ERR_BLE_UNAVAILABLE,
    ERR_UWB_UNAVAILABLE,
    ERR_NOT_SEC_DEVICE,
    ERR_SERVICE_ALREADY_REQUIRED,
    ERR_SERVICE_BIND_FAILED,

    /**
     * Declared after the ERR_* block although its code "-14" continues the ERROR_* run.
     */
    ERROR_CCC_SHARE_SESSION_EXPIRED;

    companion object {

        /**
         * 将三星字符串错误码映射为枚举，未知错误码返回 ERROR_NONE
         */
        fun fromCode(code: String): SamsungPairingErrorCode {
            // Matching compares exact strings, so "13" gives ERR_LOW_DK_FW_API_LEVEL, while " 13",
            // "013" or "+13" fall through to ERROR_NONE.
            return when (code) {
                // ===== ERR_* =====
                "10" -> ERR_LOW_SDK_INT
                "12" -> ERR_DK_APP_MISSING
                "13" -> ERR_LOW_DK_FW_API_LEVEL
                "20" -> ERR_HW_NOT_SUPPORTED
                "21" -> ERR_NFC_UNAVAILABLE
                "22" -> ERR_BLE_UNAVAILABLE
                "23" -> ERR_UWB_UNAVAILABLE
                "30" -> ERR_SERVICE_ALREADY_REQUIRED
                "31" -> ERR_SERVICE_BIND_FAILED
                "99" -> ERR_NOT_SEC_DEVICE

                // ===== ERROR_* =====
                "-1" -> ERROR_OP_FAIL
                "-2" -> ERROR_OP_INTERRUPTED
                "-3" -> ERROR_OP_NOT_SUPPORTED
                "-4" -> ERROR_OP_TIMEOUT

                "-5" -> ERROR_CCC_NOT_FOUND
                "-6" -> ERROR_CCC_FRAMEWORK_UNAVAILABLE
                "-7" -> ERROR_CCC_SERVER_UNREACHABLE
                "-8" -> ERROR_CCC_ACCESS_CONTROL
                "-9" -> ERROR_CCC_WRONG_PASSWORD

                "-10" -> ERROR_REQUEST_FAIL
                "-11" -> ERROR_CCC_WRONG_SHARING_PASSCODE
                "-12" -> ERROR_CCC_ALREADY_EXISTED_KEY
                "-13" -> ERROR_CCC_SAME_USER_AS_OWNER_DEVICE
                "-14" -> ERROR_CCC_SHARE_SESSION_EXPIRED

                else -> ERROR_NONE
            }
        }
    }
}
