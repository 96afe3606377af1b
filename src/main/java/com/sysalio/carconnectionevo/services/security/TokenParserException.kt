package com.sysalio.carconnectionevo.services.security

/**
 * Exception carrying a message and an optional cause, null by default.
 */
class TokenParserException(message: String, cause: Throwable? = null) : Exception(message, cause)
