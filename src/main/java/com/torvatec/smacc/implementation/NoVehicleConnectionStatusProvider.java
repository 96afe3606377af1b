package com.torvatec.smacc.implementation;

import app.components.LoggerHolder;

import com.torvatec.smacc.EvreZaData2;
import com.torvatec.smacc.VehicleConnectionStatusProvider;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import org.slf4j.Logger;

/**
 * Implementation of the {@link VehicleConnectionStatusProvider} interface,
 * to be used, if no logic for the status of the vehicle connection is to be implemented.
 */
public final class NoVehicleConnectionStatusProvider implements VehicleConnectionStatusProvider {

    /**
     * Stateless, so this single shared instance serves every caller.
     */
    public static final NoVehicleConnectionStatusProvider instance = new NoVehicleConnectionStatusProvider();
    /**
     * Obtained once at class load and shared by all calls.
     */
    public static final Logger logger = LoggerHolder.INSTANCE.getLogger();

    /**
     * The implementation practically does not cause any additional actions to be taken.
     */
    @Override
    public Object requestConnectionUpdates(
            EvreZaData2 evreZa,
            ConnectionStatusListener listener,
            Continuation continuation) {
        logger.debug("NoVehicleConnectionStatusProvider: " +
                "requestVehicleConnectionUpdates for evreZa: {}. Ignoring...", evreZa);
        // Returning Unit.INSTANCE directly means the call completes without suspending; the
        // listener is never called.
        return Unit.INSTANCE;
    }

    /**
     * The implementation practically does not cause any additional actions to be taken.
     */
    @Override
    public Object stopConnectionUpdates(
            EvreZaData2 evreZa,
            Continuation continuation) {
        logger.debug("NoVehicleConnectionStatusProvider: stopVehicleConnectionUpdates " +
                "for evreZa: {}. Ignoring...", evreZa);
        // Nothing was registered, so there is nothing to stop.
        return Unit.INSTANCE;
    }
}
