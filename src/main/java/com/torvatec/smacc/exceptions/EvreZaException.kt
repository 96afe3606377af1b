/*
 * Common base for app exceptions; the description becomes the exception message.
 */
package com.torvatec.smacc.exceptions

abstract class EvreZaException(private val description: String) : Exception(description) {}
