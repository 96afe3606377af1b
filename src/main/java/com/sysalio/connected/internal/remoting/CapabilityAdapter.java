package com.sysalio.connected.internal.remoting;

import com.sysalio.connected.internal.remoting.etch.EtchCarConnection;

import de.torvatec.idrive.RemoteProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * The head unit's capabilities ("hmi.type", "hmi.version", "vehicle.type", "tts" ...), as one map.
 */
public class CapabilityAdapter {

    private final RemoteProxy mProxy;

    public CapabilityAdapter(RemoteProxy proxy) {
        mProxy = proxy;
    }

    /** The capabilities whose keys start with filter ("" for all); empty when the car has none. */
    @SuppressWarnings("unchecked")
    public Map<Object, Object> getCapabilities(String filter) {
        try {
            Map<Object, Object> capabilities = mProxy.getMapByName(filter);
            return capabilities != null ? capabilities : new HashMap<Object, Object>();
        } catch (Exception e) {
            throw EtchCarConnection.failure("getCapabilities", e);
        }
    }
}
