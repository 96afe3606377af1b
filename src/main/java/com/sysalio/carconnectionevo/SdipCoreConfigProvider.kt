package com.sysalio.carconnectionevo

import bluetooth.SdipCoreConfig

/**
 * Builds SdipCoreConfig with its default constructor; nothing from the container feeds into it.
 */
internal object SdipCoreConfigProvider : () -> SdipCoreConfig {
        override fun invoke(): SdipCoreConfig {
            return SdipCoreConfig()
        }
    }
