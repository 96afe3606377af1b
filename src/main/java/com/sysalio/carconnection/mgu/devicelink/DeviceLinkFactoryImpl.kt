/*
 * Builds DeviceLink wrappers and per-host sessions, all sharing this factory's logger and event
 * executor. The two JSON codecs are lazy, so they are created on the first createSession call and
 * then reused by every later session.
 */
package com.sysalio.carconnection.mgu.devicelink

import app.support.JsonCodec
import app.support.Logger2
import java.util.concurrent.Executor

internal class DeviceLinkFactoryImpl(
    private val logger: Logger2,
    private val connectionEventsDispatcher: Executor
) : DeviceLinkFactory {
    /**
     * Each call returns a new wrapper with its own connected flag. Nothing is cached, so two calls
     * for one channel give independent connections.
     */
    override fun createLink(
        connectionInfo: DeviceLinkConnectionInfo,
        deviceLink: DeviceLinkChannel
    ): DeviceLink = DeviceLinkConnectionImpl(
        connectionInfo = connectionInfo,
        deviceLink = deviceLink,
        logger = logger
    )

    /**
     * Passes itself as the factory so the session can create links through createLink. Reading the
     * marshallers here triggers their lazy creation.
     */
    override fun createSession(hostName: String): DeviceLinkSession = DeviceLinkConnectionManagerImpl(
        hostName = hostName,
        deviceLinkFactory = this,
        dispatcher = connectionEventsDispatcher,
        logger = logger,
        connectionErrorMarshaller = connectionErrorMarshaller,
        connectionInfoMarshaller = connectionInfoMarshaller,
    )

    private val connectionInfoMarshaller by lazy {
        JsonCodec(
            logger,
            DeviceLinkConnectionInfo::class.java
        )
    }

    /**
     * Unlike the info codec, this one is given a custom adapter for the error type.
     */
    private val connectionErrorMarshaller by lazy {
        JsonCodec(
            logger,
            DeviceLinkConnectionError::class.java,
            CustomDeviceLinkConnectionErrorAdapter()
        )
    }
}
