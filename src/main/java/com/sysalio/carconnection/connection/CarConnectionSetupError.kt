package com.sysalio.carconnection.connection

/**
 * Errors that occur while setting up the library.
 *
 * @param message Message describing the error.
 */
class CarConnectionSetupError(message: String) : Error(message)
