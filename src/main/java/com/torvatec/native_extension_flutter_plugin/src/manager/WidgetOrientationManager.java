package com.torvatec.native_extension_flutter_plugin.src.manager;

/**
 * Pairs a registered flag with the registration that sets it.
 */
public interface WidgetOrientationManager {

    boolean isReceiverRegistered();

    void registerReceiverForOrientationChanges();
}
