/*
 * Constructs a separate HandshakeProtocol on every invoke from the resolver held since this
 * provider was built; nothing is reused between calls.
 */
package com.sysalio.carconnectionevo

import com.sysalio.carconnectionevo.services.bluetooth.welcome.HandshakeProtocol
import app.dependency.DependencyResolver

internal class HandshakeProtocolProvider(private val dependencyContainer: DependencyResolver) : () -> HandshakeProtocol {
    override fun invoke(): HandshakeProtocol {
        return HandshakeProtocol(dependencyContainer)
    }
}
