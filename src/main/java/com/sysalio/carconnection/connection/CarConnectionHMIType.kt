package com.sysalio.carconnection.connection

/**
 * The HMI types of CarConnectionLib
 *
 */
enum class CarConnectionHMIType {
    /**
     * UNKNOWN is last, so adding values before it shifts its ordinal.
     */
    ID4, ID4PlusPlus, ID5, ID6, ID7_OR_8, UNKNOWN
}
