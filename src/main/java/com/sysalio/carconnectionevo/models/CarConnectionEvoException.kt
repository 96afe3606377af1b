package com.sysalio.carconnectionevo.models

/**
 * Exception that carries only a message passed to the superclass, with no cause.
 */
class CarConnectionEvoException(errorMessage: String) : Exception(errorMessage)
