package com.torvatec.native_extension_flutter_plugin.src.manager;

/**
 * Pairs a loading flag with the registration that sets it.
 */
public interface LoadingState {

    boolean isLoading();

    void registerReceiverForOrientationChanges();
}
