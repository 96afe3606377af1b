package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface RegionCapabilities {
    /**
     * Checks if trips are supported.
     * 
     * @return true if trips are supported, false otherwise
     */
    boolean supportsTrips();
    boolean supportsRemoteStart();
    boolean supportsEvreZa();
    /**
     * Returns the Region itself, for callers that need more than the three boolean flags.
     */
    Region getRegion();
}
