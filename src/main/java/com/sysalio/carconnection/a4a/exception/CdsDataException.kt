/*
 * Thrown for CDS data problems, with an optional underlying cause.
 */
package com.sysalio.carconnection.a4a.exception

class CdsDataException(message: String, cause: Throwable?) : RuntimeException(message, cause) {
    constructor(message: String) : this(message, null)
}
