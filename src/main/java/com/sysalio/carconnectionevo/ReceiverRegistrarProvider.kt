/*
 * Singleton binding the ReceiverRegistrar interface to a new ContextReceiverRegistrar per call,
 * built with no arguments or resolver.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.internal.ContextReceiverRegistrar
import com.sysalio.carconnectionevo.services.internal.ReceiverRegistrar

internal object ReceiverRegistrarProvider : () -> ReceiverRegistrar {
        override fun invoke(): ReceiverRegistrar {
            return ContextReceiverRegistrar()
        }
    }
