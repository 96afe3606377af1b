/*
 * Holds a consumer's id and name; toString prints them under the SmartDeviceLinkConsumer label.
 */
package com.sysalio.carconnection.mgu.smartdevicelink

data class SmartDeviceLinkConsumerInfo(
        val id: String,
        val name: String
) {

    override fun toString(): String {
        return "SmartDeviceLinkConsumer(id=$id, name=$name)"
    }
}
