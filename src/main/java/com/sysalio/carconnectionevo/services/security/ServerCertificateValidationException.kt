package com.sysalio.carconnectionevo.services.security

/**
 * Exception subclass that carries only a message, with no cause.
 */
class ServerCertificateValidationException(message: String) : Exception(message)
