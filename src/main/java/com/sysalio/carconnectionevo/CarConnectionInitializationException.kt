/*
 * Exception for car connection setup failures; the cause defaults to null.
 */
package com.sysalio.carconnectionevo

class CarConnectionInitializationException(message: String, cause: Throwable? = null) :
    Exception(message, cause)
