package com.sysalio.connected.sdk.internal.connectivity.protocol

/** Thrown when a device manager message does not have the binary form of its type. */
class InvalidBinaryMessageFormatException(message: String) : Exception(message)
