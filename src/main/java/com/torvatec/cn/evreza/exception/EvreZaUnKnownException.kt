/*
 * Exception whose message describes a failure with no more specific type.
 */
package com.torvatec.cn.evreza.exception

class EvreZaUnKnownException(message: String) : Exception(message)
