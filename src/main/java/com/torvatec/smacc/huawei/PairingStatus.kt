package com.torvatec.smacc.huawei

/**
 * Status of a digital key as the Huawei wallet names it.
 */
enum class PairingStatus {
    STATUS_ACTIVE,
    STATUS_SUSPENDED,
    STATUS_TERMINATED,
    STATUS_UNTRACKED,
}
