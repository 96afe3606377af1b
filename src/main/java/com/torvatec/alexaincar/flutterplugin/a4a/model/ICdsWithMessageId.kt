package com.torvatec.alexaincar.flutterplugin.a4a.model

/**
 * A CDS message that carries the id it was sent with.
 */
interface ICdsWithMessageId {
    val messageId: String?
}
