package com.sysalio.carconnection.configuration

/**
 * The known HMIs the library supports.
 *
 */
enum class CarConnectionHeadUnit {
    /**
     * Reordering these constants changes their ordinal values and natural ordering.
     */
    A4A, MGU
}
