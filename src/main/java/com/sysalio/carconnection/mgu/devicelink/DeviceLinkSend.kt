/*
 * Encodes the text as UTF-8 bytes and sends them through the channel's send.
 */
package com.sysalio.carconnection.mgu.devicelink

internal fun DeviceLinkChannel.sendText(text: String, key: String) {
    val content = text.toByteArray(Charsets.UTF_8)
    send(content, key)
}
