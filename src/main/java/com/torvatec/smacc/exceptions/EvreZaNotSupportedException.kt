/*
 * A single shared instance that signals the feature is unsupported; it carries no message.
 */
package com.torvatec.smacc.exceptions

object EvreZaNotSupportedException : Exception()
