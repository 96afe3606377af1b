package com.torvatec.native_extension_flutter_plugin.src.manager;

public interface VersionProvider {
    String getVehicleId();
    /**
     * The return type is a primitive long, so a missing timestamp cannot be reported as null.
     */
    long getTimestamp();
}
