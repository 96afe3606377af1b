/*
 * Lists encryption kinds, and AES is the only constant.
 */
package com.torvatec.native_extension_flutter_plugin.src.model

enum class EncryptType() {
    AES
}
