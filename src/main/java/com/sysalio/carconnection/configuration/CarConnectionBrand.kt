package com.sysalio.carconnection.configuration

/**
 * The externally visible brands.
 *
 */
enum class CarConnectionBrand {
    /**
     * Reordering these constants changes their ordinal values and natural ordering.
     */
    BMW, MINI, TOYOTA
}
