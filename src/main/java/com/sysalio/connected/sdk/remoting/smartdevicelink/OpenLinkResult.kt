package com.sysalio.connected.sdk.remoting.smartdevicelink

/** A service's answer to a link that a consumer on the head unit opens to it. */
enum class OpenLinkResult {
    ACCEPT_LINK,
    REJECT_BUSY,
    REJECT_INVALID_ARGUMENT
}
