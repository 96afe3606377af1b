package com.sysalio.carconnectionevo.services.bluetooth;

import com.sysalio.carconnectionevo.services.bluetooth.bletotcp.ServerState;

import java.util.UUID;

import kotlin.NoWhenBranchMatchedException;

public abstract class BluetoothUuidResolver {
    /**
     * Get the device uuid identifier.
     *
     * @param serverState a [ServerState] object
     * @return a [UUID] object or null on [ServerState.Unavailable]
     */
    public static final UUID getDeviceUuid(ServerState serverState) {
        // Delegates entirely, so both methods always return the same result.
        return extractUuid(serverState);
    }

    /**
     * Extracts the device uuid.
     *
     * @param serverState a [ServerState] object
     * @return a [UUID] object or null on [ServerState.Unavailable]
     */
    public static final UUID extractUuid(ServerState serverState) {
        if (serverState instanceof ServerState.Created) {
            return ((ServerState.Created) serverState).getServerDetails().getHeadUnitId();
        }
        if (serverState instanceof ServerState.InCreation) {
            // While the server is in creation, the head unit id is returned as the uuid.
            return ((ServerState.InCreation) serverState).getHeadUnitId();
        }
        if (serverState instanceof ServerState.Unavailable) {
            return null;
        }
        // Reached by any other subtype and by a null serverState, since instanceof fails on null;
        // a new subtype needs its own branch.
        throw new NoWhenBranchMatchedException();
    }
}
